/*
 * Chooses German, opens HELP (state 7), checks the German text and a one-line scroll, and returns
 * to the menu with HELP still selected.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HelpScreenTest {

    @Test
    public void helpShowsTheTextInTheChosenLanguageScrollsAndReturnsToHelp() throws Exception {
        Game.boot();
        //Deutsch
        Game.press(Game.LEFT);
        Game.press(Game.LEFT);
        // The first FIRE confirms the language and the second passes the sound screen, as
        // bootToMenu does.
        Game.press(Game.FIRE);
        Game.press(Game.FIRE);
        // Two DOWNs from PLAY select HELP, the third item.
        Game.press(Game.DOWN);
        Game.press(Game.DOWN);
        Game.press(Game.FIRE);
        assertEquals(7, SantaGameCanvas.screenState);
        String[] lines = Game.shownLines();
        assertTrue(lines[0], lines[0].startsWith("Hilfen Sie Santa"));
        Game.frames();
        Game.press(Game.DOWN);
        assertEquals(1, SantaGameCanvas.scrollIndex);
        Game.press(Game.SOFT_RIGHT);
        assertEquals(1, SantaGameCanvas.screenState);
        Game.press(Game.FIRE);
        assertEquals("the menu is left on HELP", 7, SantaGameCanvas.screenState);
    }
}
