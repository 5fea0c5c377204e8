package com.seltalix.sdk;

/**
 * Result of a Facebook share: true when it was posted.
 */
public interface ShareCallBack {
	/**
	 * GameviewPayInterface passes this flag unchanged to ClientJNI.onFBShare.
	 */
	void callBack(boolean success);
}
