package javax.microedition.m3g;

/**
 * Stand-in for the JSR 184 (M3G) class, which no registry serves: a plain renderer stand-in with
 * only the members the game calls.
 */
public class Background extends Object3D {
    public void setColorClearEnable(boolean enable) {
    }
}
