package javax.microedition.m3g;

/**
 * Stand-in for the JSR 184 (M3G) class, which no registry serves: a plain renderer stand-in with
 * only the members the game calls. Nothing is drawn, so the transformation is not kept.
 */
public abstract class Transformable extends Object3D {

    public void setTranslation(float tx, float ty, float tz) {
    }

    //Angle in degrees about the given axis
    public void setOrientation(float angle, float ax, float ay, float az) {
    }

    public void setScale(float sx, float sy, float sz) {
    }

    //Turns the orientation further by angle degrees about the given axis
    public void postRotate(float angle, float ax, float ay, float az) {
    }

    //Sets the matrix component; null sets it to identity
    public void setTransform(Transform aTransform) {
    }
}
