package com.seltalix.sdk;

/**
 * Thrown by a pay screen started without the data it needs.
 */
public class GamePayException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * Unchecked, so pay screens can throw it without declaring it.
	 */
	public GamePayException(String message) {
		super(message);
	}
}
