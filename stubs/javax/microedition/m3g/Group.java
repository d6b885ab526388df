package javax.microedition.m3g;

import java.util.Vector;

/**
 * Stand-in for the JSR 184 (M3G) class, which no registry serves: a plain renderer stand-in with
 * only the members the game calls.
 */
public class Group extends Node {
    //Child nodes
    private final Vector<Node> children = new Vector<Node>();

    public void addChild(Node child) {
        children.addElement(child);
    }
}
