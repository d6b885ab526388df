/**
 * Represents a platform in the Santa game
 */
public final class Platform extends Entity {
    //True if the Santa player is moved along with this entity
    public boolean scrolling = false;
    public int tickCount = 0;
    //True if the entity is currently moving
    public boolean moving = false;
    //True if the platform is moving toward the right
    public boolean movingRight = true;
    //True if the platform is currently crouching
    private boolean crouching = false;
    //Minimum allowed x coordinate for platform movement
    public int minX = 0;
    //Maximum allowed x coordinate for platform movement
    public int maxX = 0;

    /**
     * Platform for Santa to stand on
     * @param x initial x coordinate
     * @param y initial y coordinate
     * @param z initial z coordinate
     * @param width width
     * @param height height
     * @param breadth depth
     */
    public Platform(int x, int y, int z, int width, int height, int breadth){
        // Position offsets are zero. 4096*2/4 evaluates to 2048, which is half of the 4096 units
        // that placePart treats as one model unit. Entity does not store these three box offsets.
        super(x,y,z, width, height, breadth, 0, 0, 0, 4096*2/4, 4096*2/4,  4096*2/4);
    }

    //Places the entity based on the current pose
    public final void updatePose() {
        // Crouching draws node 2, which placePart turns 180 degrees about x. Standing draws node 3
        // with no orientation change.
        if(crouching){
            super.placePart(2);
        }else{
            super.placePart(3);
        }
    }

    //Updates movement logic prior to rendering
    public final void updateMovement(){
        // Each call steps 4 units, which is 4/4096 of a model unit. The direction flips only after
        // the step, so x can pass a bound by up to 4. For example, with maxX 100 and x at 100, x
        // becomes 104 and then turns left.
        if(moving) {
            //If facing right
            if (movingRight) {
                //Update postion
                position.x = position.x + 4;
                //If extreme right is reached
                if (position.x > maxX) {
                    //Turn left
                    movingRight = false;
                }
                //If scrolling 
                if(scrolling){
                    //move the santa player
                    SantaGameCanvas.player.aabbBody.move(4, 0, 0);
                    return;
                }
                //If player is facing left
            } else {
                //update postion
                position.x = position.x - 4;
                //if extreme left reached
                if (position.x < minX) {
                    //turn right
                    movingRight = true;
                }
                //If scrolling
                if(scrolling){
                    //move santa player
                    SantaGameCanvas.player.aabbBody.move(-4, 0, 0);
                }
            }
        }
    }

    //Sets the frame to crouch
    public final void crouch(){
        // Only reset clears this flag, so a crouch lasts until the next new game.
        crouching = true;
    }

    //Returns true if the entity is currently crouched
    public final boolean isCrouching(){
        return crouching;
    }

    //resets the entity for a new game
    public final void reset(){
        // Position, facing direction, scrolling and the bounds keep their current values.
        moving = false;
        crouching = false;
    }
}
