package javax.microedition.m3g;

/**
 * Stand-in for the JSR 184 (M3G) class, which no registry serves: a plain renderer stand-in with
 * only the members the game calls.
 */
public class World extends Group {
    public void setActiveCamera(Camera camera) {
    }
}
