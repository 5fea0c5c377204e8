/*
 * Shows a full-screen WebView dialog that runs a web payment and reports the outcome through the
 * pay result callback held by GameviewHandlerUtils. createProgrssDialog is called on one instance
 * and builds and returns a second dialog that only displays a layout built here. The layout, the
 * WebView, the order data and the spinner stay on the calling instance, so every later callback
 * shares that state. The product list's pay type decides whether payOrder is sent; a reply with
 * code 1000 supplies the payment URL, which initView loads with a JavaScript bridge attached.
 * Bridge calls, window.close, quitting on back and failed replies all end in resultRet, which
 * reports when a callback is set and dismisses the returned dialog.
 */
package com.seltalix.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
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
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.seltalix.sdk.GamePayException;
import com.seltalix.sdk.GamePayObj;
import com.seltalix.sdk.GameviewHandlerUtils;
import com.seltalix.sdk.HandlerCallback;
import com.seltalix.sdk.LangConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GameViewPayDialog extends Dialog {
    /**
     * Host activity, set by createProgrssDialog; the other methods read it, so that call must come
     * first.
     */
    private Activity mContext;
    private int resultCode;
    /**
     * wvUnipin is the main payment view; childView holds the newest popup opened by a page, and
     * each new popup replaces the reference.
     */
    private WebView wvUnipin, childView;
    /**
     * Payment page address, taken from data.otherpayment_url in the payOrder reply and loaded by
     * initView.
     */
    private String url;
    private Jack_Save save;
    private static GameViewPayDialog gamepay;
    private LinearLayout llt;
    private ArrayList<WebView> webs = new ArrayList<>();
    /**
     * Order data from the bundle: its ids go into payOrder, its currency amount into a success
     * result, and its order id into doAsycRet.
     */
    private GamePayObj gamePayObj;
    /**
     * Theme given to the constructor and reused for the dialog that createProgrssDialog builds.
     */
    private int Theme;
    /**
     * Progress spinner for requests and page loads; it is created lazily and set back to null on
     * hide, so each show after a hide builds a new one.
     */
    private GvProgrssDialog m_customProgrssDialog;
    /**
     * Dialog returned by createProgrssDialog and dismissed by resultRet; it is set only on the
     * instance that built it, and stays null on the returned dialog.
     */
    private GameViewPayDialog m_progrssDialog;
    private final static String TAG = "GameViewPayDialog";
    // the page now loaded, recorded on the UI thread; the bridge acts only for the pay server's pages
    private volatile String pageUrl;

    /**
     * Stores the theme for createProgrssDialog; the instance needs that call before its other
     * methods can work.
     */
    public GameViewPayDialog(Context context, int theme) {
        super(context, theme);
        this.Theme = theme;
    }

    /**
     * Builds views, so it must run on the UI thread. Returns a non-cancelable dialog whose WebView
     * stays empty until payOrder answers. Throws GamePayException when the bundle has no
     * GamePayObj entry.
     */
    public GameViewPayDialog createProgrssDialog(Activity context, final Bundle bundle) {
        Log.d(TAG, "createProgrssDialog: ");
        mContext = context;
        // A new dialog is built instead of using this one, so the fields set below belong to this
        // instance while the returned dialog only displays llt.
        m_progrssDialog = new GameViewPayDialog(mContext, Theme);
        save = new Jack_Save(mContext);
        llt = new LinearLayout(mContext);
        llt.setOrientation(LinearLayout.VERTICAL);
        llt.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        llt.setGravity(Gravity.CENTER);

        wvUnipin = new WebView(mContext);
        wvUnipin.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        llt.addView(wvUnipin);
        Log.d(TAG, "addView: ");

        m_progrssDialog.setContentView(llt);
        m_progrssDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        // The back key does not dismiss the returned dialog by itself; the key listener below
        // decides what back does.
        m_progrssDialog.setCancelable(false);

        // The product list is read before the GamePayObj check, so the ProductListInfo entry must
        // hold a SerializableList.
        SerializableList serializablelist = (SerializableList) bundle.get("ProductListInfo");
        List<Map<String, Object>> productList = serializablelist.getList();
        Log.w(TAG, productList + ":");

        // Missing order data stops the flow before any request is sent.
        if (!bundle.containsKey(GamePayObj.class.getName())) {
            throw new GamePayException("not found currencyNum arg");
        }

        this.gamePayObj = (GamePayObj) bundle.get(GamePayObj.class.getName());
        String pay_type = "", product_id = "";
        // Each pass overwrites both values, so the last map in the list wins. For
        // [{pay_type=others, product_id=a}, {pay_type=other, product_id=b}] the result is other
        // and b. An empty list leaves both empty, so neither request below is sent.
        for (Map<String, Object> map : productList) {
            for (String key : map.keySet()) {
                pay_type = (String) map.get("pay_type");
                product_id = (String) map.get("product_id");
            }
        }
        Log.w(TAG, pay_type + ":" + product_id);


        // Matches the whole word others, ignoring case. The branch below handles other, and both
        // branches send the same request.
        if ("others".equalsIgnoreCase(pay_type)) {
            Log.d(TAG, "Google包第三方支付");
            {
                // The spinner covers the request: success hides it before initView, and on failure
                // resultRet leaves it hidden.
                showCustomProgrssDialog();
                // The reply arrives through the callback; code 1000 with data.otherpayment_url is
                // the only path that loads a page.
                GameviewHandlerUtils.getInstance(context).payOrder(context.getPackageName(),
                        gamePayObj.getIdn(), gamePayObj.getZoneId(),
                        gamePayObj.getRoleId(), pay_type, product_id,
                        gamePayObj.getExtraparam1(), null, new HandlerCallback<JSONObject>() {

                            @Override
                            public void run(JSONObject response) {
                                String errorMessage = LangConfig.getInstance().findMessage("gameview.data.err");
                                try {
                                    // A null reply or any code other than 1000 is reported as 999,
                                    // and the dialog closes without loading a page.
                                    if (response != null && response.getInt("code") == 1000) {
                                        JSONObject data = response.getJSONObject("data");
                                        url = data.getString("otherpayment_url");
                                        hideCustomProgressDialog();
                                        // initView loads url, so url must be assigned first, as it
                                        // is on the line above.
                                        initView();

                                    } else {
                                        try {
                                            errorMessage = LangConfig.getInstance().findMessage("gameview.data.load.error");
                                        } catch (Exception e) {
                                            Log.w(TAG, e);
                                        }
                                        resultRet(999, errorMessage, 0);
                                    }
                                } catch (JSONException e) {
                                    // A reply without code, data or otherpayment_url ends here and
                                    // reports 999 with the generic data error message.
                                    Log.w(TAG, e);
                                    resultRet(999, errorMessage, 0);
                                }
                            }
                        });
            }
        }
        // Same request and reply handling as the others branch, for pay type other.
        if ("other".equalsIgnoreCase(pay_type)) {
            Log.d(TAG, "第三方包第三方支付");
            {
                showCustomProgrssDialog();
                GameviewHandlerUtils.getInstance(context).payOrder(context.getPackageName(), gamePayObj.getIdn(), gamePayObj.getZoneId(), gamePayObj.getRoleId(), pay_type, product_id, gamePayObj.getExtraparam1(), null, new HandlerCallback<JSONObject>() {

                    @Override
                    public void run(JSONObject response) {
                        String errorMessage = LangConfig.getInstance().findMessage("gameview.data.err");
                        try {
                            if (response != null && response.getInt("code") == 1000) {
                                JSONObject data = response.getJSONObject("data");

                                url = data.getString("otherpayment_url");
                                hideCustomProgressDialog();
                                initView();

                            } else {
                                try {
                                    errorMessage = LangConfig.getInstance().findMessage("gameview.data.load.error");
                                } catch (Exception e) {
                                    Log.w(TAG, e);
                                }
                                resultRet(999, errorMessage, 0);

                            }
                        } catch (JSONException e) {
                            Log.w(TAG, e);
                            resultRet(999, errorMessage, 0);
                        }

                    }
                });
            }
        }

        // Handles back on the returned dialog; any other key returns false and gets default
        // handling.
        m_progrssDialog.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean ret = true;
                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                Log.d(TAG, "onKey: " + event.getAction() + "10");
                // Back key up is consumed with no action. On key down the WebView steps back in
                // its history, and the quit prompt appears only when it has no history. Other
                // actions return false.
                if (event.getAction() != KeyEvent.ACTION_UP) {
                    Log.d(TAG, "onKey: " + event.getAction());
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (wvUnipin.canGoBack()) {
                            wvUnipin.goBack();
                        } else {
                            // Quit reports a user cancel through resultRet; Continue leaves the
                            // payment page as it is.
                            GVAlertDialog gvAlertDialog = new GVAlertDialog(mContext, "GameView Pay", "Quit", "Continue");
                            gvAlertDialog.showDialog(new DialogCallback() {
                                @Override
                                public void Yes(Bundle bundle) {
                                    resultRet(GameviewHandlerUtils.CANNEL
                                            , LangConfig.getInstance().findMessage("gameview.pay.user.cannel"), 0);
                                }

                                @Override
                                public void No(Bundle bundle) {

                                }
                            });
                            ret = false;
                        }
                    } else {
                        ret = false;
                    }
                }
                return ret;
            }
        });


        return m_progrssDialog;
    }

    /**
     * Sends an analytics event through AppsFlyerLib with the page's order id and status. Only the
     * two *_send bridge methods call it, after both values pass their checks.
     */
    public void doeventGameViewPay(String OrderID, String Status) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("GV_RefID", OrderID);
        eventValue.put("GV_Stat ", Status);
        AppsFlyerLib.getInstance().trackEvent(mContext, "GV-Other-Pay", eventValue);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (m_progrssDialog == null) {
            return;
        }
    }

    /**
     * Common exit. It reports code, message and currency amount to the registered pay result
     * callback, and runs doAsycRet for the order only when code is 1000. It then hides the spinner
     * and dismisses the returned dialog. With no callback registered nothing is reported, but the
     * dialog still closes. Example: unipinsuccess passes 1000, so both the callback and doAsycRet
     * run; a failed payOrder passes 999, so only the callback runs.
     */
    private void resultRet(int code, String message, int currencyNum) {
        // The spinner shown here is hidden again before the method returns, so it covers only the
        // callback calls.
        showCustomProgrssDialog();
        Log.d(TAG, String.format("code=%s message=%s currency=%s", code, message, currencyNum));
        if (GameviewHandlerUtils.getInstance(mContext).getPayResultCallback() != null) {
            GameviewHandlerUtils.getInstance(mContext).getPayResultCallback().payResultCallback(code, message, currencyNum);
            if (code == 1000) {
                GameviewHandlerUtils.getInstance(mContext).doAsycRet(gamePayObj.getOrderId());
            }
        }
        hideCustomProgressDialog();
        // Every caller of this method belongs to the instance that ran createProgrssDialog, which
        // is the only instance where this field is set.
        m_progrssDialog.dismiss();

    }


    /**
     * Creates the spinner on first use or after a hide, then shows it; if the factory yields null,
     * nothing is shown.
     */
    private void showCustomProgrssDialog() {
        if (m_customProgrssDialog == null) {
            m_customProgrssDialog = GvProgrssDialog.createProgrssDialog(mContext);
        }
        if (m_customProgrssDialog != null) {
            m_customProgrssDialog.show();
            m_customProgrssDialog.setCancelable(true);
        }
    }

    /**
     * Dismisses and forgets the spinner; with none showing it does nothing, so callers can call it
     * freely.
     */
    private void hideCustomProgressDialog() {
        if (m_customProgrssDialog != null) {
            m_customProgrssDialog.dismiss();
            m_customProgrssDialog = null;
        }
    }

    /**
     * Runs only from the payOrder success callback, after url is set. It configures wvUnipin,
     * attaches the bridge, the page client and the chrome client, then loads url.
     */
    private void initView() {
        Log.d(TAG, "initView: ");
        // Read from the host activity's intent, with GameviewHandlerUtils.OTHER_RESULT_CODE as the
        // default when the extra is absent.
        resultCode = mContext.getIntent().getIntExtra("resultCode", GameviewHandlerUtils.OTHER_RESULT_CODE);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            // Lifts every StrictMode thread check for the calling thread on API levels above
            // FROYO.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);

        }
        //enable js
        wvUnipin.getSettings().setJavaScriptEnabled(true);

        // The later setBuiltInZoomControls(true) call replaces this false, so built-in zoom ends
        // up on.
        wvUnipin.getSettings().setBuiltInZoomControls(false);

        wvUnipin.getSettings().setSupportZoom(true);

        wvUnipin.getSettings().setGeolocationEnabled(true);

        wvUnipin.getSettings().setLightTouchEnabled(true);
        /**Set render priority*/
        wvUnipin.getSettings().setRenderPriority(
                WebSettings.RenderPriority.HIGH);
        /**Web local storage support**/
        wvUnipin.getSettings().setDomStorageEnabled(true);
        /**Set can zoom**/
        wvUnipin.getSettings().setBuiltInZoomControls(true);
        /**Use wide viewport**/
        wvUnipin.getSettings().setUseWideViewPort(true);
        /**Load pages in overview mode**/
        wvUnipin.getSettings().setLoadWithOverviewMode(true);
        /**Set off system prompt**/
        wvUnipin.getSettings().setSavePassword(false);

        wvUnipin.getSettings().setSaveFormData(true);
        /**Support data reads**/
        wvUnipin.getSettings().setDatabaseEnabled(true);
        /**Let js call window.open**/
        wvUnipin.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        /**Support file **/
        wvUnipin.getSettings().setAllowFileAccess(true);

        // Add callbacks
        wvUnipin.addJavascriptInterface(new JSInterface(), "Android");
        // setLayerType exists only above GINGERBREAD_MR1, hence the check; the view then renders
        // in software.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
            wvUnipin.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // MyWebviewClient records pageUrl at each page start, and the bridge checks that value
        // before acting.
        wvUnipin.setWebViewClient(new MyWebviewClient());
        wvUnipin.setWebChromeClient(new WebChromeClient() {


            //Alert dialog
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Shows page alerts in a native dialog that cannot be cancelled, so the JsResult
                // is confirmed only through its ok button. Returning true stops the WebView's own
                // alert.
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                        .setTitle("Alert Dialog").setMessage(message)
                        .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        });
                builder.setCancelable(false);
                builder.create();
                builder.show();
                return true;
            }

            // Called when a page asks for a new window. It builds a child WebView, adds it to the
            // same layout, hands it to the WebView through the transport message, then hides the
            // opener.
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {

                // childView keeps only the newest popup; an earlier popup that opens another stays
                // in llt, hidden like any opener.
                childView = new WebView(view.getContext());
                WebSettings webSettings = childView.getSettings();
                webSettings.setJavaScriptEnabled(true);
                //Reuse this chrome client for the new window
                childView.setWebChromeClient(this);
                childView.getSettings().setSupportMultipleWindows(true);
                childView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                childView.getSettings().setAllowFileAccess(true);
                childView.getSettings().setSupportMultipleWindows(true);
                childView.getSettings().setBuiltInZoomControls(false);

                childView.getSettings().setSupportZoom(true);

                childView.getSettings().setGeolocationEnabled(true);

                childView.getSettings().setLightTouchEnabled(true);
                /**Set up render priority**/
                childView.getSettings().setRenderPriority(
                        WebSettings.RenderPriority.HIGH);
                /**set web local storage support**/
                childView.getSettings().setDomStorageEnabled(true);
                /**set can zoom **/
                childView.getSettings().setBuiltInZoomControls(true);

                // Back on the popup steps back in its history when it can and hides the spinner,
                // and returns true either way; other keys return false.
                childView.setOnKeyListener(new View.OnKeyListener() {

                    @SuppressLint("NewApi")
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        boolean ret = false;
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            if (childView.canGoBack()) {
                                childView.goBack();
                                hideCustomProgressDialog();
                            }
                            ret = true;
                        }
                        return ret;
                    }
                });

                childView.getSettings().setUseWideViewPort(true);

                /**Load pages in overview mode**/
                childView.getSettings().setLoadWithOverviewMode(true);
                /**Set up system prompt for off**/
                childView.getSettings().setSavePassword(false);
                /**Do not save form data**/

                childView.getSettings().setSaveFormData(false);
                /**Support data reads**/
                childView.getSettings().setDatabaseEnabled(true);
                llt.addView(childView);
                // The transport carries the new view back to the WebView that asked for the
                // window; sendToTarget completes that request so the popup can load.
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(childView);
                resultMsg.sendToTarget();
                childView.requestFocus();
                webs.add(view);
                Log.d(TAG, "onCloseWindow() addsize:" + webs.size());
                // The bridge is registered under both app and Android, so popup pages can call
                // either name.
                childView.addJavascriptInterface(new JSInterface(), "app");
                childView.addJavascriptInterface(new JSInterface(), "Android");
                // the popup's page is not recorded, so the bridge does not act while it shows
                pageUrl = null;
                // The opener is hidden, not removed, so the popup takes over the layout's space.
                view.setVisibility(View.GONE);
                return true;


            }

            // The popups reuse this chrome client, so window.close from the main page or any popup
            // ends the flow as a user cancel.
            @Override
            public void onCloseWindow(WebView window) {
                Log.d(TAG, "onCloseWindow()");
                resultRet(GameviewHandlerUtils.CANNEL
                        , LangConfig.getInstance().findMessage("gameview.pay.user.cannel"), 0);

            }

        });
        // The load starts onPageStarted, which sets pageUrl for the bridge.
        webs.add(wvUnipin);
        wvUnipin.loadUrl(url);
        Log.d(TAG, "url:" + url);


    }


    /**
     * Client for the main view only: it ties the spinner and pageUrl to page loads, routes links
     * and handles load errors.
     */
    private class MyWebviewClient extends WebViewClient {
        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            hideCustomProgressDialog();
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Recorded at page start, so bridge calls are checked against the page now loading
            // rather than the previous one.
            pageUrl = url;
            showCustomProgrssDialog();
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Links with the sms scheme open through an ACTION_VIEW intent. Every other link loads
            // in this same view, and returning true tells the WebView the link was handled here.
            if (Uri.parse(url).getScheme().equals("sms")) {
                //sms links are handed to the system
                Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                mContext.startActivity(sendIntent);
            } else {
                Log.d(TAG, url);
                view.loadUrl(url);
            }
            return true;
        }


        @Override
        @Deprecated
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            hideCustomProgressDialog();
            String summary = "                  Plesse Wai                 t";
            // After a load error the page body is replaced with fixed placeholder text through a
            // javascript: URL.
            view.loadUrl("javascript:document.body.innerHTML=\"" + summary + "\"");
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            hideCustomProgressDialog();
            // Cancelling aborts the load on any certificate error; only the spinner is cleared and
            // no message is shown.
            handler.cancel();
        }
    }

    /**
     * Methods exposed to page JavaScript. They run on the WebView's bridge thread, not the UI
     * thread, and each returns at once unless HttpUtils.isServerPage accepts pageUrl.
     */
    class JSInterface {
        //Used for UNIPIN, for gameview layer
        @JavascriptInterface
        public void unipinsuccess_send(String OrderID, String Status) {
            if (!HttpUtils.isServerPage(pageUrl)) {
                return;
            }
            // Both values must be non-null and non-empty, or no event is sent.
            if ((OrderID != null) && (Status != null) && (!OrderID.isEmpty() && (!Status.isEmpty()))) {
                doeventGameViewPay(OrderID, Status);
            }
        }

        @JavascriptInterface
        public void unipinfailed_send(String OrderID, String Status) {
            if (!HttpUtils.isServerPage(pageUrl)) {
                return;
            }
            // Same checks and same event name as unipinsuccess_send, so only the status passed by
            // the page tells the two apart.
            if ((OrderID != null) && (Status != null) && !OrderID.isEmpty() && (!Status.isEmpty())) {
                doeventGameViewPay(OrderID, Status);
            }
        }

        //Used for UNIPIN
        @JavascriptInterface
        public void unipinsuccess() {
            if (!HttpUtils.isServerPage(pageUrl)) {
                return;
            }
            // Success reports 1000 with the order's currency amount, which also makes resultRet
            // run doAsycRet.
            resultRet(1000, "success", gamePayObj.getCurrencyNum());
        }

        //Used for UNIPIN
        @JavascriptInterface
        public void unipinfailed() {
            if (!HttpUtils.isServerPage(pageUrl)) {
                return;
            }
            // A page failure reports the cancel code with the fixed message welcome, not the
            // localized cancel message that Finish uses.
            resultRet(GameviewHandlerUtils.CANNEL, "welcome", 0);
        }

        //For common use
        @JavascriptInterface
        public void toast(String str) {
            if (!HttpUtils.isServerPage(pageUrl)) {
                return;
            }
            Log.d(TAG, "unipinsuccess: " + str);
            // Shows the page's text as a long toast through the application context.
            Toast.makeText(mContext.getApplicationContext(), str, Toast.LENGTH_LONG).show();
        }

        @JavascriptInterface
        public void Finish() {
            if (!HttpUtils.isServerPage(pageUrl)) {
                return;
            }
            Log.d(TAG, "unipinsuccess: " + "Finish");
            // Reported as a user cancel with the localized cancel message.
            resultRet(GameviewHandlerUtils.CANNEL, LangConfig.getInstance().findMessage("gameview.pay.user.cannel"), 0);
        }
    }
}
