package com.seltalix.floatbutton;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;

/**
 * Adds and removes the floating button as an overlay window; at most one at a time.
 * isWindowShowing is read from the service's timer thread.
 */
public class FloatMyWindowManager {

	private static volatile FloatWindowSmallView smallWindow;

	public static boolean isWindowShowing() {
		return smallWindow != null;
	}

	public static void createSmallWindow(Context context, int idn, int orientation, String language, String zoneId, String roleid, String SDK_SecretKEY, boolean isWifi, int x) {
		// A second call does nothing while a window is kept, even one whose add failed.
		if (smallWindow != null) {
			return;
		}
		FloatWindowSmallView view = new FloatWindowSmallView(context, idn, orientation, language, zoneId, roleid, SDK_SecretKEY, isWifi);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		// Apps targeting Android O or later cannot use TYPE_PHONE for overlays;
		// TYPE_APPLICATION_OVERLAY takes its place.
		params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
				: WindowManager.LayoutParams.TYPE_PHONE;
		params.format = PixelFormat.RGBA_8888;
		// Touches outside the button reach the window below, and the button never takes key focus.
		params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		params.gravity = Gravity.LEFT | Gravity.TOP;
		params.width = FloatWindowSmallView.windowViewWidth;
		params.height = FloatWindowSmallView.windowViewHeight;
		params.x = x;
		// The top edge starts at half the display height, e.g. y = 960 on a 1920 px display.
		params.y = context.getResources().getDisplayMetrics().heightPixels / 2;
		view.setParams(params);
		// Kept even if adding fails (no overlay permission), so the 100 ms check does not retry.
		smallWindow = view;
		try {
			((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).addView(view, params);
		} catch (RuntimeException e) {
			Log.w("FloatMyWindowManager", "overlay window not added", e);
		}
	}

	/** Safe without a window; FloatWindowSmallView.smallWindowLayout is left as it is. */
	public static void removeSmallWindow(Context context) {
		FloatWindowSmallView view = smallWindow;
		if (view == null) {
			return;
		}
		// Cleared before removeView, so isWindowShowing turns false even if removal throws.
		smallWindow = null;
		// A view whose addView failed has no parent and is not removed.
		if (view.getParent() != null) {
			((WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE)).removeView(view);
		}
	}
}
