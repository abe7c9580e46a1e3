/*
 * Accumulates XML text in one StringBuilder through chained calls, each of which appends and
 * returns the same builder. A caller opens a tag with halfOpenElement, adds attributes, then ends
 * with closeEmptyElement, or with rightAngelBracket followed by content and closeElement. Nothing
 * checks that order or that tags balance. Values given to attribute and element pass through
 * escape, while append inserts text unchanged.
 */
package com.zalvomex.im.xmppstack.util;

/**
 * Builds XML text for stanzas; attribute values and element text are escaped.
 */
public class XmlStringBuilder {

	private final StringBuilder sb = new StringBuilder();

	public XmlStringBuilder halfOpenElement(String name) {
		sb.append('<').append(name);
		return this;
	}

	public XmlStringBuilder xmlnsAttribute(String namespace) {
		return attribute("xmlns", namespace);
	}

	public XmlStringBuilder rightAngelBracket() {
		sb.append('>');
		return this;
	}

	/**
	 * A null value is written as an empty attribute.
	 */
	public XmlStringBuilder attribute(String name, String value) {
		sb.append(' ').append(name).append("='").append(escape(value)).append('\'');
		return this;
	}

	/**
	 * Unlike attribute, a null value leaves the attribute out entirely.
	 */
	public XmlStringBuilder optAttribute(String name, String value) {
		if (value != null) {
			attribute(name, value);
		}
		return this;
	}

	public XmlStringBuilder closeEmptyElement() {
		sb.append("/>");
		return this;
	}

	public XmlStringBuilder closeElement(String name) {
		sb.append("</").append(name).append('>');
		return this;
	}

	/**
	 * Writes <name>content</name> with the content escaped; null content gives an empty pair of
	 * tags.
	 */
	public XmlStringBuilder element(String name, String content) {
		halfOpenElement(name).rightAngelBracket();
		sb.append(escape(content));
		return closeElement(name);
	}

	public XmlStringBuilder optElement(String name, String content) {
		if (content != null) {
			element(name, content);
		}
		return this;
	}

	/**
	 * Appends XML that is already built, such as a child element or an extension.
	 */
	public XmlStringBuilder append(CharSequence xml) {
		// Null is skipped; the text is not escaped, so it must already be valid XML.
		if (xml != null) {
			sb.append(xml);
		}
		return this;
	}

	/**
	 * Replaces the five XML special characters with entities, so a'b<c becomes a&apos;b&lt;c; null
	 * becomes the empty string.
	 */
	public static String escape(String text) {
		if (text == null) {
			return "";
		}
		StringBuilder out = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '<':
				out.append("&lt;");
				break;
			case '>':
				out.append("&gt;");
				break;
			case '&':
				out.append("&amp;");
				break;
			case '\'':
				out.append("&apos;");
				break;
			case '"':
				out.append("&quot;");
				break;
			default:
				out.append(c);
			}
		}
		return out.toString();
	}

	@Override
	public String toString() {
		return sb.toString();
	}
}
