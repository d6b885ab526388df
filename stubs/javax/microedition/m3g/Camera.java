package javax.microedition.m3g;

/**
 * Stand-in for the JSR 184 (M3G) class, which no registry serves: a plain renderer stand-in; the
 * game only places the camera, through Transformable.
 */
public class Camera extends Node {
}
