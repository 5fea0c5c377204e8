/*
 * Callback the ads-wall popup calls when it is dismissed.
 */
package com.seltalix.sdk;

public interface WQ_Callback_AdsWall {

	void dismissAdsWall();

}
