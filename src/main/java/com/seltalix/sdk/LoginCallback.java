package com.seltalix.sdk;

import android.os.Bundle;

/**
 * Callback for the login result.
 */
public abstract interface LoginCallback {

	/**
	 * Called when login succeeds.
	 */
	public abstract void onSuccess(Bundle bundle);

	/**
	 * Called when login is cancelled.
	 */
	public abstract void onCancel(Bundle bundle);

}
