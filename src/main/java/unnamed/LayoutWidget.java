/*
 * Reads one panel layout from its .ly resource: the panel's rectangle, an optional fill colour,
 * and a list of elements that each have a kind, an index byte and their own rectangle. Elements of
 * the same kind are copies of the first HudElement built for that kind, so each kind's .mp data is
 * read only once per panel. paint fills the rectangle unless the colour is -1, then draws every
 * element in file order, giving it the panel's origin and its index byte. Any read failure becomes
 * a RuntimeException that names the file.
 */
package unnamed;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;

/**
 * A panel read from /ui/&lt;id&gt;.ly: short x, y, w, h; int fill colour (-1 none); byte n; then n
 * elements of byte kind, byte index and short offsetX, offsetY, width, height.
 */
public final class LayoutWidget {
    public int x;

    public int y;

    public int w;

    public int h;

    private int fill;

    public byte[] kinds;

    private byte[] indexes;

    public HudElement[] elements;

    public LayoutWidget(int id) {
        try {
            DataInputStream in = new DataInputStream(getClass().getResourceAsStream("/ui/" + id + ".ly"));
            this.x = in.readShort();
            this.y = in.readShort();
            this.w = in.readShort();
            this.h = in.readShort();
            this.fill = in.readInt();
            // The count is a signed byte, so a panel holds at most 127 elements.
            int count = in.readByte();
            this.kinds = new byte[count];
            this.indexes = new byte[count];
            this.elements = new HudElement[count];
            for (int i = 0; i < count; i++) {
                this.kinds[i] = in.readByte();
                this.indexes[i] = in.readByte();
                // The first element of a kind reads its .mp file; later ones copy it.
                for (int j = 0; j < i && this.elements[i] == null; j++) {
                    if (this.kinds[j] == this.kinds[i]) {
                        this.elements[i] = this.elements[j].copy();
                    }
                }
                if (this.elements[i] == null) {
                    this.elements[i] = new HudElement(this.kinds[i]);
                }
                // The geometry is read after the element is created or copied, so each copy gets
                // its own offsets and size from the file.
                this.elements[i].offsetX = in.readShort();
                this.elements[i].offsetY = in.readShort();
                this.elements[i].width = in.readShort();
                this.elements[i].height = in.readShort();
            }
            in.close();
        } catch (Exception e) {
            throw new RuntimeException("/ui/" + id + ".ly: " + e);
        }
    }

    public void paint(Graphics g) {
        // The fill is an int colour that setColor accepts as RGB; -1 turns the background off.
        if (this.fill != -1) {
            g.setColor(this.fill);
            g.fillRect(this.x, this.y, this.w, this.h);
        }
        for (int i = 0; i < this.elements.length; i++) {
            this.elements[i].draw(g, this.x, this.y, this.indexes[i]);
        }
    }
}
