/*
 * Shows a payment page in a WebView built in code and reports the outcome to the launching
 * activity through setResult, with the resultCode it was started with and a boolean CHARGE_FLAG
 * extra. Windows the page opens become extra WebViews appended to a vertical layout; each opener
 * is hidden and pushed on a stack, and closing a window pops it and shows the opener again. A
 * JavaScript bridge lets the page end the activity and acts only while the recorded page URL
 * passes HttpUtils.isServerPage. One shared progress dialog is shown when any view starts a page
 * and cancelled when it finishes or fails.
 */
package com.seltalix.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.seltalix.util.HttpUtils;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class MainActivity extends Activity {

	private final static String TAG = MainActivity.class.getSimpleName();

	/**
	 * Main view; it stays the first child of the layout, beneath any popups.
	 */
	private WebView wvUnipin;
	/**
	 * Passed to every setResult call; read from the launching intent's resultCode extra, falling
	 * back to OTHER_RESULT_CODE when absent.
	 */
	private int resultCode;
	private GpProgressDialog gpProgressDialog;
	/**
	 * Newest popup view; each new window overwrites it, and the popups' back-key listener reads
	 * this field rather than its own view.
	 */
	private WebView childView;
	private LinearLayout llt;
	private final static FrameLayout.LayoutParams FILL = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
	/**
	 * Openers hidden behind popups, most recent last; each opened window adds one entry and one
	 * layout child, and each close removes one of each, so the layout holds one more child than
	 * this list.
	 */
	private ArrayList<WebView> webs = new ArrayList<WebView>();
	// the page now loaded, recorded on the UI thread; the bridge acts only for the pay server's pages
	private volatile String pageUrl;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gpProgressDialog = new GpProgressDialog(this);
		gpProgressDialog.setMessage(LangConfig.getInstance().findMessage(
				"gameview.pay.loading"));
		// 动态创建控件
		String url="https://www.onlinepayment.com.my/MOLPay/pay/molpaymerchant/maybank2u.php?vcode=YOUR_VCODE&amount=1.10&orderid=DEMO8701&bill_desc=testing+by+tester&bill_name=MOLPay+Demo&bill_email=user@mail.example&bill_mobile=00000000&currency=MYR";
		resultCode = getIntent().getIntExtra("resultCode", GameviewHandlerUtils.OTHER_RESULT_CODE);
		// Must come before setContentView below, since requesting a window feature after content
		// is added throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		llt = new LinearLayout(this);
		llt.setOrientation(LinearLayout.VERTICAL);
		llt.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		llt.setGravity(Gravity.CENTER);

		wvUnipin = new WebView(this);
		wvUnipin.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		llt.addView(wvUnipin);
		setContentView(llt);
		// StrictMode exists from API 9; the permit-all thread policy stops it flagging work such
		// as network access on the UI thread.
		if (Build.VERSION.SDK_INT > 8) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		wvUnipin.getSettings().setJavaScriptEnabled(true);
		// / 清除缓存
		wvUnipin.clearFormData();
		wvUnipin.clearHistory();
		wvUnipin.clearCache(true);
		wvUnipin.getSettings().setAppCacheEnabled(true);
		wvUnipin.getSettings().setPluginState(WebSettings.PluginState.ON);
		wvUnipin.getSettings().setAllowFileAccess(false);
		wvUnipin.getSettings().setSupportMultipleWindows(true);
		WindowManager wm = (WindowManager) MainActivity.this.getSystemService(Context.WINDOW_SERVICE); 
		Display display = wm.getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		// initial scale relative to a 700px-wide page
		double initialScale=Math.ceil((width / 700f) * 100f);
		wvUnipin.getSettings().setBuiltInZoomControls(false);
		wvUnipin.getSettings().setSupportZoom(true);
		wvUnipin.getSettings().setGeolocationEnabled(true);
		wvUnipin.getSettings().setLightTouchEnabled(true);
		wvUnipin.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		wvUnipin.getSettings().setDomStorageEnabled(true);
		wvUnipin.getSettings().setBuiltInZoomControls(true);
		// The scale is a percentage: a 1080-pixel-wide display gives ceil(1080 / 700 * 100) =
		// ceil(154.29) = 155, so a 700-pixel page fills the width.
		wvUnipin.setInitialScale((int) initialScale);

		wvUnipin.getSettings().setUseWideViewPort(true);
		wvUnipin.getSettings().setLoadWithOverviewMode(true);
		wvUnipin.getSettings().setSavePassword(false);
		wvUnipin.getSettings().setSaveFormData(true);
		wvUnipin.getSettings().setDatabaseEnabled(true);
		wvUnipin.getSettings().setJavaScriptEnabled(true);
		wvUnipin.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		wvUnipin.getSettings().setAllowFileAccess(false);
		// The same bridge is exposed under two names; popups later get only the app name.
		wvUnipin.addJavascriptInterface(new JSInterface(), "Android");
		wvUnipin.addJavascriptInterface(new JSInterface(), "app");
		if (Build.VERSION.SDK_INT > 10) {
			wvUnipin.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		wvUnipin.setWebViewClient(new AppWebViewClients());
		// One instance serves the main view and every popup, since each popup is given this client
		// too.
		wvUnipin.setWebChromeClient(new WebChromeClient() {
			// The dialog is not cancelable, so the alert ends only through ok, which confirms the
			// JsResult the page's script waits on; returning true tells the WebView the alert is
			// handled here.
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				AlertDialog.Builder b = new AlertDialog.Builder(
						MainActivity.this).setTitle("Alert Dialog")
						.setMessage(message)
						.setPositiveButton("ok",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										result.confirm();
									}
								});
				b.setCancelable(false);
				b.create();
				b.show();
				return true;
			}

			// Builds a popup view for a window the page opens and appends it on top of the layout,
			// then pushes the opener on the stack and hides it; returning true says the window was
			// created.
			@Override
			public boolean onCreateWindow(WebView view, boolean isDialog,
					boolean isUserGesture, Message resultMsg) {
				childView = new WebView(view.getContext());
				childView.getSettings().setJavaScriptEnabled(true);
				childView.setWebViewClient(new AppWebViewClients());
				childView.setWebChromeClient(this);
				childView.getSettings().setSupportMultipleWindows(true);
				childView.setLayoutParams(FILL);
				childView.getSettings()
						.setJavaScriptCanOpenWindowsAutomatically(true);
				wvUnipin.getSettings().setPluginState(WebSettings.PluginState.ON);
				childView.getSettings().setAllowFileAccess(false);
				childView.getSettings().setSupportMultipleWindows(true);
				WindowManager wm = (WindowManager) MainActivity.this
						.getSystemService(Context.WINDOW_SERVICE);
				Display display = wm.getDefaultDisplay();
				int width = display.getWidth();
				int height = display.getHeight();
				double initialScale=Math.ceil((width / 700f) * 100f);
				childView.getSettings().setBuiltInZoomControls(false);
				childView.getSettings().setSupportZoom(true);
				childView.getSettings().setGeolocationEnabled(true);
				childView.getSettings().setLightTouchEnabled(true);
				childView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
				childView.getSettings().setDomStorageEnabled(true);
				childView.getSettings().setBuiltInZoomControls(true);
				// Back on a popup steps back in its history, and with none left ends the activity
				// without setResult, so the caller gets the default canceled result.
				childView.setOnKeyListener(new View.OnKeyListener() {
					@SuppressLint("NewApi")
					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) {

						boolean handled = false;
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							if (event.getAction() != KeyEvent.ACTION_UP) {
								// one press: act on its key up only
							} else if (childView.canGoBack()) {
								childView.goBack();
							} else {
								finish();
							}
							handled = true;
						}
						return handled;
					}
				});
				
				childView.getSettings().setUseWideViewPort(true);
				childView.getSettings().setLoadWithOverviewMode(true);
				childView.getSettings().setSavePassword(false);
				childView.getSettings().setSaveFormData(false);
				childView.getSettings().setDatabaseEnabled(true);
				llt.addView(childView);
				// The WebView supplies a transport in resultMsg.obj; the popup must be set on it
				// and the message sent for the new window's content to load into it.
				WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
				transport.setWebView(childView);
				resultMsg.sendToTarget();
				childView.requestFocus();
				childView.addJavascriptInterface(new JSInterface(), "app");
				// Hiding the opener leaves the popup as the only visible view; onCloseWindow
				// undoes both steps.
				webs.add(view);
				view.setVisibility(View.GONE);
				return true;
			}

			// Works on the top of the stack: it removes the last layout child and shows the most
			// recent opener again, rescaled and focused. Any exception during the restore is
			// swallowed.
			@Override
			public void onCloseWindow(WebView window) {
				super.onCloseWindow(window);
				if (webs.isEmpty()) {
					// the main page closed itself: there is no popup to remove, so it stays
					return;
				}
				try {

					llt.removeViewAt(llt.getChildCount() - 1);
					WebView w = webs.remove(webs.size() - 1);
					WindowManager wm = (WindowManager) MainActivity.this
							.getSystemService(Context.WINDOW_SERVICE);

					Display display = wm.getDefaultDisplay();
					int width = display.getWidth();
					int height = display.getHeight();
					double initialScale=Math.ceil((width / 700f) * 100f);
					w.setInitialScale((int) (initialScale));
					w.requestFocus();
					w.setVisibility(View.VISIBLE);
					// The revealed page is not reloaded, so onPageStarted will not record it;
					// setting pageUrl here keeps the bridge check on the visible page.
					pageUrl = w.getUrl();

					try {
						w.loadUrl("javascript:actionForWindowClose()");
					} catch (Exception e) {
					}
					w.addJavascriptInterface(new JSInterface(), "app");
				} catch (Exception e) {
				}

			}
		});
		wvUnipin.loadUrl(url);
		Log.d(TAG, "url:" + url);

	}

	/**
	 * Back on the main view goes back in its history; with none left it asks whether to quit,
	 * where Quit returns CHARGE_FLAG false and Continue keeps the page. Other keys get the default
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean handled = false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (wvUnipin.canGoBack()) {
				wvUnipin.goBack();
			} else {
				new AlertDialog.Builder(this)
						.setTitle("mface Pay")
						.setNegativeButton("Quit",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// Reuses the launching intent, so its extras go back to
										// the caller along with the flag.
										Intent intent = getIntent();
										intent.putExtra("CHARGE_FLAG", false);
										setResult(resultCode, intent);
										finish();
									}
								})
						.setPositiveButton("Continue",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// Do Nothing
									}
								})
						.show();
			}

			handled = true;
		} else {
			Log.d(TAG, "sky key event:" + event.getKeyCode());

			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	/**
	 * Dismissing here keeps the dialog's window from outliving the activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		gpProgressDialog.dismiss();
	}

	private static final class GpProgressDialog extends ProgressDialog {

		public GpProgressDialog(Context context) {
			super(context);
		}

		public void cancel(int value) {
			Log.d(TAG,
					String.format("GpProgressDialog.cancel() %s", value + ""));
			cancel();
		}

		@Override
		public void cancel() {
			Log.d(TAG, "ProgressDialog.cancel()");
			super.cancel();
		}
	}

	/**
	 * Shared by the main view and all popups, so the single progress dialog and pageUrl follow
	 * whichever view is loading.
	 */
	class AppWebViewClients extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			if (gpProgressDialog.isShowing()) {
				gpProgressDialog.cancel();
			}

			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Recorded as soon as loading starts, so bridge calls made by the new page are checked
			// against its own URL.
			pageUrl = url;
			if (!gpProgressDialog.isShowing()) {
				gpProgressDialog.show();
			}
			super.onPageStarted(view, url, favicon);
		}

		/**
		 * Loads each requested URL in the same view and returns true, so link loads stay in the
		 * view that asked for them and fire onPageStarted again.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			if (gpProgressDialog.isShowing()) {
				gpProgressDialog.cancel();
			}
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		/**
		 * After the dialog is cancelled, the default handling cancels the load rather than
		 * proceeding.
		 */
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			if (gpProgressDialog.isShowing()) {
				gpProgressDialog.cancel();
			}
			super.onReceivedSslError(view, handler, error);
		}
	}

	/**
	 * Bridge methods run on a WebView thread, not the UI thread, which is why pageUrl is volatile;
	 * a call made while pageUrl fails isServerPage is ignored.
	 */
	class JSInterface {

		@JavascriptInterface
		public void unipinsuccess() {
			if (!HttpUtils.isServerPage(pageUrl)) {
				return;
			}
			Intent intent = getIntent();
			intent.putExtra("CHARGE_FLAG", true);
			setResult(resultCode, intent);
			finish();
		}

		@JavascriptInterface
		public void unipinfailed() {
			if (!HttpUtils.isServerPage(pageUrl)) {
				return;
			}
			Intent intent = getIntent();
			intent.putExtra("CHARGE_FLAG", false);
			setResult(resultCode, intent);
			finish();
		}

		@JavascriptInterface
		public void toast(String toastInfo) {
			if (!HttpUtils.isServerPage(pageUrl)) {
				return;
			}
			Toast.makeText(getApplicationContext(), toastInfo,
					Toast.LENGTH_LONG).show();
		}

		/**
		 * Same effect as unipinfailed: returns CHARGE_FLAG false and ends the activity.
		 */
		@JavascriptInterface
		public void Finish() {
			if (!HttpUtils.isServerPage(pageUrl)) {
				return;
			}
			Intent intent = getIntent();
			intent.putExtra("CHARGE_FLAG", false);
			setResult(resultCode, intent);
			finish();
		}

	}
}
