/*
 * Builds a map tile from a stream record, sharing images through a static cache keyed by image id
 * so that each /cell image is loaded once. posY holds the tile's bottom edge. draw turns it back
 * into the top edge, subtracts the camera scroll, skips tiles that are fully off screen and shifts
 * them by GameScreen.tileOffsetY. kind selects the list that removeFromList removes the tile from.
 */
package base;

import java.io.DataInputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Drawing;
import unnamed.Screen;

public final class Tile
  extends MapObject
{
  private byte transform;
  private int drawY;
  private int drawX;
  private Image image;
  private int height;
  private int width;
  public byte kind;
  /**
   * Nothing in this class removes entries, so cached images stay loaded.
   */
  public static Hashtable cache = new Hashtable();
  
  public Tile(DataInputStream stream)
  {
    try
    {
      // Record layout: short image id, byte transform, byte kind, one skipped byte, short x, short y
      // and two skipped shorts, 13 bytes read in this order.
      int id = stream.readShort();
      Integer key = new Integer(id);
      if (cache.containsKey(key))
      {
        this.image = ((Image)cache.get(key));
      }
      else
      {
        this.image = Drawing.loadImageWithOption("/cell/" + id, false);
        cache.put(key, this.image);
      }
      this.width = this.image.getWidth();
      this.height = this.image.getHeight();
      this.transform = stream.readByte();
      this.kind = stream.readByte();
      stream.readByte();
      
      this.posX = stream.readShort();
      // Storing y plus the image height keeps the bottom edge, which draw reverses by subtracting
      // height.
      this.posY = (stream.readShort() + this.height);
      stream.readShort();
      stream.readShort();
    }
    catch (Throwable thrown)
    {
      throw sneakyThrow(thrown);
    }
  }
  
  public final void update() {}
  
  public final void draw(Graphics graphics)
  {
    if (this.image == null) {
      return;
    }
    this.drawX = this.posX - Game.camera.scrollX;
    this.drawY = this.posY - Game.camera.scrollY - this.height;
    // A tile is skipped only when wholly outside the screen: with width 32 and drawX -32 it is
    // skipped, but with drawX -31 one column still shows.
    if ((this.drawX + this.width <= 0) || (this.drawY + this.height <= 0) || (this.drawX >= Screen.width) || (this.drawY >= Screen.height)) {
      return;
    }
    Drawing.drawRegion(graphics, this.image, this.drawX, this.drawY + GameScreen.tileOffsetY, 0, 0, this.width, this.height, this.transform);
  }
  
  protected final void clearImage() {}
  
  protected final void removeFromList()
  {
    // Kind 0 tiles belong to Game.tiles; all other kinds belong to Stage.tiles.
    if (this.kind == 0) {
      Game.tiles.removeElement(this);
    } else {
      Stage.tiles.removeElement(this);
    }
  }
  
  // Passes the stream's checked exceptions on unchanged without declaring them
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
