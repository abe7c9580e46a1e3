package com.zalvomex.im.xmppstack;

/**
 * Failures of the XMPP client itself (no reply, no connection, not logged in, refused login).
 */
public class SmackException extends Exception {

	private static final long serialVersionUID = 1L;

	public SmackException(String message) {
		super(message);
	}

	public SmackException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * No reply came within the connection's reply timeout.
	 */
	public static class NoResponseException extends SmackException {
		private static final long serialVersionUID = 1L;

		public NoResponseException() {
			super("No response received within reply timeout");
		}
	}

	public static class NotConnectedException extends SmackException {
		private static final long serialVersionUID = 1L;

		public NotConnectedException() {
			super("Client is not, or no longer, connected");
		}
	}

	public static class NotLoggedInException extends SmackException {
		private static final long serialVersionUID = 1L;

		public NotLoggedInException() {
			super("Client is not logged in");
		}
	}

	/**
	 * The server refused the credentials (SASL failure; the message is the SASL condition), or did
	 * not prove that it knows them (SCRAM server nonce or signature).
	 */
	public static class AuthException extends SmackException {
		private static final long serialVersionUID = 1L;

		public AuthException(String condition) {
			super(condition);
		}
	}
}
