/**
 * A gift for Santa to collect
 */
public final class Gift extends Entity {
    //True once Santa has touched the gift
    public boolean collected = false;

    public Gift(int x, int y, int z) {
        super(x, y, z, 20, 20, 20, 0, 0, 0, 0, 0, 0);
    }

    //Makes the gift collectable again for a new game
    public final void reset() {
        collected = false;
    }

    //Draws the gift while it is not collected
    public final void animate() {
        if (!collected) {
            super.placePart(1);
        }
    }
}
