/*
 * Holds the transport-independent parts of a connection: the listener and collector registries,
 * the single listener thread, the reply timeout and a Roster that is created when first asked for.
 * Subclasses do the I/O and call processPacket for each parsed stanza and
 * notifyConnectionListeners for state changes. Both go through one single-thread executor, so
 * packet listeners and connection listeners never run at the same time and see events in
 * submission order. Collectors are filled on the calling thread before that hand-off, so a thread
 * blocked in nextResult can wake before the listeners run.
 */
package com.zalvomex.im.xmppstack;

import com.zalvomex.im.DebugLog;
import com.zalvomex.im.xmppstack.filter.PacketFilter;
import com.zalvomex.im.xmppstack.packet.IQ;
import com.zalvomex.im.xmppstack.packet.Packet;

import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * A client connection to an XMPP server. Incoming packets fill the waiting collectors at once;
 * packet listeners and connection listeners are called one at a time, in arrival order, on the
 * connection's listener thread.
 */
public abstract class XMPPConnection {

	private static final String TAG = XMPPConnection.class.getSimpleName();

	protected final ConnectionConfiguration config;
	private final Set<ConnectionListener> connectionListeners = new CopyOnWriteArraySet<ConnectionListener>();
	/**
	 * Maps each listener to its filter; a null filter accepts every packet. Adding the same
	 * listener again replaces its filter.
	 */
	private final Map<PacketListener, PacketFilter> packetListeners = new ConcurrentHashMap<PacketListener, PacketFilter>();
	private final ConcurrentLinkedQueue<PacketCollector> collectors = new ConcurrentLinkedQueue<PacketCollector>();
	/**
	 * One daemon thread, so listener calls are serialized and do not keep the process alive.
	 */
	private final ExecutorService listenerExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "xmpp listener");
			thread.setDaemon(true);
			return thread;
		}
	});
	/**
	 * In milliseconds. Used by nextResultOrThrow and by the subclass's waits for stream features
	 * and SASL replies.
	 */
	private long packetReplyTimeout = 5000;
	private Roster roster;

	protected XMPPConnection(ConnectionConfiguration config) {
		this.config = config;
		// Every connection gets a ReconnectionManager, so a stream error with stored login info
		// starts the reconnection loop.
		addConnectionListener(new ReconnectionManager(this));
	}

	public String getServiceName() {
		return config.getServiceName();
	}

	/**
	 * The full JID bound at login, or null before.
	 */
	public abstract String getUser();

	public abstract boolean isConnected();

	public abstract boolean isAuthenticated();

	public abstract void connect() throws SmackException, IOException, XMPPException;

	public abstract void login(String username, String password) throws XMPPException, SmackException, IOException;

	public abstract void disconnect() throws SmackException.NotConnectedException;

	public abstract void sendPacket(Packet packet) throws SmackException.NotConnectedException;

	public long getPacketReplyTimeout() {
		return packetReplyTimeout;
	}

	public void setPacketReplyTimeout(long timeout) {
		packetReplyTimeout = timeout;
	}

	public void addConnectionListener(ConnectionListener listener) {
		connectionListeners.add(listener);
	}

	public void removeConnectionListener(ConnectionListener listener) {
		connectionListeners.remove(listener);
	}

	public void addPacketListener(PacketListener listener, PacketFilter filter) {
		packetListeners.put(listener, filter);
	}

	public void removePacketListener(PacketListener listener) {
		packetListeners.remove(listener);
	}

	public PacketCollector createPacketCollector(PacketFilter filter) {
		PacketCollector collector = new PacketCollector(this, filter);
		collectors.add(collector);
		return collector;
	}

	void removePacketCollector(PacketCollector collector) {
		collectors.remove(collector);
	}

	/**
	 * Sends the request and returns a collector for its result or error, matched by id.
	 */
	public PacketCollector createPacketCollectorAndSend(IQ request) throws SmackException.NotConnectedException {
		final String id = request.getPacketID();
		// Registered before sending, so a fast reply cannot arrive before a collector exists to
		// take it. The filter takes only result or error IQs carrying the request's id.
		PacketCollector collector = createPacketCollector(new PacketFilter() {
			@Override
			public boolean accept(Packet packet) {
				return packet instanceof IQ && id.equals(packet.getPacketID())
						&& (((IQ) packet).getType() == IQ.Type.RESULT || ((IQ) packet).getType() == IQ.Type.ERROR);
			}
		});
		try {
			sendPacket(request);
		} catch (SmackException.NotConnectedException e) {
			// Removed before rethrowing, since no reply can come for a request that was never
			// sent.
			collector.cancel();
			throw e;
		}
		return collector;
	}

	/**
	 * Synchronized so all callers share one Roster, which registers its packet listeners only
	 * once.
	 */
	public synchronized Roster getRoster() {
		if (roster == null) {
			roster = new Roster(this);
		}
		return roster;
	}

	ConnectionConfiguration getConfiguration() {
		return config;
	}

	/**
	 * Hands an incoming packet to the collectors, then (on the listener thread) to the listeners.
	 */
	protected void processPacket(final Packet packet) {
		// Runs on the calling thread, which is the reader thread in the TCP subclass. Each
		// collector drops the packets its filter rejects.
		for (PacketCollector collector : collectors) {
			collector.processPacket(packet);
		}
		listenerExecutor.execute(new Runnable() {
			@Override
			public void run() {
				for (Map.Entry<PacketListener, PacketFilter> entry : packetListeners.entrySet()) {
					if (entry.getValue() == null || entry.getValue().accept(packet)) {
						// A failing listener is logged and skipped, so the other listeners still
						// get the packet.
						try {
							entry.getKey().processPacket(packet);
						} catch (Exception e) {
							DebugLog.e(TAG, "packet listener failed", e);
						}
					}
				}
			}
		});
	}

	protected interface ListenerCall {
		void call(ConnectionListener listener);
	}

	/**
	 * Calls every connection listener on the listener thread, after the packets before it.
	 */
	protected void notifyConnectionListeners(final ListenerCall call) {
		listenerExecutor.execute(new Runnable() {
			@Override
			public void run() {
				for (ConnectionListener listener : connectionListeners) {
					try {
						call.call(listener);
					} catch (Exception e) {
						DebugLog.e(TAG, "connection listener failed", e);
					}
				}
			}
		});
	}
}
