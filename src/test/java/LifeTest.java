/*
 * Costs Santa three lives in turn: by a fall, by an enemy and by dropping below FALL_LIMIT. The
 * last loss returns to the main menu.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LifeTest {

    @Test
    public void fallingOffOrTouchingAnEnemyCostsALifeAndTheLastOneEndsTheGame() throws Exception {
        Game.bootToLevel(0);
        Player santa = SantaGameCanvas.player;
        //about 175 degrees: walks back off platform 0
        SantaGameCanvas.cameraYaw = 2048;
        // Yaw 2048 over 11.7 gives 175 degrees, so z moves by about -7 a tick and x by 0.
        Game.hold(Game.UP, 6);
        Game.tick(30);
        assertEquals(2, santa.lives);
        assertEquals(0, santa.getZ());
        // 52 is the rest height that restart gives Santa on platform 0.
        assertEquals(52, santa.getY());

        Enemy enemy = SantaGameCanvas.enemies[1];
        // 30 is less than half of 40 plus half of 48 (44), so the boxes overlap.
        santa.aabbBody.setPosition(enemy.getX(), enemy.getY() + 30, enemy.getZ());
        Game.tick(1);
        assertEquals(1, santa.lives);
        assertEquals(52, santa.getY());

        // -200 is below FALL_LIMIT (-136), so this is the third and last loss.
        santa.aabbBody.setPosition(0, -200, 0);
        Game.tick(1);
        assertEquals("main menu", 1, SantaGameCanvas.screenState);

        //PLAY sets state 2 before newGame(); a frame may step the game in between
        SantaGameCanvas.setScreenState(2);
        // A tick after PLAY must not count the old fall again.
        Game.tick(1);
        assertEquals(2, SantaGameCanvas.screenState);
    }
}
