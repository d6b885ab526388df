import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Camera;
import javax.microedition.m3g.Group;
import javax.microedition.m3g.World;

/**
 * Loads the game content into Model before the canvas exists
 */
public final class Startup {

    Startup() {
        //fills the sine and cosine tables
        new TrigTables();
        try {
            Model.images[0] = Image.createImage("/digits.png");
            Model.images[3] = Image.createImage("/sky.png");
            Model.images[4] = Image.createImage("/greeting.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        Model.world = new World();
        Model.camera = new Camera();
        Model.world.addChild(Model.camera);
        Model.world.setActiveCamera(Model.camera);
        // No scene file exists, so each part is a blank placeholder node, left disabled until
        // renderNode shows it
        for (int i = 0; i < Model.parts.length; i++) {
            Model.parts[i] = new Group();
            Model.parts[i].setRenderingEnable(false);
            Model.world.addChild(Model.parts[i]);
        }
    }
}
