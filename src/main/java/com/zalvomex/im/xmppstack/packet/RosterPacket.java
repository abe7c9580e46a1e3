/*
 * Represents a roster query as a version plus a list of items, each holding a jid, name,
 * subscription type and request state. Provider builds a RosterPacket from an incoming query
 * element by reading every item child, and getChildElementXML writes the version and items back
 * out as a query element.
 */
package com.zalvomex.im.xmppstack.packet;

import com.zalvomex.im.xmppstack.provider.IQProvider;
import com.zalvomex.im.xmppstack.util.XmlStringBuilder;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The roster query (jabber:iq:roster): the contact list with its version, a roster push, or a
 * change sent by the client.
 */
public class RosterPacket extends IQ {

	public static final String NAMESPACE = "jabber:iq:roster";

	public enum ItemType {
		none, to, from, both, remove
	}

	/**
	 * State of a buddy request as the request store keeps it.
	 */
	public enum ItemStatus {
		/** a request from the other party waits for an answer */
		SUBSCRIPTION_PENDING_IN("in"),
		/** a request sent to the other party waits for an answer (ask="subscribe") */
		SUBSCRIPTION_PENDING_OUT("out");

		private final String value;

		ItemStatus(String value) {
			this.value = value;
		}

		/**
		 * Gives the short code "in" or "out" instead of the constant name.
		 */
		@Override
		public String toString() {
			return value;
		}
	}

	public static class Item {
		private final String user;
		private String name;
		private ItemType itemType;
		private ItemStatus itemStatus;

		public Item(String user, String name) {
			this.user = user;
			this.name = name;
		}

		public String getUser() {
			return user;
		}

		public String getName() {
			return name;
		}

		public ItemType getItemType() {
			return itemType;
		}

		public void setItemType(ItemType itemType) {
			this.itemType = itemType;
		}

		public ItemStatus getItemStatus() {
			return itemStatus;
		}

		public void setItemStatus(ItemStatus itemStatus) {
			this.itemStatus = itemStatus;
		}

		/**
		 * Writes a self-closing item element; subscription appears only when a type is set, and
		 * itemStatus is not written.
		 */
		CharSequence toXML() {
			XmlStringBuilder xml = new XmlStringBuilder();
			xml.halfOpenElement("item").attribute("jid", user).optAttribute("name", name);
			if (itemType != null) {
				xml.attribute("subscription", itemType.name());
			}
			return xml.closeEmptyElement().toString();
		}
	}

	private final List<Item> items = new ArrayList<Item>();
	private String version;

	public void addRosterItem(Item item) {
		items.add(item);
	}

	public Collection<Item> getRosterItems() {
		return new ArrayList<Item>(items);
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	@Override
	public CharSequence getChildElementXML() {
		XmlStringBuilder xml = new XmlStringBuilder();
		xml.halfOpenElement("query").xmlnsAttribute(NAMESPACE).optAttribute("ver", version).rightAngelBracket();
		for (Item item : items) {
			xml.append(item.toXML());
		}
		return xml.closeElement("query").toString();
	}

	public static class Provider implements IQProvider {
		@Override
		public IQ parseIQ(XmlPullParser parser) throws Exception {
			RosterPacket roster = new RosterPacket();
			roster.setVersion(parser.getAttributeValue("", "ver"));
			// This is the depth of the query start tag; its end tag has the same depth while item
			// tags sit one level deeper, so the loop stops only at the close of query.
			int depth = parser.getDepth();
			while (true) {
				int event = parser.next();
				if (event == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
					Item item = new Item(parser.getAttributeValue("", "jid"), parser.getAttributeValue("", "name"));
					String subscription = parser.getAttributeValue("", "subscription");
					// A missing subscription attribute means none; an unknown value makes valueOf
					// throw IllegalArgumentException, which parseIQ passes on to its caller.
					item.setItemType(subscription == null ? ItemType.none : ItemType.valueOf(subscription));
					// Only ask="subscribe" is read, and it gives SUBSCRIPTION_PENDING_OUT; this
					// parser never sets SUBSCRIPTION_PENDING_IN, so those items keep a null
					// status.
					if ("subscribe".equals(parser.getAttributeValue("", "ask"))) {
						item.setItemStatus(ItemStatus.SUBSCRIPTION_PENDING_OUT);
					}
					roster.addRosterItem(item);
				} else if (event == XmlPullParser.END_TAG && parser.getDepth() == depth) {
					break;
				}
			}
			return roster;
		}
	}
}
