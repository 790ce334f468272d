/*
 * An unlockable's id, name and activation value; the name starts empty.
 */
package unnamed;

/** An unlockable entry; Game.currentPlayer's id marks the current one. */
public final class Unlock {
    public int id;

    public String name = "";

    public int activation;
}
