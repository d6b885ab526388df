/**
 * Integer x, y, z triple for positions, sizes and velocities
 */
public final class Vector3 {
    public int x;
    public int y;
    public int z;

    public Vector3(int aX, int aY, int aZ) {
        set(aX, aY, aZ);
    }

    //sets all three components
    public void set(int aX, int aY, int aZ) {
        x = aX;
        y = aY;
        z = aZ;
    }
}
