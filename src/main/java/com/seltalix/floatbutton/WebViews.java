package com.seltalix.floatbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** The web view of the float_web layout. */
public class WebViews extends WebView {

	/**
	 * Layout inflation calls this two-argument constructor, so it must stay.
	 */
	public WebViews(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
