/*
 * Starts PLAY from the menu and checks level 0, the clock start and three lives. After the start
 * hop, Santa rests at (0, 52, 0).
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PlayStartTest {

    @Test
    public void playStartsTheFirstLevelWithSantaOnPlatformZeroAndTheClockRunning() throws Exception {
        Game.bootToMenu();
        // Taken before FIRE, so a gameStartTime set by the press must be at least this value.
        long before = System.currentTimeMillis();
        Game.press(Game.FIRE);
        assertEquals(2, SantaGameCanvas.screenState);
        assertEquals(0, SantaGameCanvas.levelIndex);
        assertTrue(SantaGameCanvas.gameStartTime >= before);
        //the start hop is over within two seconds of frames
        Thread.sleep(2000);
        Player santa = SantaGameCanvas.player;
        assertEquals(0, santa.getX());
        assertEquals(52, santa.getY());
        assertEquals(0, santa.getZ());
        // Per Player.updateMovement, only the platform Santa stands on has scrolling set.
        assertTrue(SantaGameCanvas.platforms[0].scrolling);
        assertEquals(3, santa.lives);
    }
}
