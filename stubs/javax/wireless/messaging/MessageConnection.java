/*
 * Stand-in for the JSR-120 Wireless Messaging API, which no registry serves: only the members
 * that base.PageLoader calls. The emulator holds no "sms" connection, so no message is sent
 * outside a test that registers one.
 */
package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

/**
 * Unlike JSR-120's interface, lacks receive, setMessageListener, numberOfSegments, two-argument
 * newMessage and BINARY_MESSAGE.
 */
public interface MessageConnection extends Connection {
    String TEXT_MESSAGE = "text";

    Message newMessage(String type);

    void send(Message message) throws IOException;
}
