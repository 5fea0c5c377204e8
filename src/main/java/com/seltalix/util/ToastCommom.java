/*
 * Lazily creates one shared instance on first call, then shows each message as a short Toast in
 * whatever context the caller passes.
 */
package com.seltalix.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows the SDK's short messages as a Toast.
 */
public class ToastCommom {

	private static ToastCommom toastCommom;

	private ToastCommom() {
	}

	public static ToastCommom createToastConfig() {
		if (toastCommom == null) {
			toastCommom = new ToastCommom();
		}
		return toastCommom;
	}

	public void ToastShow(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
