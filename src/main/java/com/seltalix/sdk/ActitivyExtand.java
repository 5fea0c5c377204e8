package com.seltalix.sdk;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Holds the progress dialog type of GooglePayActivity's field.
 */
public class ActitivyExtand {

	/**
	 * Adds nothing to ProgressDialog; only the type is distinct.
	 */
	public static class GpProgressDialog extends ProgressDialog {
		public GpProgressDialog(Context context) {
			super(context);
		}
	}
}
