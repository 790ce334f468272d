/*
 * Holds the camera scroll, which Game.play moves by 8 px a key and clamps to the stage extent.
 */
package base;

/** The top-left corner of the screen in stage pixels. */
public final class Camera {
    public int scrollX;

    public int scrollY;
}
