package com.brivolin.commons.sqrcode.api;

/**
 * A checked exception for API failures. The constructors that take a cause keep the underlying
 * crypto or storage error.
 */
public class SQRCodeApiException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Creates a new exception instance with the given message
	 */
	public SQRCodeApiException(String message) {
		super(message);
	}

	/**
	 * Creates a new exception instance with the given cause
	 */
	public SQRCodeApiException(Exception cause) {
		super(cause);
	}

	/**
	 * Creates a new exception instance with the given message and cause
	 */
	public SQRCodeApiException(String message, Exception cause) {
		super(message, cause);
	}
}
