/*
 * Boots the game and presses keys to check that left turns sound off, right turns it back on, no
 * music plays before the menu, and a final fire opens the main menu with menu music.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SoundScreenTest {

    @Test
    public void leftAndRightSwitchSoundAndFireStartsTheMenuMusic() throws Exception {
        Game.boot();
        Game.press(Game.FIRE);
        // The first fire press leads to screen state 5, where sound is chosen and starts enabled.
        assertEquals(5, SantaGameCanvas.screenState);
        assertTrue(SoundManager.soundEnabled);
        Game.press(Game.LEFT);
        assertFalse(SoundManager.soundEnabled);
        Game.frames();
        Game.press(Game.RIGHT);
        assertTrue(SoundManager.soundEnabled);
        assertEquals("no music before the menu", -1, SoundManager.currentTrack);
        Game.press(Game.FIRE);
        assertEquals("main menu", 1, SantaGameCanvas.screenState);
        assertEquals(SoundManager.menuMusic, SoundManager.currentTrack);
    }
}
