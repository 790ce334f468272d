/*
 * Base for stage objects that update, draw, and can drop their image and leave their list.
 */
package base;

import javax.microedition.lcdui.Graphics;

/** Anything placed on the stage; posY is its bottom edge. */
public abstract class MapObject {
    public int posX;

    public int posY;

    public abstract void update();

    public abstract void draw(Graphics graphics);

    protected abstract void clearImage();

    protected abstract void removeFromList();
}
