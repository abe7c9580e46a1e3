/*
 * Checked exception family: a base type taking a cause or a message, plus five nested subtypes for
 * wrong receipt id, wrong file message, parameter length, message type and missing connection.
 * Catching UCFIMException handles all of them, while callers can catch a subtype for one specific
 * failure.
 */
package com.zalvomex.imsdk.exception;

/**
 * Extends Exception, not RuntimeException, so methods that throw it must declare it.
 */
public class UCFIMException extends Exception {
	private static final long serialVersionUID = -6950454360338141169L;

	public UCFIMException(Throwable cause) {
		super(cause);
	}

	public UCFIMException(String message) {
		super(message);
	}

	public static class WrongReceiptIDException extends UCFIMException {
		private static final long serialVersionUID = -4427489306041206843L;
		
		public WrongReceiptIDException(Throwable cause) {
			super(cause);
		}

		public WrongReceiptIDException(String message) {
			super(message);
		}

		/**
		 * The no-argument form passes an empty message, so getMessage() returns an empty string
		 * rather than null; the base class itself offers no such constructor.
		 */
		public WrongReceiptIDException() {
			super("");
		}
	}

	public static class WrongFileMessageException extends UCFIMException {
		private static final long serialVersionUID = -7473870307549596661L;

		public WrongFileMessageException(Throwable cause) {
			super(cause);
		}

		public WrongFileMessageException(String message) {
			super(message);
		}

		public WrongFileMessageException() {
			super("");
		}
	}

	public static class ParameterLengthException extends UCFIMException {
		private static final long serialVersionUID = 7113262920286745295L;

		public ParameterLengthException(Throwable cause) {
			super(cause);
		}

		public ParameterLengthException(String message) {
			super(message);
		}

		public ParameterLengthException() {
			super("");
		}
	}

	public static class MessageTypeException extends UCFIMException {
		private static final long serialVersionUID = 4243403608040524505L;

		public MessageTypeException(Throwable cause) {
			super(cause);
		}

		public MessageTypeException(String message) {
			super(message);
		}

		public MessageTypeException() {
			super("");
		}
	}

	public static class NoConnectionException extends UCFIMException {
		private static final long serialVersionUID = 825230628654101081L;

		public NoConnectionException(Throwable cause) {
			super(cause);
		}

		public NoConnectionException(String message) {
			super(message);
		}

		public NoConnectionException() {
			super("");
		}
	}
}
