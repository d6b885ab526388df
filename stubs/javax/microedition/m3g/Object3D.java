package javax.microedition.m3g;

/**
 * Stand-in for the JSR 184 (M3G) class, which no registry serves: a plain renderer stand-in with
 * only the members the game calls. It holds no animation, so animate changes nothing.
 */
public abstract class Object3D {
    //Applies animations for the given time; returns the validity interval, 0 for none
    public int animate(int time) {
        return 0;
    }
}
