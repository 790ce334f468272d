/*
 * Runs gift pack purchases without the game loop. key() plays one frame by hand, buy() pages
 * through a pack and confirms it, and an "sms" connection registered for each test records the
 * shop's per-pack counter at every send. It can also fail after a set number of sends. Each test
 * starts from a fresh profile of two members and cleared flags, messages and shop counters, then
 * checks the goods, refusals, cancellations and the counters saved in the record.
 */
package base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.Connection;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.Headless;
import org.microemu.microedition.ImplFactory;
import org.microemu.microedition.io.ConnectorAdapter;

import unnamed.Loadout;
import unnamed.Task;

/**
 * Gift packs as the game runs them: startPack, then update on the frame's keys, and PageLoader
 * sending through an "sms" connection that this test registers. The game loop is not started.
 */
public class GiftShopTest {
    /**
     * This is the message expected last after a successful purchase.
     */
    static final String BOUGHT = "\u8d2d\u4e70\u6210\u529f\uff0c\u8bf7\u53ca\u65f6\u4fdd\u5b58";

    static GiftShop shop;

    // The shop's counter for the pack, seen at each message sent; a send fails once failAfter
    // messages went out.
    static Vector counters = new Vector();

    /**
     * The default of 99 never triggers within these packs; cancelAndFailure sets it to 1, so the
     * first send succeeds and the second throws.
     */
    static int failAfter = 99;

    static int pack;

    /**
     * Every open returns a new Sender, so each purchase works on its own connection.
     */
    static ConnectorAdapter sms = new ConnectorAdapter() {
        public Connection open(String name, int mode, boolean timeouts) {
            return new Sender();
        }
    };

    static class Sender implements MessageConnection, TextMessage {
        /**
         * The connection is its own message, and the payload text is discarded; only the send
         * count and the shop counter matter.
         */
        public Message newMessage(String type) {
            return this;
        }

        public void setPayloadText(String text) {
        }

        public void send(Message message) throws IOException {
            if (counters.size() == failAfter) {
                throw new IOException("no signal");
            }
            // Reads the shop's counter for the current pack, so a test must set pack before any
            // send happens.
            counters.addElement(new Integer(shop.sent[pack]));
        }

        public void close() {
        }
    }

    @BeforeClass
    public static void device() {
        // Starts the emulator with no MIDlet, then builds GameMain and runs Loader on this thread,
        // so the tables and the shop exist before any test runs.
        Headless.main(new String[0]);
        new GameMain(null);
        new Loader().run();
        shop = GameMain.giftShop;
    }

    @Before
    public void play() {
        // Every test starts in play state 20, which is the state the shop returns to after it
        // closes.
        GameMain.setState(20);
        Game.profile = new Profile();
        Game.profile.loadouts = new Loadout[] { new Loadout(0, 1), new Loadout(1, 1) };
        Game.messages.removeAllElements();
        Game.flags = new byte[32];
        shop.cheats = new byte[3];
        shop.sent = new byte[11];
        GameMain.shopOpen = false;
        counters.removeAllElements();
        failAfter = 99;
        // Registered before each test and removed after it, so withoutAnSmsService can unregister
        // the connection and see purchases fail.
        ImplFactory.registerGCF("sms", sms);
    }

    @After
    public void unregister() {
        ImplFactory.unregistedGCF("sms", sms);
    }

    // One frame of the open shop with this key pressed.
    static void key(int code) {
        // Press and release arrive before latchKeys, so the frame still sees the key, and update
        // then acts on it as the running loop would.
        GameMain.canvas.keyPressed(code);
        GameMain.canvas.keyReleased(code);
        GameScreen.latchKeys();
        shop.update();
    }

    // Opens the pack, pages to its end, confirms and waits for PageLoader.
    static void buy(int n) {
        pack = n;
        shop.startPack(n);
        assertTrue(GameMain.shopOpen);
        // Paging down max times reaches the last page, which confirming requires.
        for (int i = 0; i < shop.max; i++) {
            key(Phone.DOWN);
        }
        key(Phone.YES);
        // The sending runs on its own thread, and busy stays set until that thread is done.
        Phone.waitFor(() -> !GameMain.busy);
    }

    @Test
    public void eachMessageRaisesTheCounterAndThePurchaseResetsIt() {
        Task task = new Task();
        task.pending = true;
        // Event 16 opens pack 4 for a pending task, and no buy() call sets pack, so it is set to 4
        // by hand for the Sender.
        shop.handleEvent(16, task);
        pack = 4;
        key(Phone.YES);
        // Confirming on the first page is ignored, so the state stays 20.
        assertEquals(20, GameMain.state);
        for (int i = 0; i < shop.max; i++) {
            key(Phone.DOWN);
        }
        GameMain.state = 21;
        key(Phone.YES);
        Phone.waitFor(() -> !GameMain.busy);
        // Pack 4 takes four messages, and each send sees the counter before its raise: 0, 1, 2, 3.
        // The completed purchase then resets the counter to 0.
        assertEquals(4, counters.size());
        for (int i = 0; i < 4; i++) {
            assertEquals(i, ((Integer) counters.elementAt(i)).intValue());
        }
        assertEquals(0, shop.sent[4]);
        assertEquals(20, GameMain.state);
        assertFalse(GameMain.shopOpen);
        // A completed purchase settles the task that opened it.
        assertFalse(task.pending);
        assertEquals(6000, Game.profile.gold);
        assertArrayEquals(new short[] { 2, 3, 10 }, (short[]) Game.profile.items.elementAt(0));
        assertArrayEquals(new short[] { 2, 6, 10 }, (short[]) Game.profile.items.elementAt(1));
        assertEquals(1, Game.flags[16]);
        assertEquals(1, shop.cheats[1]);
        assertEquals(BOUGHT, Game.messages.lastElement());
    }

    @Test
    public void packsGiveGoldItemsFlagsAndRefills() {
        // Pack 0 sets feature flag cheats[0] and game flag 17 without posting a message, and a
        // freshly loaded GiftShop reads the same cheats from the record.
        buy(0);
        assertEquals(1, shop.cheats[0]);
        assertEquals(1, Game.flags[17]);
        assertEquals(0, Game.messages.size());
        GiftShop reloaded = new GiftShop();
        reloaded.load();
        assertEquals(1, reloaded.cheats[0]);
        // When the feature is already owned, event 17 posts a refusal message instead of opening
        // the shop.
        shop.handleEvent(17, null);
        assertFalse(GameMain.shopOpen);
        assertEquals("\u529f\u80fd\u5df2\u5f00\u542f", Game.messages.elementAt(0));
        Game.messages.removeAllElements();

        // Pack 1 adds gold and two item entries of kind 2: 50 of item 8 and 20 of item 9.
        buy(1);
        assertEquals(40000, Game.profile.gold);
        assertArrayEquals(new short[] { 2, 8, 50 }, (short[]) Game.profile.items.elementAt(0));
        assertArrayEquals(new short[] { 2, 9, 20 }, (short[]) Game.profile.items.elementAt(1));

        buy(3);
        assertEquals(2, Game.profile.aircraftState);
        assertEquals(1, shop.cheats[2]);

        Loadout leader = Game.profile.loadouts[0];
        // HP and MP sit at indexes 4 and 5, and refreshStats(false) would keep them low, so these
        // checks show that pack 5 fills them itself.
        leader.current[4] = 1;
        leader.current[5] = 1;
        buy(5);
        assertEquals(leader.max[4], leader.current[4]);
        assertEquals(leader.max[5], leader.current[5]);
        assertEquals(100, ((short[]) Game.profile.items.elementAt(0))[2]);
        // Packs 1, 3 and 5 have left three messages since the list was cleared. Pack 8 adds none,
        // and it blocks the scene without leaving state 20.
        assertEquals(3, Game.messages.size());

        buy(8);
        assertTrue(GameMain.sceneScreen.blocked);
        assertEquals(3, Game.messages.size());
        assertEquals(20, GameMain.state);
    }

    @Test
    public void levelPackRaisesTheFirstTwoMembersUpToTheCap() {
        Game.profile.loadouts = new Loadout[] { new Loadout(0, 1), new Loadout(1, 95) };
        buy(2);
        Loadout first = Game.profile.loadouts[0];
        Loadout second = Game.profile.loadouts[1];
        // A level 1 member ends at 7 with 3 points and with maxExp at 4900 for the new level. A
        // level 95 member is capped at 99 with no points, and its maxExp stays at the level 95
        // value.
        assertEquals(7, first.level);
        assertEquals(3, first.points);
        assertEquals(first.expForLevel(7), first.maxExp);
        assertEquals(first.max[0], first.current[0]);
        assertEquals(99, second.level);
        assertEquals(0, second.points);
        assertEquals(second.expForLevel(95), second.maxExp);
        assertEquals(6000, Game.profile.gold);

        Game.profile.loadouts = new Loadout[] { new Loadout(0, 91), new Loadout(1, 90) };
        buy(2);
        // From 91 the first member reaches 97 and gets 1 point.
        assertEquals(97, Game.profile.loadouts[0].level);
        assertEquals(1, Game.profile.loadouts[0].points);
    }

    @Test
    public void boughtFeaturesAndCappedLevelsAreRefused() {
        shop.cheats[0] = 1;
        shop.cheats[2] = 1;
        // Pack 0's feature and pack 3's feature are owned and both members are at 99, so all three
        // requests are refused with a message, and the shop never opens.
        shop.handleEvent(17, null);
        shop.startPack(3);
        Game.profile.loadouts[0].level = 99;
        Game.profile.loadouts[1].level = 99;
        shop.startPack(2);
        assertFalse(GameMain.shopOpen);
        assertEquals("\u529f\u80fd\u5df2\u5f00\u542f", Game.messages.elementAt(0));
        assertEquals("\u529f\u80fd\u5df2\u5f00\u542f", Game.messages.elementAt(1));
        assertEquals("\u7b49\u7ea7\u5df2\u8fbe\u4e0a\u9650", Game.messages.elementAt(2));
    }

    @Test
    public void cancelAndFailureGoBackWithoutTheGoods() {
        // Confirming is refused until the last page was seen.
        pack = 1;
        shop.startPack(1);
        // Confirming on the first page is ignored; NO then closes the shop.
        key(Phone.YES);
        assertEquals(20, GameMain.state);
        key(Phone.NO);
        assertFalse(GameMain.shopOpen);

        GameMain.sceneScreen.setBlocked(true);
        // Cancelling pack 7 unblocks a scene that was blocked before it opened.
        shop.startPack(7);
        key(Phone.NO);
        assertFalse(GameMain.sceneScreen.blocked);

        // Cancelling pack 5 starts a game over and posts its message.
        shop.startPack(5);
        key(Phone.NO);
        assertEquals(1, GameMain.sceneScreen.gameOverState);
        assertEquals("\u6e38\u620f\u7ed3\u675f", Game.messages.lastElement());

        // A failed send keeps the messages already paid for, in the record too.
        failAfter = 1;
        buy(4);
        // The second send fails, so no goods arrive. The one message already sent stays counted
        // both in memory and in the record.
        assertEquals(0, Game.profile.gold);
        assertEquals(20, GameMain.state);
        assertEquals(1, shop.sent[4]);
        GiftShop reloaded = new GiftShop();
        reloaded.load();
        assertEquals(1, reloaded.sent[4]);
        shop.startPack(4);
        // Reopening pack 4 shows the progress in the last text line: one message sent of the four,
        // and three left.
        assertTrue(String.join("", shop.lines).endsWith("\u5df2\u7ecf\u6210\u529f\u53d1\u90011\u6761\uff0c\u8fd8\u9700\u53d1\u90013\u6761"));
        // Clears the counter and resets the shop, so later tests do not inherit a half-paid pack
        // 4.
        shop.sent[4] = 0;
        shop.reset();
    }

    @Test
    public void withoutAnSmsServiceEveryPurchaseIsCancelled() {
        // Without the "sms" connection, pack 0 is cancelled: its feature stays off, nothing is
        // counted, the pending task is cleared and play resumes.
        unregister();
        Task task = new Task();
        task.pending = true;
        GameMain.sceneScreen.activeTask = task;
        buy(0);
        assertEquals(0, shop.cheats[0]);
        assertFalse(task.pending);
        assertEquals(0, shop.sent[0]);
        assertEquals(20, GameMain.state);
    }
}
