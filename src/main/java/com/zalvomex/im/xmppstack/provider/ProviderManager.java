/*
 * Keeps two process-wide registries, one for IQ child parsers and one for stanza extension
 * parsers, each keyed by element name and namespace joined into one string. The static block fills
 * them with the built-in providers when the class is first loaded, and other classes can add more
 * later, as DeliveryReceiptManager does for delay stamps. A lookup returns null when nothing is
 * registered under that pair. A later add for the same pair replaces the earlier provider.
 */
package com.zalvomex.im.xmppstack.provider;

import com.zalvomex.im.xmppstack.groupchat.GroupChat;
import com.zalvomex.im.xmppstack.packet.Request;
import com.zalvomex.im.xmppstack.packet.RosterPacket;
import com.zalvomex.im.xmppstack.packet.Slot;
import com.zalvomex.im.xmppstack.ping.packet.Ping;
import com.zalvomex.im.xmppstack.receipts.DeliveryReceipt;
import com.zalvomex.im.xmppstack.receipts.DeliveryReceiptRequest;
import com.zalvomex.im.xmppstack.voiceforward.VoiceForward;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The parsers for IQ children and stanza extensions, by element name and namespace. The ones
 * the SDK needs are registered here.
 */
public final class ProviderManager {

	/**
	 * ConcurrentHashMap lets other classes' static initialisers register providers while lookups
	 * run on another thread, without locking; it refuses a null provider with a
	 * NullPointerException.
	 */
	private static final ConcurrentHashMap<String, IQProvider> iqProviders = new ConcurrentHashMap<String, IQProvider>();
	private static final ConcurrentHashMap<String, PacketExtensionProvider> extensionProviders =
			new ConcurrentHashMap<String, PacketExtensionProvider>();

	static {
		addIQProvider("query", RosterPacket.NAMESPACE, new RosterPacket.Provider());
		addIQProvider(Ping.ELEMENT, Ping.NAMESPACE, new Ping.Provider());
		addIQProvider("slot", Request.NAMESPACE, new Slot.Provider());
		addIQProvider(GroupChat.ELEMENT_NAME, GroupChat.NAMESPACE, new GroupChat());
		addIQProvider(VoiceForward.ELEMENT_NAME, VoiceForward.NAMESPACE, new VoiceForward());
		addExtensionProvider(DeliveryReceipt.ELEMENT, DeliveryReceipt.NAMESPACE, new DeliveryReceipt.Provider());
		// The request is registered under DeliveryReceipt's namespace, because both receipt
		// elements share it.
		addExtensionProvider(DeliveryReceiptRequest.ELEMENT, DeliveryReceipt.NAMESPACE, new DeliveryReceiptRequest.Provider());
	}

	private ProviderManager() {
	}

	/**
	 * Joins the parts with '#', so "ping" and "urn:xmpp:ping" give "ping#urn:xmpp:ping"; a null
	 * part becomes the text "null" rather than failing.
	 */
	private static String key(String elementName, String namespace) {
		return elementName + "#" + namespace;
	}

	public static void addIQProvider(String elementName, String namespace, IQProvider provider) {
		iqProviders.put(key(elementName, namespace), provider);
	}

	public static IQProvider getIQProvider(String elementName, String namespace) {
		return iqProviders.get(key(elementName, namespace));
	}

	public static void addExtensionProvider(String elementName, String namespace, PacketExtensionProvider provider) {
		extensionProviders.put(key(elementName, namespace), provider);
	}

	public static PacketExtensionProvider getExtensionProvider(String elementName, String namespace) {
		return extensionProviders.get(key(elementName, namespace));
	}
}
