import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: shows the game canvas and runs the frame loop
 */
public final class SantaQuest extends MIDlet implements Runnable {
    //Shown on the About screen
    public static final String version = "1.0";
    //Frames run so far; the main menu label pulses with it
    public static int frameCounter = 0;
    private SantaGameCanvas canvas;

    protected void startApp() {
        //startApp runs again after a pause, when the game is already going
        if (canvas != null) {
            return;
        }
        canvas = new SantaGameCanvas();
        Display.getDisplay(this).setCurrent(canvas);
        canvas.updateLayout();
        //language screen
        SantaGameCanvas.screenState = 4;
        new Thread(this).start();
    }

    //Frame loop: draws the screen of the current state until EXIT is chosen
    public void run() {
        while (!SantaGameCanvas.exitRequested) {
            frameCounter++;
            switch (SantaGameCanvas.screenState) {
                case 4:
                    canvas.renderTitleScreen();
                    break;
                case 5:
                    canvas.renderSoundScreen();
                    break;
                case 1:
                    canvas.renderMainMenu();
                    break;
                case 3:
                    canvas.renderAboutScreen(true);
                    break;
                case 7:
                    canvas.renderAboutScreen(false);
                    break;
                case 2:
                    canvas.updateGame();
                    canvas.renderWorld();
                    break;
                case 100:
                    canvas.renderPauseScreen();
                    break;
                case 8:
                    canvas.renderGreetingScreen();
                    break;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                break;
            }
        }
        destroyApp(true);
        notifyDestroyed();
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        SoundManager.pause();
    }
}
