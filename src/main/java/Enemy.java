/**
 * An enemy below the platforms; touching it costs Santa a life
 */
public final class Enemy extends Entity {

    public Enemy(int x, int y, int z) {
        super(x, y, z, 40, 40, 40, 0, 0, 0, 0, 0, 0);
    }

    //Draws the enemy
    public final void animate() {
        super.placePart(4);
    }
}
