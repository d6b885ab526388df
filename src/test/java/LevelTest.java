/*
 * Moves Santa onto each level's goal platform: 14, then 10, then 14. Levels step 0, 1, 2, and the
 * last one ends on the Italian greeting.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LevelTest {

    @Test
    public void theGoalPlatformStartsTheNextLevelAndTheThirdEndsWithTheGreeting() throws Exception {
        Game.boot();
        //Italiano
        Game.press(Game.RIGHT);
        Game.press(Game.RIGHT);
        Game.bootToLevel(0);
        assertEquals("platform 0 is no goal", 0, SantaGameCanvas.levelIndex);
        // Per Player, standing on a crouched platform other than 0 calls startLevel.
        Game.standOn(14);
        assertEquals(1, SantaGameCanvas.levelIndex);
        // restart puts Santa back at z 0 on platform 0.
        assertEquals("back at the start", 0, SantaGameCanvas.player.getZ());
        Game.standOn(10);
        assertEquals(2, SantaGameCanvas.levelIndex);
        Game.standOn(14);
        assertEquals("greeting", 8, SantaGameCanvas.screenState);
        assertTrue(Game.shownLines()[0].startsWith("Buon Natale"));
        Game.press(Game.SOFT_RIGHT);
        assertEquals("main menu", 1, SantaGameCanvas.screenState);
    }
}
