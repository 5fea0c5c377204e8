package com.seltalix.sdk;

import android.app.Activity;

/** Screen width in px, cached by initScreen; 0 before it is called. */
public class ScreenUtils {

	private static int screenW;

	/**
	 * The width is not refreshed on its own, so call this again after a rotation.
	 */
	public static void initScreen(Activity activity) {
		screenW = activity.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenW() {
		return screenW;
	}
}
