package com.seltalix.sdk;

/**
 * Result of a PayChannel back to the pay screen.
 */
public interface PayChannelCallback {
	/**
	 * Reports a finished request with the channel's return code and text.
	 */
	void onResult(int retCode, String retStr, int currencyNum);

	void failCall(String msg);
}
