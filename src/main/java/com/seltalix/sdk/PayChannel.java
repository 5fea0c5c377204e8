package com.seltalix.sdk;

import android.content.Intent;

/**
 * A payment service (e.g. Google Play billing) that a pay screen drives.
 */
public interface PayChannel {
	/**
	 * The price is passed as a float, so amounts like 0.1 are not held exactly.
	 */
	void buyProduct(String app_trade_id, String product, String payload1,
			String currencyCode, float price, Object payload3);

	void dispose();

	/**
	 * The pay screen forwards its onActivityResult here, so the channel sees the results of
	 * activities it started.
	 */
	void handleActivityResult(int requestCode, int resultCode, Intent data);
}
