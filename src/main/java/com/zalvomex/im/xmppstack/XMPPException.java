/*
 * Two kinds of server-reported error. XMPPErrorException wraps the XMPPError of an error reply and
 * uses its string form as the message. StreamErrorException wraps the stream error that ended the
 * stream; ReconnectionManager checks its condition for a conflict.
 */
package com.zalvomex.im.xmppstack;

import com.zalvomex.im.xmppstack.packet.StreamErrorPacket;
import com.zalvomex.im.xmppstack.packet.XMPPError;

/**
 * Errors that the server reported.
 */
public abstract class XMPPException extends Exception {

	private static final long serialVersionUID = 1L;

	protected XMPPException(String message) {
		super(message);
	}

	/**
	 * A reply of type error.
	 */
	public static class XMPPErrorException extends XMPPException {
		private static final long serialVersionUID = 1L;
		private final XMPPError error;

		public XMPPErrorException(XMPPError error) {
			super(String.valueOf(error));
			this.error = error;
		}

		public XMPPError getXMPPError() {
			return error;
		}
	}

	/**
	 * The server ended the stream with a stream error.
	 */
	public static class StreamErrorException extends XMPPException {
		private static final long serialVersionUID = 1L;
		private final StreamErrorPacket streamError;

		public StreamErrorException(StreamErrorPacket streamError) {
			// The message carries the condition, so a logged exception shows why the stream ended.
			super("Stream error: " + streamError.getCondition());
			this.streamError = streamError;
		}

		public StreamErrorPacket getStreamError() {
			return streamError;
		}
	}
}
