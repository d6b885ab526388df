import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Camera;
import javax.microedition.m3g.Node;
import javax.microedition.m3g.World;

/**
 * The game's loaded content, filled by Startup
 */
public final class Model {
    //0 digit strip, 3 sky backdrop, 4 greeting picture; 1 and 2 are unused
    public static Image[] images = new Image[5];
    //Scene holding the camera and every part
    public static World world;
    //The world's active camera
    public static Camera camera;
    //Used by every Graphics3D clear
    public static javax.microedition.m3g.Background background;
    //0 Santa, 1 gift, 2 and 3 platforms, 4 enemy, 5 9 3 main menu scene, 6 title model, 7 8 sound screen
    public static Node[] parts = new Node[10];
}
