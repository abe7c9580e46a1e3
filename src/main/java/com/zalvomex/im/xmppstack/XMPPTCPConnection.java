/*
 * connect opens the first reachable host from the configuration, starts a reader thread, sends the
 * stream header and waits for stream features. login then runs SASL SCRAM-SHA-1 with raw writes,
 * restarts the stream and binds the resource. It opens a session if the features offered one,
 * stores the credentials, loads the roster and sends available presence. The reader thread reports
 * features and SASL replies in fields guarded by the streamState monitor, on which the connecting
 * thread waits, and passes stanzas to processPacket. closeLock and the done flag decide which
 * close is reported: a local close silences the reader's later failure, and a reader failure makes
 * a later disconnect return at once.
 */
package com.zalvomex.im.xmppstack;

import android.util.Base64;
import android.util.Xml;

import com.zalvomex.im.DebugLog;
import com.zalvomex.im.EngineConfiguration;
import com.zalvomex.im.xmppstack.packet.IQ;
import com.zalvomex.im.xmppstack.packet.Message;
import com.zalvomex.im.xmppstack.packet.Packet;
import com.zalvomex.im.xmppstack.packet.PacketExtension;
import com.zalvomex.im.xmppstack.packet.Presence;
import com.zalvomex.im.xmppstack.packet.StreamErrorPacket;
import com.zalvomex.im.xmppstack.packet.XMPPError;
import com.zalvomex.im.xmppstack.provider.IQProvider;
import com.zalvomex.im.xmppstack.provider.PacketExtensionProvider;
import com.zalvomex.im.xmppstack.provider.ProviderManager;
import com.zalvomex.im.xmppstack.util.XmlStringBuilder;

import org.xmlpull.v1.XmlPullParser;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashSet;
import java.util.Set;

import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * An XMPP client connection over one TCP socket: stream set-up, SASL SCRAM-SHA-1 login, resource
 * binding, then the roster and the initial presence. A reader thread parses the server's stream
 * and hands each stanza to the collectors and listeners. No TLS and no stream compression.
 */
public class XMPPTCPConnection extends XMPPConnection {

	private static final String TAG = XMPPTCPConnection.class.getSimpleName();

	private static final String CLIENT_NS = "jabber:client";
	private static final String STREAM_NS = "http://etherx.jabber.org/streams";
	private static final String SASL_NS = "urn:ietf:params:xml:ns:xmpp-sasl";
	private static final String BIND_NS = "urn:ietf:params:xml:ns:xmpp-bind";
	private static final String SESSION_NS = "urn:ietf:params:xml:ns:xmpp-session";
	private static final int CONNECT_TIMEOUT = 10000;

	static {
		// Registered when the class loads, so parseIQ turns a bind result into a Bind holding the
		// JID. The loop reads to the end tag at the bind element's own depth, stepping through any
		// other children.
		ProviderManager.addIQProvider("bind", BIND_NS, new IQProvider() {
			@Override
			public IQ parseIQ(XmlPullParser parser) throws Exception {
				Bind bind = new Bind(null);
				int depth = parser.getDepth();
				while (true) {
					int event = parser.next();
					if (event == XmlPullParser.START_TAG && "jid".equals(parser.getName())) {
						bind.jid = parser.nextText();
					} else if (event == XmlPullParser.END_TAG && parser.getDepth() == depth) {
						break;
					}
				}
				return bind;
			}
		});
	}

	private Socket socket;
	private Reader reader;
	private Writer writer;
	private final Object writeLock = new Object();
	/** guards closing, apart from the connect and login calls (which hold this) */
	private final Object closeLock = new Object();
	private volatile boolean connected;
	private volatile boolean authenticated;
	/**
	 * Starts true, so disconnect before any connect returns at once. connect sets it to false
	 * before the reader thread starts.
	 */
	private volatile boolean done = true;
	private volatile String user;

	/** stream state reported by the reader thread, guarded by itself */
	private final Object streamState = new Object();
	private boolean featuresReceived;
	private boolean sessionOffered;
	private final Set<String> mechanisms = new HashSet<String>();
	/**
	 * Null until the server answers the SASL exchange; then true on success and false on failure.
	 */
	private Boolean saslSuccess;
	private String saslCondition;
	/** the text (base64) of the server's last SASL challenge, or of its success */
	private String saslChallenge;
	private Exception readerFailure;

	public XMPPTCPConnection(ConnectionConfiguration config) {
		super(config);
	}

	@Override
	public String getUser() {
		return user;
	}

	@Override
	public boolean isConnected() {
		return connected;
	}

	@Override
	public boolean isAuthenticated() {
		return authenticated;
	}

	@Override
	public synchronized void connect() throws SmackException, IOException, XMPPException {
		if (connected) {
			return;
		}
		// Set in advance so an empty host list still throws. Otherwise the last host's connect
		// error is thrown.
		IOException failure = new IOException("No server address for " + getServiceName());
		Socket opened = null;
		for (Object[] host : config.getHostAddresses()) {
			try {
				Socket candidate = new Socket();
				// Each entry holds a host name and a port. Hosts are tried in order with a 10 s
				// connect timeout each, and the first that connects is used.
				candidate.connect(new InetSocketAddress((String) host[0], (Integer) host[1]), CONNECT_TIMEOUT);
				opened = candidate;
				break;
			} catch (IOException e) {
				DebugLog.e(TAG, "connect to " + host[0] + ":" + host[1] + " failed", e);
				failure = e;
			}
		}
		if (opened == null) {
			throw failure;
		}
		socket = opened;
		reader = new InputStreamReader(socket.getInputStream(), Charset.forName("UTF-8"));
		writer = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream(), Charset.forName("UTF-8")));
		// Reset under the monitor before the reader starts, so waitForFeatures cannot see features
		// or a failure left over from an earlier socket.
		synchronized (streamState) {
			featuresReceived = false;
			readerFailure = null;
		}
		done = false;
		// The reader thread keeps its own reference, because the field is replaced on the next
		// connect.
		final Reader in = reader;
		Thread readerThread = new Thread(new Runnable() {
			@Override
			public void run() {
				readPackets(in);
			}
		}, "xmpp reader");
		readerThread.setDaemon(true);
		readerThread.start();
		try {
			openStream();
			waitForFeatures();
		} catch (SmackException | IOException e) {
			shutdown();
			throw e;
		}
		// Set only after the features arrive, so sendPacket refuses stanzas during the handshake;
		// the stream header uses writeRaw directly.
		connected = true;
		notifyConnectionListeners(new ListenerCall() {
			@Override
			public void call(ConnectionListener listener) {
				listener.connected(XMPPTCPConnection.this);
			}
		});
	}

	@Override
	public synchronized void login(String username, String password) throws XMPPException, SmackException, IOException {
		if (!connected) {
			throw new SmackException.NotConnectedException();
		}
		if (authenticated) {
			throw new SmackException("Already logged in");
		}
		// Cleared under the monitor before the auth element is written, so SASL replies from an
		// earlier attempt are not taken for this one. featuresReceived is cleared so the wait
		// after the stream restart needs new features.
		synchronized (streamState) {
			if (!mechanisms.contains("SCRAM-SHA-1")) {
				throw new SmackException("Server offers no SASL SCRAM-SHA-1 login");
			}
			saslSuccess = null;
			saslCondition = null;
			saslChallenge = null;
			featuresReceived = false;
		}
		// SCRAM-SHA-1 (RFC 5802) without channel binding: only a proof of the password is sent
		byte[] nonce = new byte[18];
		new SecureRandom().nextBytes(nonce);
		String clientNonce = Base64.encodeToString(nonce, Base64.NO_WRAP);
		// '=' and ',' in the user name are escaped as =3D and =2C, with '=' done first so the
		// escape's own '=' is not escaped again. E.g. user "a,b" gives "n=a=2Cb,r=" followed by
		// the nonce.
		String clientFirst = "n=" + username.replace("=", "=3D").replace(",", "=2C") + ",r=" + clientNonce;
		// The header before clientFirst goes only into the sent text; authMessage starts at the
		// bare clientFirst.
		writeRaw("<auth xmlns='" + SASL_NS + "' mechanism='SCRAM-SHA-1'>" + base64("n,," + clientFirst) + "</auth>");
		String serverFirst = saslReply(false);
		String serverNonce = scramValue(serverFirst, "r=");
		// The server's nonce must start with the client's nonce, or the reply does not belong to
		// this exchange and login stops.
		if (!serverNonce.startsWith(clientNonce)) {
			throw new SmackException.AuthException("SCRAM-SHA-1 server nonce does not extend the client nonce");
		}
		String clientFinal = "c=biws,r=" + serverNonce;
		// authMessage joins clientFirst, serverFirst and clientFinal without the proof. Both the
		// proof and the expected server signature are HMACs over it.
		String authMessage = clientFirst + "," + serverFirst + "," + clientFinal;
		byte[] serverSignature;
		try {
			// The salted password is PBKDF2 with HMAC-SHA1 over the password, using the server's
			// salt s and iteration count i. Its length is 160 bits, the size of a SHA-1 output, so
			// it XORs byte for byte with the client key.
			byte[] salted = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(new PBEKeySpec(
					password.toCharArray(), Base64.decode(scramValue(serverFirst, "s="), Base64.DEFAULT),
					Integer.parseInt(scramValue(serverFirst, "i=")), 160)).getEncoded();
			byte[] clientKey = hmac(salted, "Client Key");
			// The proof is ClientKey XOR HMAC(SHA-1(ClientKey), authMessage), so the password
			// itself never goes on the wire.
			byte[] proof = hmac(MessageDigest.getInstance("SHA-1").digest(clientKey), authMessage);
			for (int i = 0; i < proof.length; i++) {
				proof[i] ^= clientKey[i];
			}
			clientFinal += ",p=" + Base64.encodeToString(proof, Base64.NO_WRAP);
			serverSignature = hmac(hmac(salted, "Server Key"), authMessage);
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			throw new SmackException("Bad SCRAM-SHA-1 challenge", e);
		}
		writeRaw("<response xmlns='" + SASL_NS + "'>" + base64(clientFinal) + "</response>");
		// saslReply(true) returns the decoded text of the success element. Its v value must equal
		// the computed server signature, which shows the server knows the salted password.
		if (!Base64.encodeToString(serverSignature, Base64.NO_WRAP).equals(scramValue(saslReply(true), "v="))) {
			throw new SmackException.AuthException("SCRAM-SHA-1 server signature does not match");
		}
		// After SASL success the stream restarts. A new header is sent, and the reader, already on
		// a fresh parser, delivers new features.
		openStream();
		waitForFeatures();

		// Bind uses the normal collector path, so it relies on connected being true and on the
		// reply timeout.
		Bind bind = new Bind(ConnectionConfiguration.RESOURCE);
		Packet bound = createPacketCollectorAndSend(bind).nextResultOrThrow();
		if (!(bound instanceof Bind) || ((Bind) bound).jid == null) {
			throw new SmackException("Resource binding gave no JID");
		}
		user = ((Bind) bound).jid;
		// sessionOffered comes from the features received after the stream restart.
		if (sessionOffered) {
			IQ session = new IQ() {
				@Override
				public CharSequence getChildElementXML() {
					return "<session xmlns='" + SESSION_NS + "'/>";
				}
			};
			session.setType(IQ.Type.SET);
			createPacketCollectorAndSend(session).nextResultOrThrow();
		}
		// Set before the login info is stored and the roster is loaded, so the reconnection loop,
		// which runs only while not authenticated, sees a finished login.
		authenticated = true;
		config.setLoginInfo(username, password);
		// A roster failure is only logged, so login still succeeds without the roster.
		try {
			getRoster().reload();
		} catch (Exception e) {
			DebugLog.e(TAG, "roster load failed", e);
		}
		sendPacket(new Presence(Presence.Type.available));
		notifyConnectionListeners(new ListenerCall() {
			@Override
			public void call(ConnectionListener listener) {
				listener.authenticated(XMPPTCPConnection.this);
			}
		});
	}

	@Override
	public void disconnect() throws SmackException.NotConnectedException {
		// done makes a second disconnect, or one after a stream failure, return without notifying
		// again.
		synchronized (closeLock) {
			if (done) {
				return;
			}
			if (connected) {
				try {
					// The unavailable presence and the stream close are written in one call, and
					// only while connected. A write error is logged and the socket is closed
					// anyway.
					writeRaw(new Presence(Presence.Type.unavailable).toXML() + "</stream:stream>");
				} catch (IOException e) {
					DebugLog.e(TAG, "", e);
				}
			}
			shutdown();
		}
		// Listeners are notified after closeLock is released.
		notifyConnectionListeners(new ListenerCall() {
			@Override
			public void call(ConnectionListener listener) {
				listener.connectionClosed();
			}
		});
	}

	@Override
	public void sendPacket(Packet packet) throws SmackException.NotConnectedException {
		if (!connected) {
			throw new SmackException.NotConnectedException();
		}
		try {
			writeRaw(packet.toXML());
		} catch (IOException e) {
			// A write error counts as a broken stream: the socket closes and listeners hear
			// connectionClosedOnError, which can start reconnection.
			connectionFailed(e);
			throw new SmackException.NotConnectedException();
		}
	}

	private void writeRaw(CharSequence xml) throws IOException {
		// writeLock keeps concurrent senders from interleaving their XML and keeps each write
		// together with its flush.
		synchronized (writeLock) {
			if (EngineConfiguration.SMACK_DEBUG) {
				// the SASL elements carry the user name and the password's proof
				String text = xml.toString();
				DebugLog.d(TAG, "SENT: " + (text.startsWith("<auth ") ? "<auth .../>"
						: text.startsWith("<response ") ? "<response .../>" : text));
			}
			writer.write(xml.toString());
			writer.flush();
		}
	}

	private static String base64(String text) {
		// UTF-8 bytes, encoded as base64 without line breaks.
		return Base64.encodeToString(text.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
	}

	private static byte[] hmac(byte[] key, String text) throws GeneralSecurityException {
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(new SecretKeySpec(key, "HmacSHA1"));
		return mac.doFinal(text.getBytes(Charset.forName("UTF-8")));
	}

	/**
	 * The value of a SCRAM attribute ("r=", "s=", "i=", "v=") in a server message.
	 */
	private static String scramValue(String message, String attribute) throws SmackException {
		// Splits on commas and returns the first part with the prefix. E.g. for
		// "r=abc,s=xyz,i=4096" and "i=" it returns "4096".
		for (String part : message.split(",")) {
			if (part.startsWith(attribute)) {
				return part.substring(attribute.length());
			}
		}
		throw new SmackException("SCRAM-SHA-1 server message without " + attribute);
	}

	private void openStream() throws IOException {
		// The service name is escaped because it sits inside a quoted attribute.
		writeRaw("<stream:stream to='" + XmlStringBuilder.escape(getServiceName())
				+ "' xmlns='jabber:client' xmlns:stream='" + STREAM_NS + "' version='1.0'>");
	}

	private interface Condition {
		boolean met();
	}

	/**
	 * Waits on streamState (held by the caller) until the condition holds, the reader failed or
	 * the reply timeout passed.
	 */
	private void waitFor(Condition condition) throws IOException {
		// The deadline is fixed once, so wakeups for other state changes only shorten the next
		// wait rather than restart it.
		long deadline = System.currentTimeMillis() + getPacketReplyTimeout();
		while (!condition.met() && readerFailure == null) {
			long left = deadline - System.currentTimeMillis();
			if (left <= 0) {
				break;
			}
			try {
				streamState.wait(left);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				break;
			}
		}
		// A timeout without a reader failure returns normally; the caller rechecks its own
		// condition and throws NoResponseException.
		if (!condition.met() && readerFailure != null) {
			throw new IOException("Connection failed", readerFailure);
		}
	}

	/**
	 * Waits for the server's next SASL challenge or, with outcome, for its success, and returns the
	 * element's decoded text. A failure, or a success before the last step, fails the login.
	 */
	private String saslReply(final boolean outcome) throws IOException, SmackException {
		synchronized (streamState) {
			waitFor(new Condition() {
				@Override
				public boolean met() {
					// With outcome, only a SASL result ends the wait. Without it, a challenge also
					// ends it. A failure also sets saslSuccess, so it ends the wait in both cases.
					return saslSuccess != null || (!outcome && saslChallenge != null);
				}
			});
			// Checked in order: nothing arrived, a failure, a success during the challenge step,
			// and only then the text is decoded. E.g. a failure in place of the first challenge
			// sets saslSuccess to false and ends in AuthException with the server's condition.
			if (saslSuccess == null && (outcome || saslChallenge == null)) {
				throw new SmackException.NoResponseException();
			}
			if (saslSuccess != null && !saslSuccess) {
				throw new SmackException.AuthException(saslCondition);
			}
			if (saslSuccess != null && !outcome) {
				throw new SmackException.AuthException("SASL success before the SCRAM-SHA-1 proof");
			}
			String text = saslChallenge;
			// Consumed, so the next step waits for a new challenge instead of reading this one
			// again.
			saslChallenge = null;
			try {
				return new String(Base64.decode(text, Base64.DEFAULT), Charset.forName("UTF-8"));
			} catch (IllegalArgumentException e) {
				throw new SmackException("Bad SASL data from the server", e);
			}
		}
	}

	private void waitForFeatures() throws IOException, SmackException.NoResponseException {
		synchronized (streamState) {
			waitFor(new Condition() {
				@Override
				public boolean met() {
					return featuresReceived;
				}
			});
			if (!featuresReceived) {
				throw new SmackException.NoResponseException();
			}
		}
	}

	/**
	 * Closes the socket; the reader thread then ends quietly.
	 */
	private void shutdown() {
		synchronized (closeLock) {
			closeSocket();
		}
	}

	private void closeSocket() {
		// done is set first, so the reader loop and connectionFailed treat the coming socket error
		// as a local close.
		done = true;
		connected = false;
		authenticated = false;
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (IOException e) {
			DebugLog.e(TAG, "", e);
		}
		socket = null;
	}

	/**
	 * The stream broke or the server ended it: close and tell the listeners, unless this side
	 * already closed it.
	 */
	private void connectionFailed(final Exception e) {
		synchronized (closeLock) {
			// After a local close the reader's resulting exception is dropped, with no listener
			// call and so no reconnection.
			if (done) {
				return;
			}
			closeSocket();
		}
		// readerFailure wakes any thread in waitFor, which then throws IOException instead of
		// waiting out the timeout.
		synchronized (streamState) {
			readerFailure = e;
			streamState.notifyAll();
		}
		DebugLog.e(TAG, "connection closed on error", e);
		notifyConnectionListeners(new ListenerCall() {
			@Override
			public void call(ConnectionListener listener) {
				listener.connectionClosedOnError(e);
			}
		});
	}

	private static XmlPullParser newParser(Reader in) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		// Namespace processing lets getNamespace tell stream, SASL and client elements apart.
		parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
		parser.setInput(in);
		return parser;
	}

	private void readPackets(Reader in) {
		try {
			XmlPullParser parser = newParser(in);
			while (!done) {
				int event = parser.next();
				if (event == XmlPullParser.START_TAG) {
					// Depth 1 is the stream element: its start tag is skipped, and its end tag
					// means the server closed the stream.
					if (parser.getDepth() == 1) {
						continue; // the server's stream header
					}
					String name = parser.getName();
					String namespace = parser.getNamespace();
					if (STREAM_NS.equals(namespace) && "features".equals(name)) {
						parseFeatures(parser);
					} else if (STREAM_NS.equals(namespace) && "error".equals(name)) {
						StreamErrorPacket streamError = parseStreamError(parser);
						// The stream error also reaches collectors and listeners before the close
						// is reported.
						processPacket(streamError);
						connectionFailed(new XMPPException.StreamErrorException(streamError));
						return;
					} else if (SASL_NS.equals(namespace) && "challenge".equals(name)) {
						saslChallenge(readText(parser));
					} else if (SASL_NS.equals(namespace) && "success".equals(name)) {
						saslChallenge(readText(parser)); // the server signature
						// the server restarts its stream after this element: parse it afresh
						parser = newParser(in);
						saslDone(true, null);
					} else if (SASL_NS.equals(namespace) && "failure".equals(name)) {
						// The name of the failure's first non-text child, e.g. not-authorized,
						// becomes the condition in AuthException.
						saslDone(false, parseFailure(parser));
					} else if ("message".equals(name)) {
						processPacket(parseMessage(parser));
					} else if ("presence".equals(name)) {
						processPacket(parsePresence(parser));
					} else if ("iq".equals(name)) {
						processPacket(parseIQ(parser));
					} else {
						skipElement(parser);
					}
				} else if (event == XmlPullParser.END_TAG && parser.getDepth() == 1) {
					throw new IOException("Stream closed by the server");
				} else if (event == XmlPullParser.END_DOCUMENT) {
					throw new IOException("Stream ended");
				}
			}
		} catch (Exception e) {
			// Every exception, including a parse error or a closed socket, goes to
			// connectionFailed, which ignores it after a local close.
			connectionFailed(e);
		}
	}

	private void saslChallenge(String text) {
		synchronized (streamState) {
			saslChallenge = text;
			streamState.notifyAll();
		}
	}

	private void saslDone(boolean success, String condition) {
		synchronized (streamState) {
			saslSuccess = success;
			saslCondition = condition;
			streamState.notifyAll();
		}
	}

	private void parseFeatures(XmlPullParser parser) throws Exception {
		Set<String> offered = new HashSet<String>();
		boolean session = false;
		int depth = parser.getDepth();
		while (true) {
			int event = parser.next();
			if (event == XmlPullParser.START_TAG) {
				if ("mechanism".equals(parser.getName())) {
					offered.add(parser.nextText().trim());
				} else if ("session".equals(parser.getName()) && SESSION_NS.equals(parser.getNamespace())) {
					session = true;
				}
			} else if (event == XmlPullParser.END_TAG && parser.getDepth() == depth) {
				break;
			}
		}
		synchronized (streamState) {
			// Features with no mechanisms, such as those after the stream restart, keep the
			// earlier list instead of emptying it.
			if (!offered.isEmpty()) {
				mechanisms.clear();
				mechanisms.addAll(offered);
			}
			// Overwritten by each features element, so login sees the value from the latest one.
			sessionOffered = session;
			featuresReceived = true;
			streamState.notifyAll();
		}
	}

	private static StreamErrorPacket parseStreamError(XmlPullParser parser) throws Exception {
		String condition = null;
		String text = null;
		int depth = parser.getDepth();
		while (true) {
			int event = parser.next();
			if (event == XmlPullParser.START_TAG) {
				if ("text".equals(parser.getName())) {
					text = parser.nextText();
				} else {
					// Any non-text child gives the condition, and a later one replaces an earlier
					// one.
					condition = parser.getName();
					skipElement(parser);
				}
			} else if (event == XmlPullParser.END_TAG && parser.getDepth() == depth) {
				break;
			}
		}
		return new StreamErrorPacket(condition, text);
	}

	private static String parseFailure(XmlPullParser parser) throws Exception {
		String condition = null;
		int depth = parser.getDepth();
		while (true) {
			int event = parser.next();
			if (event == XmlPullParser.START_TAG) {
				// Only the first non-text child is kept as the condition; every child is skipped
				// whole.
				if (condition == null && !"text".equals(parser.getName())) {
					condition = parser.getName();
				}
				skipElement(parser);
			} else if (event == XmlPullParser.END_TAG && parser.getDepth() == depth) {
				break;
			}
		}
		return condition;
	}

	private static void readCommon(Packet packet, XmlPullParser parser) {
		packet.setPacketID(parser.getAttributeValue("", "id"));
		packet.setTo(parser.getAttributeValue("", "to"));
		packet.setFrom(parser.getAttributeValue("", "from"));
	}

	/**
	 * Body, custom tags (plain child elements holding text), error and known extensions.
	 */
	private static Message parseMessage(XmlPullParser parser) throws Exception {
		Message message = new Message();
		readCommon(message, parser);
		message.setType(Message.Type.fromString(parser.getAttributeValue("", "type")));
		int depth = parser.getDepth();
		while (true) {
			int event = parser.next();
			if (event == XmlPullParser.START_TAG) {
				String name = parser.getName();
				String namespace = parser.getNamespace();
				// error is matched by name in any namespace. body and the other client-namespace
				// children are read as text. subject and thread go to extension handling, which
				// skips them when no provider is registered.
				if ("error".equals(name)) {
					message.setError(parseError(parser));
				} else if (CLIENT_NS.equals(namespace) && "body".equals(name)) {
					message.setBody(readText(parser));
				} else if (CLIENT_NS.equals(namespace) && !"subject".equals(name) && !"thread".equals(name)) {
					message.addCustomTag(name, readText(parser));
				} else {
					addExtension(message, parser);
				}
			} else if (event == XmlPullParser.END_TAG && parser.getDepth() == depth) {
				break;
			}
		}
		return message;
	}

	private static Presence parsePresence(XmlPullParser parser) throws Exception {
		Presence.Type type;
		try {
			// A value that fromString rejects with IllegalArgumentException is taken as available.
			type = Presence.Type.fromString(parser.getAttributeValue("", "type"));
		} catch (IllegalArgumentException e) {
			type = Presence.Type.available;
		}
		Presence presence = new Presence(type);
		readCommon(presence, parser);
		int depth = parser.getDepth();
		while (true) {
			int event = parser.next();
			if (event == XmlPullParser.START_TAG) {
				String name = parser.getName();
				if ("error".equals(name)) {
					presence.setError(parseError(parser));
				} else if ("status".equals(name) && CLIENT_NS.equals(parser.getNamespace())) {
					presence.setStatus(readText(parser));
				} else {
					addExtension(presence, parser);
				}
			} else if (event == XmlPullParser.END_TAG && parser.getDepth() == depth) {
				break;
			}
		}
		return presence;
	}

	/**
	 * The child is parsed by the provider registered for its name and namespace; without one the
	 * IQ comes back as an IQ with no child.
	 */
	private static IQ parseIQ(XmlPullParser parser) throws Exception {
		// The attributes are read first, while the parser is still on the iq start tag; the loop
		// moves it away.
		String id = parser.getAttributeValue("", "id");
		String to = parser.getAttributeValue("", "to");
		String from = parser.getAttributeValue("", "from");
		IQ.Type type = IQ.Type.fromString(parser.getAttributeValue("", "type"));
		IQ iq = null;
		XMPPError error = null;
		int depth = parser.getDepth();
		while (true) {
			int event = parser.next();
			if (event == XmlPullParser.START_TAG) {
				if ("error".equals(parser.getName())) {
					error = parseError(parser);
				} else {
					IQProvider provider = ProviderManager.getIQProvider(parser.getName(), parser.getNamespace());
					// Only the first child with a provider is parsed; later children and children
					// with no provider are skipped.
					if (provider != null && iq == null) {
						iq = provider.parseIQ(parser);
					} else {
						skipElement(parser);
					}
				}
			} else if (event == XmlPullParser.END_TAG && parser.getDepth() == depth) {
				break;
			}
		}
		if (iq == null) {
			iq = new IQ() {
				@Override
				public CharSequence getChildElementXML() {
					return null;
				}
			};
		}
		// The common attributes and the error are set after parsing, because the provider creates
		// the IQ object.
		iq.setPacketID(id);
		iq.setTo(to);
		iq.setFrom(from);
		iq.setType(type);
		iq.setError(error);
		return iq;
	}

	private static XMPPError parseError(XmlPullParser parser) throws Exception {
		String type = parser.getAttributeValue("", "type");
		String condition = null;
		String text = null;
		int depth = parser.getDepth();
		while (true) {
			int event = parser.next();
			if (event == XmlPullParser.START_TAG) {
				if ("text".equals(parser.getName())) {
					text = readText(parser);
				} else {
					// The first non-text child names the condition, e.g. item-not-found inside an
					// error of type cancel gives condition item-not-found.
					if (condition == null) {
						condition = parser.getName();
					}
					skipElement(parser);
				}
			} else if (event == XmlPullParser.END_TAG && parser.getDepth() == depth) {
				break;
			}
		}
		return new XMPPError(type, condition, text);
	}

	private static void addExtension(Packet packet, XmlPullParser parser) throws Exception {
		PacketExtensionProvider provider = ProviderManager.getExtensionProvider(parser.getName(), parser.getNamespace());
		if (provider == null) {
			skipElement(parser);
			return;
		}
		PacketExtension extension = provider.parseExtension(parser);
		// A provider may return null, and then nothing is added.
		if (extension != null) {
			packet.addExtension(extension);
		}
	}

	/**
	 * The text of the current element; nested elements are skipped.
	 */
	private static String readText(XmlPullParser parser) throws Exception {
		StringBuilder text = new StringBuilder();
		// Reads up to the end tag at the starting depth, keeping direct text only; e.g.
		// <body>a<x>b</x>c</body> gives "ac".
		int depth = parser.getDepth();
		while (true) {
			int event = parser.next();
			if (event == XmlPullParser.TEXT) {
				text.append(parser.getText());
			} else if (event == XmlPullParser.START_TAG) {
				skipElement(parser);
			} else if (event == XmlPullParser.END_TAG && parser.getDepth() == depth) {
				return text.toString();
			}
		}
	}

	private static void skipElement(XmlPullParser parser) throws Exception {
		int depth = parser.getDepth();
		// Must be called on a start tag. It consumes events until the matching end tag at the same
		// depth, so all descendants are skipped.
		while (!(parser.next() == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
			// skip the content
		}
	}

	/**
	 * Resource binding: the request names the resource, the result carries the full JID.
	 */
	static class Bind extends IQ {
		private final String resource;
		/**
		 * Set by the bind provider from the jid child of the server's result; null on the request.
		 */
		String jid;

		Bind(String resource) {
			this.resource = resource;
			setType(Type.SET);
		}

		@Override
		public CharSequence getChildElementXML() {
			XmlStringBuilder xml = new XmlStringBuilder();
			xml.halfOpenElement("bind").xmlnsAttribute(BIND_NS).rightAngelBracket();
			xml.optElement("resource", resource);
			return xml.closeElement("bind").toString();
		}
	}
}
