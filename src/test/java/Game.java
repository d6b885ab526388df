import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Boots the real MIDlet headless in MicroEmulator, once per JVM (each test class runs in a JVM of
 * its own), and presses keys through its canvas.
 */
final class Game {
    //MicroEmulator's key codes
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_RIGHT = -7;
    static SantaGameCanvas canvas;

    //Starts the MIDlet, once; it opens on the language screen
    static void boot() throws InterruptedException {
        if (canvas != null) {
            return;
        }
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "SantaQuest"});
        //the display shows the canvas shortly after startApp
        for (int i = 0; i < 100 && canvas == null; i++) {
            Thread.sleep(50);
            canvas = (SantaGameCanvas) Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
        }
    }

    //Boots and goes through the language and sound screens to the main menu
    static void bootToMenu() throws InterruptedException {
        boot();
        press(FIRE);
        press(FIRE);
    }

    //Boots and lays out a level for the test to step by hand: state 999, the first commit's
    //initial value, is one in which the frame loop neither draws nor steps the game
    static void bootToLevel(int level) throws InterruptedException {
        boot();
        SantaGameCanvas.screenState = 999;
        SantaGameCanvas.levelIndex = level;
        SantaGameCanvas.newGame();
        tick(40);
    }

    static void press(int key) {
        canvas.keyPressed(key);
        canvas.keyReleased(key);
    }

    //Runs the game's own update, as the frame loop does in play
    static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            canvas.updateGame();
        }
    }

    //Holds a key down for a number of ticks
    static void hold(int key, int ticks) {
        canvas.keyPressed(key);
        tick(ticks);
        canvas.keyReleased(key);
    }

    //Puts Santa on top of a platform of the current level
    static void standOn(int platform) {
        Platform p = SantaGameCanvas.platforms[platform];
        SantaGameCanvas.player.aabbBody.setPosition(p.getX(), 52, p.getZ());
        SantaGameCanvas.player.velocity.set(0, 0, 0);
        tick(1);
    }

    //Jumps from the platform Santa stands on, walking forward for the first walkTicks ticks, and
    //waits for the landing
    static void jump(int walkTicks) {
        canvas.keyPressed(UP);
        hold(FIRE, 1);
        tick(walkTicks - 1);
        canvas.keyReleased(UP);
        tick(30 - walkTicks);
    }

    //The wrapped lines of the about, help or greeting screen
    static String[] shownLines() throws Exception {
        Field field = SantaGameCanvas.class.getDeclaredField("wrappedLines");
        field.setAccessible(true);
        return (String[]) field.get(null);
    }

    //Waits for the frame loop to draw a few frames
    static void frames() throws InterruptedException {
        Thread.sleep(300);
    }
}
