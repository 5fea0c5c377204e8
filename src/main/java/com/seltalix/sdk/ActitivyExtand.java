package com.seltalix.sdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * Base activity of the SDK's screens; holds their progress dialog type.
 */
public class ActitivyExtand extends Activity {

	public static class GpProgressDialog extends ProgressDialog {
		public GpProgressDialog(Context context) {
			super(context);
		}
	}
}
