/*
 * Attaches one manager to each connection, kept in a weak map, and each manager holds its
 * connection only weakly. On creation the manager listens to every Message. processPacket first
 * tells all registered listeners about any received receipt, with the offline time taken from a
 * delay stamp. Then, once enableAutoReceipts has been called, it answers a receipt request with a
 * receipt that carries the message's id. The static block registers a parser for XEP-0203 delay
 * elements, so the stamp can be found on parsed messages.
 */
package com.zalvomex.im.xmppstack.receipts;

import com.zalvomex.im.xmppstack.PacketListener;
import com.zalvomex.im.xmppstack.SmackException;
import com.zalvomex.im.xmppstack.XMPPConnection;
import com.zalvomex.im.xmppstack.filter.PacketTypeFilter;
import com.zalvomex.im.xmppstack.packet.Message;
import com.zalvomex.im.xmppstack.packet.Packet;
import com.zalvomex.im.xmppstack.packet.PacketExtension;
import com.zalvomex.im.xmppstack.provider.PacketExtensionProvider;
import com.zalvomex.im.xmppstack.provider.ProviderManager;

import org.xmlpull.v1.XmlPullParser;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Delivery receipts of one connection: answers receipt requests when auto receipts are on, and
 * tells the listeners of every receipt that arrives.
 */
public class DeliveryReceiptManager implements PacketListener {

	private static final String DELAY_NAMESPACE = "urn:xmpp:delay";
	/**
	 * Read and written only inside the synchronized getInstanceFor, so the class lock guards it.
	 */
	private static final Map<XMPPConnection, DeliveryReceiptManager> instances =
			new WeakHashMap<XMPPConnection, DeliveryReceiptManager>();

	static {
		ProviderManager.addExtensionProvider("delay", DELAY_NAMESPACE, new PacketExtensionProvider() {
			@Override
			public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
				Delay delay = new Delay(parser.getAttributeValue("", "stamp"));
				int depth = parser.getDepth();
				while (!(parser.next() == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
					// only the stamp is read
				}
				return delay;
			}
		});
	}

	/**
	 * Weak, so the manager does not keep a closed connection reachable; once the connection is
	 * collected, processPacket sends nothing.
	 */
	private final WeakReference<XMPPConnection> connection;
	private volatile boolean autoReceipts;
	/**
	 * Copy-on-write lets listeners be added while processPacket iterates on the reading thread;
	 * adding the same listener twice keeps one entry.
	 */
	private final Set<ReceiptReceivedListener> listeners = new CopyOnWriteArraySet<ReceiptReceivedListener>();

	private DeliveryReceiptManager(XMPPConnection connection) {
		this.connection = new WeakReference<XMPPConnection>(connection);
		connection.addPacketListener(this, new PacketTypeFilter(Message.class));
	}

	/**
	 * Synchronized, so two threads asking for the same connection get one manager and only one
	 * packet listener is added.
	 */
	public static synchronized DeliveryReceiptManager getInstanceFor(XMPPConnection connection) {
		DeliveryReceiptManager manager = instances.get(connection);
		if (manager == null) {
			manager = new DeliveryReceiptManager(connection);
			instances.put(connection, manager);
		}
		return manager;
	}

	public void enableAutoReceipts() {
		autoReceipts = true;
	}

	public void addReceiptReceivedListener(ReceiptReceivedListener listener) {
		listeners.add(listener);
	}

	@Override
	public void processPacket(Packet packet) throws SmackException.NotConnectedException {
		Message message = (Message) packet;
		DeliveryReceipt receipt = (DeliveryReceipt) message.getExtension(DeliveryReceipt.ELEMENT, DeliveryReceipt.NAMESPACE);
		if (receipt != null) {
			Delay delay = (Delay) message.getExtension("delay", DELAY_NAMESPACE);
			// timeStamp stays null when there is no delay or its stamp cannot be parsed, and
			// timeZone follows it, so offline can be true with both values null.
			String timeStamp = delay != null ? delay.localTime() : null;
			String timeZone = timeStamp != null ? TimeZone.getDefault().getID() : null;
			for (ReceiptReceivedListener listener : listeners) {
				listener.onReceiptReceived(message.getFrom(), message.getTo(), receipt.getId(), delay != null, timeStamp,
						timeZone);
			}
		}
		// Error-type messages are not acknowledged even when they carry a request. A message that
		// is itself a receipt is still answered if it also carries a request.
		if (autoReceipts && message.getType() != Message.Type.error
				&& message.getExtension(DeliveryReceiptRequest.ELEMENT, DeliveryReceipt.NAMESPACE) != null) {
			Message ack = new Message();
			ack.setTo(message.getFrom());
			// The receipt echoes the incoming message's packet id, which lets the sender match it
			// to its request.
			ack.addExtension(new DeliveryReceipt(message.getPacketID()));
			XMPPConnection conn = connection.get();
			if (conn != null) {
				conn.sendPacket(ack);
			}
		}
	}

	/**
	 * The XEP-0203 delay stamp the server puts on a stanza it kept offline.
	 */
	static class Delay implements PacketExtension {
		private final String stamp;

		Delay(String stamp) {
			this.stamp = stamp;
		}

		String localTime() {
			// Needs at least the 19 characters of "yyyy-MM-ddTHH:mm:ss"; fractions and zone after
			// them are cut off, and the first 19 are read as UTC.
			if (stamp == null || stamp.length() < 19) {
				return null;
			}
			try {
				SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
				utc.setTimeZone(TimeZone.getTimeZone("UTC"));
				Date date = utc.parse(stamp.substring(0, 19));
				// Formats in the JVM's default zone, so a stamp of 10:00:00 UTC reads as 18:00:00
				// on a device at UTC+8, in yyyyMMddHHmmss form.
				return new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH).format(date);
			} catch (Exception e) {
				// Any parse failure yields null, the same as a stamp that is too short.
				return null;
			}
		}

		@Override
		public String getElementName() {
			return "delay";
		}

		@Override
		public String getNamespace() {
			return DELAY_NAMESPACE;
		}

		@Override
		public CharSequence toXML() {
			return "<delay xmlns='" + DELAY_NAMESPACE + "' stamp='" + stamp + "'/>";
		}
	}
}
