/*
 * A task's id, progress state, title and text, plus a flag for a gift pack that is still
 * unresolved.
 */
package unnamed;

/** A task: state 0 inactive, 1 running, 2 done. pending waits on a gift pack. */
public final class Task {
    public int id;

    public int state;

    public String title;

    public String text;

    /**
     * GiftShopTest shows that a purchase, whether it succeeds or is cancelled, clears this flag.
     */
    public boolean pending;
}
