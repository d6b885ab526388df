package javax.microedition.m3g;

/**
 * Stand-in for the JSR 184 (M3G) renderer, which no registry serves and which is not rebuilt: it
 * takes the calls the game makes and draws nothing.
 */
public class Graphics3D {
    //Rendering quality hints for bindTarget
    public static final int ANTIALIAS = 2;
    public static final int DITHER = 4;
    public static final int TRUE_COLOR = 8;
    //The one renderer
    private static final Graphics3D instance = new Graphics3D();

    public static Graphics3D getInstance() {
        return instance;
    }

    public void resetLights() {
    }

    public void bindTarget(Object target, boolean depthBuffer, int hints) {
    }

    public void clear(Background background) {
    }

    public void render(World world) {
    }

    public void releaseTarget() {
    }
}
