/*
 * Picks EXIT from the main menu and checks that the frame loop then ends the MIDlet.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

    @Test
    public void exitEndsTheMidlet() throws Exception {
        Game.bootToMenu();
        assertTrue(MIDletBridge.getCurrentMIDlet() instanceof SantaQuest);
        //UP from PLAY wraps to EXIT
        Game.press(Game.UP);
        Game.press(Game.FIRE);
        assertTrue(SantaGameCanvas.exitRequested);
        // The loop reads exitRequested once per pass, so the test waits before checking.
        Game.frames();
        assertFalse("destroyed", MIDletBridge.getCurrentMIDlet() instanceof SantaQuest);
    }
}
