/*
 * Shows a full-screen popup with a WebView that loads a given URL and a close image that dismisses
 * it. getInstence builds a new instance on every call, so the popup, WebView and close button
 * belong to that instance. Each showWebWindow call inflates and shows them again. MyWebViewClient
 * keeps link navigation inside the same WebView.
 */
package com.seltalix.floatbutton;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.seltalix.util.ResUtils;

public class FloatWindowWebViews {
	private LayoutInflater inflater;
	private PopupWindow webpopu;
	private WebViews myWeb;
	private ImageView closeButton;
	private static Context contexts;
	private static FloatWindowWebViews webViews;

	private FloatWindowWebViews(Context context) {
		this.contexts = context;
	}
	public static FloatWindowWebViews getInstence(){
		webViews = new FloatWindowWebViews(contexts);
		return webViews;
	}
	public void showWebWindow(Context mContext,View view, String url){
		inflater = LayoutInflater.from(mContext);
		View v = inflater.inflate(ResUtils.getResId(mContext, "float_web", "layout"), null);
		closeButton = (ImageView) v.findViewById(ResUtils.getResId(mContext, "closas", "id"));
		myWeb = (WebViews) v.findViewById(ResUtils.getResId(mContext, "myWeb", "id"));
		webpopu = new PopupWindow(v,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		webpopu.setTouchable(true);
		// Returning false lets every touch reach the popup's content instead of being intercepted.
		webpopu.setTouchInterceptor(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		webpopu.setBackgroundDrawable(new BitmapDrawable());
		// Shown centred over the given view's window before the close listener and URL are set;
		// both are applied to views that are already on screen.
		webpopu.showAtLocation(view, Gravity.CENTER, 0, 0);
		closeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				webpopu.dismiss();
			}
		});
		myWeb.setWebViewClient(new MyWebViewClient());
		myWeb.loadUrl(url);
	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loads the clicked URL in this WebView and returns true, so the link is not handed to
			// another app.
			myWeb.loadUrl(url);
			return true;
		}
	}
}
