/*
 * Covers two rules. wrapText breaks at each bar and splits a word wider than the line. View
 * culling reaches farther ahead of the camera than behind it and turns with the yaw.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Font;

import org.junit.Test;

public class RulesTest {

    @Test
    public void wrapTextBreaksAtBarsAndSplitsAWordTooLongForTheLine() throws Exception {
        Game.boot();
        Font font = Font.getDefaultFont();
        // Two bars in a row give an empty line between the words.
        assertArrayEquals(new String[] {"Santa", "", "Quest"}, SantaGameCanvas.wrapText("Santa||Quest", font, 100));
        String word = "WWWWWWWWWWWWWWWWWWWWWWWWWWWWWW";
        String[] lines = SantaGameCanvas.wrapText(word, font, 60);
        assertTrue(lines.length > 1);
        StringBuffer joined = new StringBuffer();
        for (int i = 0; i < lines.length; i++) {
            // Each piece must fit within 61 pixels for a 60-pixel line.
            assertTrue(lines[i], font.stringWidth(lines[i]) <= 61);
            joined.append(lines[i]);
        }
        // The pieces joined back must equal the word, so the split drops no character and adds
        // none.
        assertEquals(word, joined.toString());
    }

    @Test
    public void theCameraCullsFartherAheadThanBehindAndTurnsWithTheYaw() throws Exception {
        Game.bootToLevel(0);
        // Setting both yaws to 0 makes the camera face +z at once, with no easing.
        SantaGameCanvas.cameraYaw = 0;
        SantaGameCanvas.smoothedYaw = 0;
        Game.canvas.updateCamera(0, 0);
        // At yaw 0, a point 200 along +z is in view. The same distance along -z is not, while 100
        // along -z still is.
        assertTrue("ahead", SantaGameCanvas.isInView(0, 0, 200, 0, 0, 0));
        assertFalse("behind", SantaGameCanvas.isInView(0, 0, -200, 0, 0, 0));
        assertTrue("near behind", SantaGameCanvas.isInView(0, 0, -100, 0, 0, 0));
        //about 175 degrees: the camera eases round to look along -z
        SantaGameCanvas.cameraYaw = 2048;
        // 60 updates give the smoothed yaw time to reach the target, after which ahead and behind
        // swap.
        for (int i = 0; i < 60; i++) {
            Game.canvas.updateCamera(0, 0);
        }
        assertTrue(SantaGameCanvas.isInView(0, 0, -200, 0, 0, 0));
        assertFalse(SantaGameCanvas.isInView(0, 0, 200, 0, 0, 0));
    }
}
