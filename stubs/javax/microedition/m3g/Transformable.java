package javax.microedition.m3g;

/**
 * Stand-in for the JSR 184 (M3G) class, which no registry serves: a plain renderer stand-in with
 * only the members the game calls. It keeps the node's transformation components.
 */
public abstract class Transformable extends Object3D {
    //Translation component
    private final float[] translation = new float[3];
    //Scale component
    private final float[] scale = {1, 1, 1};
    //Orientation component
    private final Transform orientation = new Transform();
    //Generic matrix component
    private final Transform transform = new Transform();

    public void setTranslation(float tx, float ty, float tz) {
        translation[0] = tx;
        translation[1] = ty;
        translation[2] = tz;
    }

    //Angle in degrees about the given axis
    public void setOrientation(float angle, float ax, float ay, float az) {
        orientation.setIdentity();
        orientation.postRotate(angle, ax, ay, az);
    }

    public void setScale(float sx, float sy, float sz) {
        scale[0] = sx;
        scale[1] = sy;
        scale[2] = sz;
    }

    //Turns the orientation further by angle degrees about the given axis
    public void postRotate(float angle, float ax, float ay, float az) {
        orientation.postRotate(angle, ax, ay, az);
    }

    //Copies the matrix component; null sets it to identity
    public void setTransform(Transform aTransform) {
        if (aTransform == null) {
            transform.setIdentity();
        } else {
            transform.set(aTransform.matrix);
        }
    }
}
