package javax.microedition.m3g;

/**
 * Stand-in for the JSR 184 (M3G) class, which no registry serves: a plain renderer stand-in with
 * only the members the game calls.
 */
public abstract class Node extends Transformable {
    public void setRenderingEnable(boolean enable) {
    }
}
