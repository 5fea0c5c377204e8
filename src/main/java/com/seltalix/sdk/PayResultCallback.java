package com.seltalix.sdk;

/**
 * Result of a payment for the game: code 1000 success, 1001 cancel, others failure.
 */
public interface PayResultCallback {
	/**
	 * Any code other than 1000 or 1001 counts as failure, including ones not listed.
	 */
	void payResultCallback(int code, String message, int currencyNum);
}
