/*
 * Pays for one gift pack on its own thread. It looks up the product entry, opens a message
 * connection to its address and sends the entry's content until sent[pack] reaches count. It saves
 * the shop after every message, so a later run sends only what is still owed. An exception closes
 * the connection and calls finishPack; success calls confirmPurchase, each with the given state.
 */
package base;

import java.util.Hashtable;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import unnamed.ResourceMap;

/**
 * Pays for a gift pack: sends the text messages still owed, counting each in the shop's "sms"
 * record, then confirms the purchase, or cancels it on any failure.
 */
public final class PageLoader extends Thread {
    private GiftShop shop;

    private int pack;

    private int state;

    public PageLoader(GiftShop shop, int pack, int state) {
        this.shop = shop;
        this.pack = pack;
        this.state = state;
    }

    public void run() {
        MessageConnection connection = null;
        try {
            Hashtable entry = ResourceMap.lookup(this.shop.productList[this.pack]);
            int count = ((Integer) entry.get("count")).intValue();
            connection = (MessageConnection) Connector.open((String) entry.get("address"));
            // For example, count 3 with sent[pack] already 1 sends two more messages, and count 0
            // sends none.
            while (this.shop.sent[this.pack] < count) {
                TextMessage message = (TextMessage) connection.newMessage(MessageConnection.TEXT_MESSAGE);
                message.setPayloadText((String) entry.get("content"));
                connection.send(message);
                this.shop.sent[this.pack]++;
                // Saving after each send keeps the count accurate if a later send fails.
                this.shop.save();
            }
        } catch (Exception e) {
            e.printStackTrace();
            close(connection);
            this.shop.finishPack(this.state);
            return;
        }
        close(connection);
        this.shop.confirmPurchase(this.state);
    }

    /**
     * Close errors are ignored, so the result callback always runs afterwards.
     */
    private static void close(MessageConnection connection) {
        if (connection != null) {
            try {
                connection.close();
            } catch (Exception e) {
            }
        }
    }
}
