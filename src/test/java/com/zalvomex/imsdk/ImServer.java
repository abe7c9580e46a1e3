package com.zalvomex.imsdk;

import com.bratezo.yilingdoctor.base.security.FingerPrint;
import com.zalvomex.im.EngineConfiguration;
import com.zalvomex.im.xmppstack.ConnectionConfiguration;
import com.zalvomex.im.xmppstack.XMPPTCPConnection;
import com.zalvomex.im.xmppstack.filter.PacketTypeFilter;
import com.zalvomex.im.xmppstack.packet.Message;
import com.zalvomex.im.xmppstack.packet.Presence;
import com.zalvomex.im.xmppstack.receipts.DeliveryReceipt;
import com.zalvomex.im.xmppstack.receipts.DeliveryReceiptManager;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The Prosody stand-in for the tests: started once by stubs/prosody/start.sh, accounts made by
 * stubs/prosody/register.sh, and the SDK pointed at it by the "im.xmpp.host" setting.
 */
public final class ImServer {

    /**
     * Read and written only inside the synchronized start, so concurrent callers launch the script
     * once.
     */
    private static boolean started;

    private ImServer() {
    }

    public static synchronized void start() throws Exception {
        // The host is set before the started check, so every caller gets it, even after the server
        // is up.
        System.setProperty(ConnectionConfiguration.HOST_SETTING, "127.0.0.1:5222");
        if (!started) {
            run("stubs/prosody/start.sh");
            started = true;
        }
    }

    private static void run(String... command) throws Exception {
        // Script paths are relative to the working directory; inheritIO shows the script's output
        // in the test log.
        Process process = new ProcessBuilder(command).directory(new File(".")).inheritIO().start();
        // exitValue is read only once waitFor has reported an exit; a timeout fails before it is
        // reached.
        if (!process.waitFor(120, TimeUnit.SECONDS) || process.exitValue() != 0) {
            throw new IllegalStateException("failed: " + String.join(" ", command));
        }
    }

    /** The IM password for an app password, as the app's IMController.login sends it. */
    public static String imPassword(String appPassword) {
        return FingerPrint.encode(FingerPrint.Algorithm.SHA_256, appPassword);
    }

    /** Registers a new account with a unique id starting with prefix. */
    public static String newUser(String prefix, String appPassword) throws Exception {
        // The base-36 nanoTime suffix makes names unique across runs without removing old
        // accounts, for example "pat" plus a short code.
        String user = prefix + Long.toString(System.nanoTime(), 36);
        run("stubs/prosody/register.sh", user, imPassword(appPassword));
        return user;
    }

    /** A second user's own client, on its own connection, sending delivery receipts. */
    public static final class Peer {
        public final String user;
        public final XMPPTCPConnection connection;
        public final LinkedBlockingQueue<Message> messages = new LinkedBlockingQueue<>();
        final LinkedBlockingQueue<Presence> presences = new LinkedBlockingQueue<>();

        public Peer(String user, String appPassword) throws Exception {
            this.user = user;
            connection = new XMPPTCPConnection(new ConnectionConfiguration(EngineConfiguration.SERVICE_NAME));
            // Automatic receipts are what lets the sender's message reach the recipient-received
            // status.
            DeliveryReceiptManager.getInstanceFor(connection).enableAutoReceipts();
            connection.addPacketListener(packet -> {
                // Receipt-only messages are left out, so the queue holds only messages with
                // content.
                if (packet.getExtension(DeliveryReceipt.ELEMENT, DeliveryReceipt.NAMESPACE) == null) {
                    messages.add((Message) packet);
                }
            }, new PacketTypeFilter(Message.class));
            connection.addPacketListener(packet -> presences.add((Presence) packet), new PacketTypeFilter(Presence.class));
            // Listeners are added before connecting, so no packet arriving right after login is
            // missed.
            connection.connect();
            connection.login(user, imPassword(appPassword));
        }

        public String jid() {
            return user + EngineConfiguration.USER_NS;
        }

        public Message nextMessage() throws InterruptedException {
            // Returns null if no message arrives within 10 seconds.
            return messages.poll(10, TimeUnit.SECONDS);
        }

        Presence nextPresence(Presence.Type type) throws InterruptedException {
            // The 10-second deadline covers the whole wait; presences of other types are read and
            // discarded.
            long end = System.currentTimeMillis() + 10000;
            Presence presence;
            while ((presence = presences.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null) {
                if (presence.getType() == type) {
                    return presence;
                }
            }
            return null;
        }

        public void close() throws Exception {
            connection.disconnect();
        }
    }
}
