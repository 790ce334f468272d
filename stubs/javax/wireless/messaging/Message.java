/*
 * Stand-in for the JSR-120 Wireless Messaging API, which no registry serves: a message that a
 * MessageConnection makes and sends.
 */
package javax.wireless.messaging;

/**
 * Declares none of the address or timestamp methods of JSR-120's Message.
 */
public interface Message {
}
