package com.seltalix.sdk;

import android.app.Activity;

/**
 * Called when the player dismisses the exit dialog.
 */
public interface CannelCallback {
	void cannel(Activity activity);
}
