/**
 * Game object that interacts with the Santa player
 */
public class Entity {
    //Absolute x, y, z position
    protected Vector3 position;
    //Box dimensions
    protected Vector3 size;
    //Offset of positioned frame mesh from root
    protected Vector3 offset;

    /**
     *
     * @param aX x coordinate
     * @param aY y coordinate
     * @param aZ z coordinate
     * @param width width
     * @param height height
     * @param breadth breadth
     * @param positionOffsetX x coordinate offset
     * @param positionOffsetY y coordinate offset
     * @param positionOffsetZ z coordinate offset
     * @param boxOffsetX unused
     * @param boxOffsetY unused
     * @param boxOffsetZ unused
     */
    public Entity(int aX, int aY, int aZ,
                  int width, int height, int breadth,
                  int positionOffsetX, int positionOffsetY, int positionOffsetZ,
                  int boxOffsetX, int boxOffsetY, int boxOffsetZ){

        //Set the location
        position = new Vector3(aX, aY, aZ);
        //Set the size of the box
        size = new Vector3(width, height, breadth);
        //Set the frame offset
        offset = new Vector3(positionOffsetX,positionOffsetY, positionOffsetZ);
    }

    //Places the entity's transformation 
    public final void placePart(int nodeIndex){
        //apply 3D transformation
        Model.parts[nodeIndex].setTranslation(position.x / 4096f, position.y / 4096f, position.z / 4096f);

        // The translation treats 4096 as one model unit, so an x of 8192 becomes 2.0f. M3G
        // setOrientation takes its angle in degrees. Indices other than 4, 2 and 0 keep whatever
        // orientation they last had.
        if(nodeIndex == 4){
            Model.parts[nodeIndex].setOrientation(90, 1, 0, 0);
        }else if(nodeIndex == 2){
            Model.parts[nodeIndex].setOrientation(180, 1, 0, 0);
        }else if(nodeIndex == 0){
            //rotate around the y axis following the camera yaw
            Model.parts[nodeIndex].setOrientation(SantaGameCanvas.cameraYaw/11.7f, 0, 1, 0);
        }

        //render part
        SantaGameCanvas.renderNode(nodeIndex);
    }

    //sets position
    public final void setPosition(int aX, int aY, int aZ){
        position.set(aX,aY,aZ);
    }

    //moves x, y, z
    public final void move(int xMove, int yMove, int zMove){
        // This is plain int addition, so a coordinate near Integer.MAX_VALUE wraps around.
        position.set(position.x+xMove,position.y+yMove,position.z+zMove);
    }

    //Returns the first axis on which the two boxes are separated (1 = x, 3 = z, 2 = y), or 0 if they overlap
    public static final int separationAxis(Entity obj1, Entity obj2) {
        //If the x projection is not intersecting
        if( 2 * Math.abs(obj1.getX() - obj2.getX()) > (obj1.size.x + obj2.size.x)){
            // Position is treated as the box centre. Comparing twice the centre distance with the
            // sum of sizes avoids halving the sizes. For example, sizes 10 and 6 with centres 9
            // apart give 18 > 16, so the boxes are separated. Equal values count as overlap. The
            // axes are checked in the order x, z, y, and only the first separated one is reported.
            return 0x01;
            //if the z projection is not intersecting
        }else if( 2 * Math.abs(obj1.getZ() - obj2.getZ()) > (obj1.size.z + obj2.size.z)){
            return 0x03;
            //if the y projection is not intersecting
        }else if( 2 * Math.abs(obj1.getY() - obj2.getY()) > (obj1.size.y + obj2.size.y)){
            return 0x02;
            //boxes are colliding
        }else{
            return 0x00;
        }
    }

    //Returns the x coordinate
    public int getX(){
        return position.x;
    }

    //returns the y coordinate
    public int getY(){
        return position.y;
    }

    //returns the z coordinate
    public int getZ(){
        return position.z;
    }
}
