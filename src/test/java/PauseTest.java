/*
 * Pauses a running game by the right softkey and by hideNotify, resumes with FIRE, switches sound
 * off and on in the pause menu, and leaves through Main Menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PauseTest {

    @Test
    public void theRightSoftkeyOrLosingTheScreenPausesAndTheMenuResumesTogglesSoundOrLeaves() throws Exception {
        Game.bootToMenu();
        Game.press(Game.FIRE);
        Game.press(Game.SOFT_RIGHT);
        assertEquals("paused", 100, SantaGameCanvas.screenState);
        long start = SantaGameCanvas.gameStartTime;
        Thread.sleep(500);
        Game.press(Game.FIRE);
        assertEquals("resumed", 2, SantaGameCanvas.screenState);
        // Resuming moves gameStartTime forward by at least the 500 ms slept, so the HUD clock
        // skips the pause.
        assertTrue("the pause is not counted", SantaGameCanvas.gameStartTime >= start + 500);

        Game.canvas.hideNotify();
        assertEquals(100, SantaGameCanvas.screenState);
        Game.press(Game.DOWN);
        // LEFT on the sound item turns music off, and SoundManager.pause clears the player.
        Game.press(Game.LEFT);
        assertFalse(SoundManager.soundEnabled);
        assertNull("music stopped", SoundManager.player);
        // With the track cleared, resume would do nothing, so the next check passes only if
        // turning sound on starts the menu track itself.
        SoundManager.currentTrack = -1;
        Game.press(Game.RIGHT);
        assertTrue(SoundManager.soundEnabled);
        assertEquals(SoundManager.menuMusic, SoundManager.currentTrack);
        // DOWN moves to Main Menu.
        Game.press(Game.DOWN);
        Game.press(Game.FIRE);
        assertEquals("main menu", 1, SantaGameCanvas.screenState);
    }
}
