/**
 * Creates the M3G background that every 3D clear uses
 */
public final class Background {

    Background() {
        Model.background = new javax.microedition.m3g.Background();
        // Colour clearing is off, so the 2D backdrop drawn just before stays visible under the 3D
        Model.background.setColorClearEnable(false);
    }
}
