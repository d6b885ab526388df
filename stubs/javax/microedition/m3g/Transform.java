package javax.microedition.m3g;

/**
 * Stand-in for the JSR 184 (M3G) class, which no registry serves: only the members the game calls,
 * doing the real 4x4 matrix work.
 */
public class Transform {
    //Row-major 4x4 matrix
    private final float[] matrix = new float[16];

    public Transform() {
        setIdentity();
    }

    public void setIdentity() {
        for (int i = 0; i < 16; i++) {
            matrix[i] = (i % 5 == 0) ? 1 : 0;
        }
    }

    //Copies a row-major 4x4 matrix
    public void set(float[] aMatrix) {
        System.arraycopy(aMatrix, 0, matrix, 0, 16);
    }

    //Multiplies this matrix from the right by a rotation of angle degrees about the given axis
    public void postRotate(float angle, float ax, float ay, float az) {
        if (angle == 0) {
            return;
        }
        float len = (float) Math.sqrt(ax * ax + ay * ay + az * az);
        float x = ax / len, y = ay / len, z = az / len;
        float c = (float) Math.cos(Math.toRadians(angle));
        float s = (float) Math.sin(Math.toRadians(angle));
        float t = 1 - c;
        float[] r = {
            t * x * x + c, t * x * y - s * z, t * x * z + s * y, 0,
            t * x * y + s * z, t * y * y + c, t * y * z - s * x, 0,
            t * x * z - s * y, t * y * z + s * x, t * z * z + c, 0,
            0, 0, 0, 1};
        float[] product = new float[16];
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 4; col++) {
                for (int k = 0; k < 4; k++) {
                    product[row * 4 + col] += matrix[row * 4 + k] * r[k * 4 + col];
                }
            }
        }
        set(product);
    }

    //Multiplies each 4-component vector in the array by this matrix, in place
    public void transform(float[] vectors) {
        float[] v = new float[4];
        for (int i = 0; i + 3 < vectors.length; i += 4) {
            System.arraycopy(vectors, i, v, 0, 4);
            for (int row = 0; row < 4; row++) {
                vectors[i + row] = matrix[row * 4] * v[0] + matrix[row * 4 + 1] * v[1]
                        + matrix[row * 4 + 2] * v[2] + matrix[row * 4 + 3] * v[3];
            }
        }
    }
}
