package com.seltalix.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * Modal spinner shown while the SDK waits for the server; built in code, no layout resource.
 */
public class GvProgrssDialog extends Dialog {

	private GvProgrssDialog(Context context) {
		super(context);
	}

	public static GvProgrssDialog createProgrssDialog(Context context) {
		GvProgrssDialog dialog = new GvProgrssDialog(context);
		// This must come before setContentView, because Android refuses a window feature requested
		// after content is set.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(new ProgressBar(context));
		// The transparent background leaves only the spinner visible, without a dialog frame.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Outside taps are ignored, but the back key still cancels the dialog.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
}
