/*
 * Stand-in for the JSR-120 Wireless Messaging API, which no registry serves: only the member
 * that base.PageLoader calls.
 */
package javax.wireless.messaging;

/**
 * Lacks the getPayloadText method that JSR-120's TextMessage declares.
 */
public interface TextMessage extends Message {
    void setPayloadText(String text);
}
