/*
 * Drives the game from the main menu into the about screen (state 3), checks that the wrapped
 * credits hold the version line and that DOWN and UP move scrollIndex by one each, then leaves
 * with SOFT_RIGHT.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class AboutScreenTest {

    @Test
    public void aboutShowsTheCreditsWithTheVersionScrollsAndReturnsToAbout() throws Exception {
        Game.bootToMenu();
        Game.press(Game.DOWN);
        Game.press(Game.FIRE);
        assertEquals(3, SantaGameCanvas.screenState);
        assertTrue(Arrays.asList(Game.shownLines()).contains("Version " + SantaQuest.version));
        // Lets the frame loop draw the about screen before the scroll keys are pressed.
        Game.frames();
        Game.press(Game.DOWN);
        Game.press(Game.DOWN);
        assertEquals(2, SantaGameCanvas.scrollIndex);
        Game.press(Game.UP);
        assertEquals(1, SantaGameCanvas.scrollIndex);
        Game.press(Game.SOFT_RIGHT);
        assertEquals(1, SantaGameCanvas.screenState);
        // FIRE reopens ABOUT, so the menu kept its selection.
        Game.press(Game.FIRE);
        assertEquals("the menu is left on ABOUT", 3, SantaGameCanvas.screenState);
    }
}
