/*
 * Runs a third-party payment flow inside a WebView. onCreate reads the product list and a
 * GamePayObj from the intent extras, and for pay_type "others" or "other" requests an order
 * through GameviewHandlerUtils.payOrder. On code 1000 the returned otherpayment_url is stored in
 * url, and initView builds the WebView and loads it. The page reports back through the JSInterface
 * bridge, whose methods act only while pageUrl (set in onPageStarted, cleared when a popup opens)
 * passes HttpUtils.isServerPage. Outcomes from the bridge, the back key, a closed window and a
 * failed order all go through resultRet, which sets the activity result, notifies the pay-result
 * callback and finishes.
 */
package com.seltalix.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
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
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.seltalix.util.DialogCallback;
import com.seltalix.util.GVAlertDialog;
import com.seltalix.util.GvProgrssDialog;
import com.seltalix.util.HttpUtils;
import com.seltalix.util.SerializableList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi") public class GameviewPayActivity extends Activity
{
	private static final String TAG = "GameviewPay";
	private LinearLayout llt;
	private WebView wvUnipin;
	private WebView childView;
	private int resultCode;
	private GamePayObj gamePayObj;
	private String url;
	/**
	 * Created lazily by showCustomProgrssDialog and set back to null on hide, so each show after a
	 * hide builds a new dialog instance.
	 */
	private GvProgrssDialog m_customProgrssDialog = null;

	/**
	 * Holds the main WebView plus each WebView that opened a popup window; its size is logged when
	 * a popup is created.
	 */
	private ArrayList<WebView> webs = new ArrayList<WebView>();
	// the page now loaded, recorded on the UI thread; the bridge acts only for the pay server's pages
	private volatile String pageUrl;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		@SuppressWarnings("unchecked")
		SerializableList serializableList = (SerializableList) bundle.get("ProductListInfo");
		List<Map<String, Object>> list = serializableList.getList();

		Log.w(TAG, list + ":");

		if (bundle.containsKey(GamePayObj.class.getName())) {
			gamePayObj = (GamePayObj) bundle.get(GamePayObj.class.getName());
		}
		else
		{
			throw new GamePayException("not found currencyNum arg");

		}
		String pay_type = "";
		String product_id = "";

		// Each non-empty map overwrites both values, so the last one wins; for [{pay_type:others,
		// product_id:p1}, {pay_type:other, product_id:p2}] the loop ends with "other" and "p2". An
		// empty list leaves both strings empty and neither branch below runs.
		for (Map<String, Object>  product : list) {
			Iterator<String> keys = product.keySet().iterator();
			while (keys.hasNext()) {
				String key = keys.next();

				pay_type = (String) product.get("pay_type");
				product_id = (String) product.get("product_id");
			}
		}

		Log.w(TAG, pay_type + ":" + product_id);
		// Matching ignores case, so "OTHERS" also takes this branch; a pay_type matching neither
		// branch starts no order and sets no content view.
		if ("others".equalsIgnoreCase(pay_type)) {
			Log.d(TAG, "Google\u5305\u7b2c\u4e09\u65b9\u652f\u4ed8");

			showCustomProgrssDialog();

			// The callback gets the server JSON; only code 1000 with data.otherpayment_url moves
			// on, hiding the progress dialog and building the WebView.
			GameviewHandlerUtils.getInstance(this).payOrder(getPackageName(),
					gamePayObj.getIdn(), gamePayObj.getZoneId(),
					gamePayObj.getRoleId(), pay_type, product_id,
                    gamePayObj.getExtraparam1(), null, new HandlerCallback<JSONObject>() {
				public void run(JSONObject t) {
					// Message used when parsing throws; it is replaced by the load-error message
					// when the response is null or its code is not 1000.
					String result = LangConfig.getInstance().findMessage("gameview.data.err");
					try {
						if (t!=null && t.getInt("code") == 1000) {
							JSONObject orderData = t.getJSONObject("data");
							// url must be set before initView, which passes it to loadUrl.
							url=orderData.getString("otherpayment_url");

                            hideCustomProgressDialog();
                            initView();
						} else {
							try {
								result = LangConfig.getInstance().findMessage("gameview.data.load.error");
							}catch (Exception e){
								Log.w(TAG,e);
							}
							// 999 reports failure with zero currency, and resultRet finishes the
							// activity.
							resultRet(999, result,0);
						}
					} catch (JSONException e) {
						Log.w(TAG, e);
						resultRet(999, result, 0);
					}
				}

			});
		}
		// Same order flow as the "others" branch; the two strings differ even ignoring case, so at
		// most one branch runs.
		if ("other".equalsIgnoreCase(pay_type)) {
			Log.d(TAG, "\u7b2c\u4e09\u65b9\u5305\u7b2c\u4e09\u65b9\u652f\u4ed8");

			showCustomProgrssDialog();

			GameviewHandlerUtils.getInstance(this).payOrder(getPackageName(),
					gamePayObj.getIdn(), gamePayObj.getZoneId(),
					gamePayObj.getRoleId(), pay_type, product_id,
                    gamePayObj.getExtraparam1(), null, new HandlerCallback<JSONObject>() {
				public void run(JSONObject t) {
					String result = LangConfig.getInstance().findMessage("gameview.data.err");
					try {
						if (t!=null && t.getInt("code") == 1000) {
							JSONObject orderData = t.getJSONObject("data");
							url=orderData.getString("otherpayment_url");

                            hideCustomProgressDialog();
                            initView();
						} else {
							try {
								result = LangConfig.getInstance().findMessage("gameview.data.load.error");
							}catch (Exception e){
								Log.w(TAG,e);
							}
							resultRet(999, result,0);
						}
					} catch (JSONException e) {
						Log.w(TAG, e);
						resultRet(999, result, 0);
					}
				}

			});
		}

	}

	/**
	 * Puts code, message and currencyNum into the launching intent's extras and returns it, then
	 * tells the registered pay-result callback and finishes the activity.
	 */
	private void resultRet(int code, String message,int currencyNum) {
		showCustomProgrssDialog();
		Log.d(TAG,String.format("code=%s message=%s currency=%s",code,message,currencyNum));
		Intent in = getIntent();
		Bundle b = new Bundle();
		b.putInt("code", code);
		b.putString("message",message);
		b.putInt("currencyNum",currencyNum);
		in.putExtras(b);
		// RESULT_OK is set for every outcome, so the caller must read the code extra to tell
		// success (1000) from failure (999) or cancel.
		setResult(Activity.RESULT_OK, in);

		if(GameviewHandlerUtils.getInstance(this).getPayResultCallback()!=null){
			GameviewHandlerUtils.getInstance(this).getPayResultCallback().payResultCallback(code, message,currencyNum);

			// doAsycRet for the order id runs only on code 1000, and only when a pay-result
			// callback is registered.
			if(code==1000){
				GameviewHandlerUtils.getInstance(this).doAsycRet(gamePayObj.getOrderId());
			}
		}

		hideCustomProgressDialog();
		finish();
	}

	/**
	 * Builds a vertical layout holding the main WebView, configures it and loads url; it is called
	 * only from the order callback, once url is known.
	 */
	private void initView()
	{
		Intent intent = getIntent();
		resultCode = intent.getIntExtra("resultCode", GameviewHandlerUtils.OTHER_RESULT_CODE);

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

		if (android.os.Build.VERSION.SDK_INT > 8)
		{
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		// JavaScript must be on for page scripts to reach the Android bridge added below.
		wvUnipin.getSettings().setJavaScriptEnabled(true);
		wvUnipin.getSettings().setBuiltInZoomControls(false);
		wvUnipin.getSettings().setSupportZoom(true);
		wvUnipin.getSettings().setGeolocationEnabled(true);
		wvUnipin.getSettings().setLightTouchEnabled(true);
		wvUnipin.getSettings().setRenderPriority(RenderPriority.HIGH);
		wvUnipin.getSettings().setDomStorageEnabled(true);
		// Built-in zoom controls are set twice; this later true is the value that applies.
		wvUnipin.getSettings().setBuiltInZoomControls(true);
		wvUnipin.getSettings().setUseWideViewPort(true);
		wvUnipin.getSettings().setLoadWithOverviewMode(true);
		wvUnipin.getSettings().setSavePassword(false);
		wvUnipin.getSettings().setSaveFormData(true);
		wvUnipin.getSettings().setDatabaseEnabled(true);

		wvUnipin.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		wvUnipin.getSettings().setAllowFileAccess(true);
		// Exposes JSInterface to page scripts as window.Android; each of its methods checks
		// pageUrl before acting.
		wvUnipin.addJavascriptInterface(new JSInterface(), "Android");
		if (Build.VERSION.SDK_INT > 10)
		{
			wvUnipin.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		wvUnipin.setWebViewClient(new MyWebviewClient());

		wvUnipin.setWebChromeClient(new WebChromeClient(){
			@Override
			public boolean onJsAlert(WebView view, String url, String message, final JsResult result)
			{
				// Shows JS alerts as a native dialog that can only be closed with ok, so
				// result.confirm always runs and the page script resumes.
				new AlertDialog.Builder(GameviewPayActivity.this).setTitle("Alert Dialog").setMessage(message).setPositiveButton("ok", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						result.confirm();
					}
				}).setCancelable(false).create().show();

				// Returning true tells the WebView the alert is handled here.
				return true;
			}

			// Pages opened via window.open() are shown in a new child WebView
			@Override
			public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg)
			{
				// childView refers only to the newest popup; an earlier popup's view stays in llt
				// once the field is reassigned.
				childView = new WebView(view.getContext());

				WebSettings settings = childView.getSettings();
				settings.setJavaScriptEnabled(true);
				// Reusing this chrome client routes the popup's own alerts, window.open and
				// window.close calls through the handlers here.
				childView.setWebChromeClient(this);
				childView.getSettings().setSupportMultipleWindows(true);
				childView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

				childView.getSettings().setAllowFileAccess(true);
				childView.getSettings().setSupportMultipleWindows(true);
				childView.getSettings().setBuiltInZoomControls(false);
				childView.getSettings().setSupportZoom(true);
				childView.getSettings().setGeolocationEnabled(true);
				childView.getSettings().setLightTouchEnabled(true);
				childView.getSettings().setRenderPriority(RenderPriority.HIGH);
				childView.getSettings().setDomStorageEnabled(true);
				childView.getSettings().setBuiltInZoomControls(true);
				childView.setOnKeyListener(new View.OnKeyListener()
				{
					@SuppressLint("NewApi")
					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event)
					{
						// Back on the popup steps back through its history; with none left it
						// reports a user cancel and finishes. Both key down and key up return
						// true, so the activity's onKeyDown never sees them.
						if(keyCode == KeyEvent.KEYCODE_BACK) {
							if (event.getAction() != KeyEvent.ACTION_UP)
							{
								// one press: act on its key up only
							}
							else if (childView.canGoBack())
							{
								childView.goBack();
								hideCustomProgressDialog();
							}
							else
							{
								resultRet(GameviewHandlerUtils.CANNEL,LangConfig.getInstance().findMessage("gameview.pay.user.cannel"),0);
							}
							return true;
						}
						return false;
					}
				});

				childView.getSettings().setUseWideViewPort(true);
				childView.getSettings().setLoadWithOverviewMode(true);
				childView.getSettings().setSavePassword(false);
				childView.getSettings().setSaveFormData(false);
				childView.getSettings().setDatabaseEnabled(true);

				llt.addView(childView);

				// The new view is handed back through the transport message, and sendToTarget
				// after setWebView lets the WebView load the requested page into it.
				WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
				transport.setWebView(childView);
				resultMsg.sendToTarget();
				childView.requestFocus();

				// The opener, not the popup, is added to webs.
				webs.add(view);
				Log.d(TAG, "onCloseWindow() addsize:" + webs.size());
				childView.addJavascriptInterface(new JSInterface(), "app");
				childView.addJavascriptInterface(new JSInterface(), "Android");
				// the popup's page is not recorded, so the bridge does not act while it shows
				pageUrl = null;
				// Hiding the opener leaves only the popup visible in the layout.
				view.setVisibility(View.GONE);

				return true;
			}

			@Override
			public void onCloseWindow(WebView window)
			{
				Log.d(TAG, "onCloseWindow()");
				// A page closing its window is treated as a user cancel.
				resultRet(GameviewHandlerUtils.CANNEL,LangConfig.getInstance().findMessage("gameview.pay.user.cannel"),0);
			}

		});

		webs.add(wvUnipin);
		wvUnipin.loadUrl(url);

		Log.d(TAG, "url:" + url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean ret = true;
		switch (event.getKeyCode())
		{
			case KeyEvent.KEYCODE_BACK:
			{
				// wvUnipin stays null until the order succeeds, so Back during the order request
				// goes straight to the quit dialog. Back is always consumed here; other keys fall
				// through to the default handling.
				if (wvUnipin!=null && wvUnipin.canGoBack())
				{
					wvUnipin.goBack();
				}
				else
				{
					GVAlertDialog dialog = new GVAlertDialog(this, "GameView Pay", "Quit", "Continue");
					dialog.showDialog(new DialogCallback()
					{

						@Override
						public void Yes(Bundle b)
						{
							// Quit reports a user cancel; Continue leaves the page as it is.
							resultRet(GameviewHandlerUtils.CANNEL,LangConfig.getInstance().findMessage("gameview.pay.user.cannel"),0);
						}

						@Override
						public void No(Bundle b)
						{
						}
					});
				}
				break;
			}
			default:
				Log.d(TAG, "sky key event:" + event.getKeyCode());
				ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	private class MyWebviewClient extends WebViewClient
	{
		@Override
		public void onLoadResource(WebView view, String url)
		{
			super.onLoadResource(view, url);
		}

		// sms: links go to the system handler, everything else stays in this WebView
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			Uri uri = Uri.parse(url);

			if (uri.getScheme().equals("sms"))
			{	
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);
			}
			else
			{
				Log.d(TAG, url);
				view.loadUrl(url);
			}

			// Returning true after loadUrl keeps every non-sms navigation inside this same view.
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url)
		{
			hideCustomProgressDialog();

			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			pageUrl = url;
			// Each page start shows the progress dialog; onPageFinished or a load error hides it.
			showCustomProgrssDialog();
			super.onPageStarted(view, url, favicon);
		}

		@SuppressWarnings("deprecation")
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
		{
			hideCustomProgressDialog();

			final String errStr = "                  Plesse Wai                 t";
			// On a load error the page body is replaced with a fixed text through a javascript:
			// URL.
			view.loadUrl("javascript:document.body.innerHTML=\"" + errStr + "\"");
		}

		@Override
		public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error)
		{
			hideCustomProgressDialog();

			// Invalid certificates are rejected
			handler.cancel();
		}
	};

	/**
	 * Bridge methods run on a WebView background thread, which is why pageUrl is volatile; each
	 * one returns silently unless the current page passes isServerPage.
	 */
	class JSInterface
	{
		@JavascriptInterface
		public void unipinsuccess_send(String OrderID, String Status)
		{
			if (!HttpUtils.isServerPage(pageUrl))
			{
				return;
			}
			// Null or empty order id or status are ignored; success and failure forwards both send
			// the given status to doeventGameViewPay.
			if (OrderID != null && Status != null && !OrderID.isEmpty() && !Status.isEmpty())
			{
				doeventGameViewPay(OrderID, Status);
			}
		}

		@JavascriptInterface
		public void unipinfailed_send(String OrderID, String Status)
		{
			if (!HttpUtils.isServerPage(pageUrl))
			{
				return;
			}
			if (OrderID != null && Status != null && !OrderID.isEmpty() && !Status.isEmpty())
			{
				doeventGameViewPay(OrderID, Status);
			}
		}

		@JavascriptInterface
		public void unipinsuccess()
		{
			if (!HttpUtils.isServerPage(pageUrl))
			{
				return;
			}
			// Success returns code 1000 with the order's currency count, which also makes
			// resultRet start doAsycRet.
			resultRet(1000, "success", gamePayObj.getCurrencyNum());
		}

		@JavascriptInterface
		public void unipinfailed()
		{
			if (!HttpUtils.isServerPage(pageUrl))
			{
				return;
			}
			// Failure reported by the page is returned with the cancel code.
			resultRet(GameviewHandlerUtils.CANNEL,"welcome",0);
		}

		@JavascriptInterface
		public void toast(String message)
		{
			if (!HttpUtils.isServerPage(pageUrl))
			{
				return;
			}
			Log.d(TAG, "unipinsuccess: " + message);
			Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
		}


		@JavascriptInterface
		public void Finish()
		{
			if (!HttpUtils.isServerPage(pageUrl))
			{
				return;
			}
			Log.d(TAG, "unipinsuccess: Finish");
			// A page asking to finish is reported as a user cancel.
			resultRet(GameviewHandlerUtils.CANNEL,LangConfig.getInstance().findMessage("gameview.pay.user.cannel"),0);
		}
	}

	// Reports the payment state to AppsFlyer
	public void doeventGameViewPay(String OrderID, String Status)
	{
		Map<String, Object> eventValue = new HashMap<String, Object>();
		eventValue.put("GV_RefID", OrderID);
		eventValue.put("GV_Stat ", Status);
		// Sends the event "GV-Other-Pay" with the order id and status as event values.
		AppsFlyerLib.getInstance().trackEvent(GameviewPayActivity.this, "GV-Other-Pay", eventValue);
	}


	/**
	 * Reuses the dialog while it exists, so repeated shows without a hide act on one instance.
	 */
	private void showCustomProgrssDialog(){
		if(m_customProgrssDialog == null){

			m_customProgrssDialog = GvProgrssDialog.createProgrssDialog(GameviewPayActivity.this);
		}
		if(m_customProgrssDialog != null){
			m_customProgrssDialog.show();
			// Cancelable, so Back dismisses the dialog without clearing the field.
			m_customProgrssDialog.setCancelable(true);
		}
	}
	/**
	 * Has no effect when no dialog exists, so a second call after the first does nothing.
	 */
	private void hideCustomProgressDialog(){
		if(m_customProgrssDialog != null){
			m_customProgrssDialog.dismiss();
			m_customProgrssDialog = null;
		}

	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps the dialog from outliving the activity's window.
		hideCustomProgressDialog();

	}
}
