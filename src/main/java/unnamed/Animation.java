/*
 * A sprite strip loaded through Drawing's shared image cache. Frames are square, with a side equal
 * to the image height. update advances one frame per call, and at the last frame it either loops
 * or marks the animation finished. draw clips to one frame and shifts the strip left so that frame
 * shows.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** A sprite strip of square frames side by side, from /sprite/&lt;id&gt;. */
public final class Animation {
    public int width;

    public int height;

    private Image image;

    private int frame;

    private int frameCount;

    private boolean loop;

    private boolean finished;

    public Animation(short id, boolean loop) {
        this.image = Drawing.loadImageWithOption("/sprite/" + id, true);
        this.loop = loop;
        this.height = this.image.getHeight();
        this.width = this.height;
        // For example, a 96x32 strip gives 32-px frames and 3 frames. Any width left over after
        // the last full frame is never shown.
        this.frameCount = this.image.getWidth() / this.width;
    }

    // n >= 0 jumps to frame n, -1 restarts.
    public void setFrame(int n) {
        // Larger values wrap: 5 on a 3-frame strip gives frame 2. Either way, finished is cleared.
        this.frame = n < 0 ? 0 : n % this.frameCount;
        this.finished = false;
    }

    public void update() {
        if (this.frame < this.frameCount - 1) {
            this.frame++;
        } else if (this.loop) {
            this.frame = 0;
        } else {
            this.finished = true;
        }
    }

    public boolean isFinished() {
        return this.finished;
    }

    // The frame's top-left corner lands at x, y; the clip is set to the frame.
    public void draw(Graphics g, int x, int y) {
        g.setClip(x, y, this.width, this.height);
        // For example, frame 2 of a 32-px strip is drawn with the strip at x - 64, so only that
        // frame falls inside the clip.
        g.drawImage(this.image, x - this.frame * this.width, y, Graphics.TOP | Graphics.LEFT);
    }
}
