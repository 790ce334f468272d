/*
 * Plain holder of one scene event's numeric code.
 */
package base;

/** A scene event; kinds 10, 23 and others read its code. */
public final class Event {
    public int code;
}
