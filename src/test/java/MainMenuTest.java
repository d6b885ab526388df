import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MainMenuTest {

    @Test
    public void arrowsCycleTheItemsAndFireOpensTheChosenOne() throws Exception {
        Game.bootToMenu();
        Game.frames();
        //PLAY, ABOUT, HELP: DOWN and RIGHT step forward
        Game.press(Game.DOWN);
        Game.press(Game.RIGHT);
        Game.press(Game.FIRE);
        assertEquals("help", 7, SantaGameCanvas.screenState);
        Game.press(Game.SOFT_RIGHT);
        //back on HELP; UP steps back to ABOUT
        Game.press(Game.UP);
        Game.press(Game.FIRE);
        assertEquals("about", 3, SantaGameCanvas.screenState);
        Game.press(Game.SOFT_RIGHT);
        //from ABOUT, LEFT twice wraps round PLAY to EXIT, RIGHT wraps back to PLAY
        Game.press(Game.LEFT);
        Game.press(Game.LEFT);
        Game.press(Game.RIGHT);
        Game.press(Game.FIRE);
        assertEquals("play", 2, SantaGameCanvas.screenState);
    }
}
