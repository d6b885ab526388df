/*
 * Checks that the game opens on the language screen with index 0, that LEFT and RIGHT wrap through
 * the language list, and that SOFT_RIGHT moves on to the sound screen.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LanguageScreenTest {

    @Test
    public void startsOnTheLanguageScreenWhereLeftAndRightCycleTheLanguages() throws Exception {
        Game.boot();
        Game.frames();
        assertEquals(4, SantaGameCanvas.screenState);
        assertTrue("the frame loop runs", SantaQuest.frameCounter > 0);
        assertEquals(0, SantaGameCanvas.languageIndex);
        // LEFT from index 0 wraps to the last entry, and RIGHT twice then lands on index 1.
        Game.press(Game.LEFT);
        assertEquals("Español", SantaGameCanvas.languageNames[SantaGameCanvas.languageIndex]);
        Game.press(Game.RIGHT);
        Game.press(Game.RIGHT);
        assertEquals("Français", SantaGameCanvas.languageNames[SantaGameCanvas.languageIndex]);
        Game.press(Game.SOFT_RIGHT);
        assertEquals("sound screen", 5, SantaGameCanvas.screenState);
    }
}
