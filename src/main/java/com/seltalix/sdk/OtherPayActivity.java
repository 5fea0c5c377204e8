/*
 * Shows a web payment page in a WebView and returns the outcome to the caller as a CHARGE_FLAG
 * boolean, using the result code from the launching intent. onCreate reads the url and resultCode
 * extras, builds a vertical layout around the main WebView, sets up its clients and loads the url.
 * Pages report back through the JSInterface bridge. Each bridge method acts only while pageUrl,
 * which onPageStarted records and popup creation clears, passes HttpUtils.isServerPage. Bridge
 * calls, a page-initiated window close and the Quit choice in the back-key dialog each set the
 * result on the launching intent and finish.
 */
package com.seltalix.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.seltalix.util.HttpUtils;

import java.util.ArrayList;

/**
 * Full-screen activity that holds the main WebView plus any popup WebViews added below it in llt.
 */
@SuppressLint("NewApi")
public class OtherPayActivity extends Activity {
  private static final String TAG = OtherPayActivity.class.getSimpleName();
  private WebView wvUnipin;
  private GpProgressDialog gpProgressDialog;
  private LinearLayout llt;
  private String url;
  /**
   * Every setResult call here passes this code. It falls back to
   * GameviewHandlerUtils.OTHER_RESULT_CODE when the launching intent has no "resultCode" extra.
   */
  private int resultCode;

  /**
   * Only the latest popup is kept here. Its back-key listener reads this field, not a local, so it
   * always acts on the newest popup.
   */
  private WebView childView;
  /**
   * Holds the main WebView and, for each popup, the view that opened it (not the popup). Entries
   * are added but never removed; the list is read only for its size in a log line.
   */
  private ArrayList<WebView> webs = new ArrayList<WebView>();
  // the page now loaded, recorded on the UI thread; the bridge acts only for the pay server's pages
  private volatile String pageUrl;

  @SuppressLint("NewApi")
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setTheme(android.R.style.Theme_Black);
    // Created before any load, because onPageStarted shows it and onPageFinished cancels it.
    this.gpProgressDialog = new GpProgressDialog(this);
    this.gpProgressDialog.setMessage(LangConfig.getInstance().findMessage("gameview.pay.loading"));
    this.url = getIntent().getStringExtra("url");
    // The int extra defaults when it is absent, so resultCode is never unset.
    this.resultCode = getIntent().getIntExtra("resultCode", GameviewHandlerUtils.OTHER_RESULT_CODE);
    // Must come before setContentView below; requesting a window feature after the content is set
    // throws.
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    this.llt = new LinearLayout(this);
    llt.setOrientation(LinearLayout.VERTICAL);
    llt.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    llt.setGravity(Gravity.CENTER);
    this.wvUnipin = new WebView(this);
    this.wvUnipin.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    llt.addView(wvUnipin);
    this.setContentView(this.llt);
    if (Build.VERSION.SDK_INT > 8) {
      StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
      StrictMode.setThreadPolicy(policy);
    }
    // JavaScript must be on for the page to reach the "Android" bridge registered below.
    this.wvUnipin.getSettings().setJavaScriptEnabled(true);
    this.wvUnipin.getSettings().setBuiltInZoomControls(false);
    this.wvUnipin.getSettings().setSupportZoom(true);
    this.wvUnipin.getSettings().setGeolocationEnabled(true);
    this.wvUnipin.getSettings().setLightTouchEnabled(true);
    this.wvUnipin.getSettings().setRenderPriority(RenderPriority.HIGH);
    this.wvUnipin.getSettings().setDomStorageEnabled(true);
    // This later call wins over the earlier setBuiltInZoomControls(false), so zoom controls end up
    // enabled.
    this.wvUnipin.getSettings().setBuiltInZoomControls(true);
    this.wvUnipin.getSettings().setUseWideViewPort(true);
    this.wvUnipin.getSettings().setLoadWithOverviewMode(true);
    this.wvUnipin.getSettings().setSavePassword(false);
    this.wvUnipin.getSettings().setSaveFormData(true);
    this.wvUnipin.getSettings().setDatabaseEnabled(true);
    this.wvUnipin.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    this.wvUnipin.getSettings().setAllowFileAccess(true);
    // Page scripts reach JSInterface as window.Android.
    this.wvUnipin.addJavascriptInterface(new JSInterface(), "Android");
    if (Build.VERSION.SDK_INT > 10) {
      wvUnipin.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }
    this.wvUnipin.setWebViewClient(new WebViewClient() {

      @Override
      public void onPageFinished(WebView view, String url) {
        // Cancels only when the dialog is showing, since one load may start and finish through
        // redirects.
        if (gpProgressDialog.isShowing()) {
          gpProgressDialog.cancel();
        }
        super.onPageFinished(view, url);
      }

      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Recorded on the UI thread before the page runs script. Bridge methods run on another
        // thread and read it, hence the volatile field.
        pageUrl = url;
        if (!gpProgressDialog.isShowing()) {
          gpProgressDialog.show();
        }
        super.onPageStarted(view, url, favicon);
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // An sms: link is handed to the system through ACTION_VIEW. Any other URL is loaded in the
        // same view. Returning true stops the WebView from loading the URL a second time.
        if (Uri.parse(url).getScheme().equals("sms")) {
          Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
          startActivity(intent);
        } else {
          view.loadUrl(url);
        }
        return true;
      }

      @Override
      @Deprecated
      public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

        String data = "                  Plesse Wait             ";

        // Replaces the error page body with the placeholder text by running a javascript: URL in
        // the failing view.
        view.loadUrl("javascript:document.body.innerHTML=\"" + data + "\"");
      }
    });
    wvUnipin.setWebChromeClient(new WebChromeClient() {

      // Shows the page's alert as a native dialog that cannot be cancelled. result.confirm() on
      // "ok" lets the page script continue, and returning true marks the alert as handled.
      public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        AlertDialog.Builder builder =
            new AlertDialog.Builder(OtherPayActivity.this).setTitle("Alert Dialog").setMessage(message)
                .setPositiveButton("ok", new AlertDialog.OnClickListener() {
                  public void onClick(DialogInterface dialog, int which) {
                    result.confirm();
                  }
                });
        builder.setCancelable(false);
        builder.create();
        builder.show();
        return true;
      }

      @Override
      public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        childView = new WebView(view.getContext());
        WebSettings settings = childView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Reusing this chrome client gives nested popups, alerts and window closes the same
        // handling.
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
        childView.setOnKeyListener(new OnKeyListener() {

          @SuppressLint("NewApi")
          @Override
          public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean handled = false;
            if (keyCode == KeyEvent.KEYCODE_BACK) {
              // Key-down is still reported as handled, so the activity's onKeyDown never sees back
              // presses aimed at the popup.
              if (event.getAction() != KeyEvent.ACTION_UP) {
                // one press: act on its key up only
              } else if (childView.canGoBack()) {
                childView.goBack();
              } else {
                // Closes the activity without putting a CHARGE_FLAG here.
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

        // The transport must hold the popup before sendToTarget, or WebView has no view to load
        // into.
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(childView);
        resultMsg.sendToTarget();
        childView.requestFocus();
        webs.add(view);
        Log.d(TAG, "onCloseWindow() addsize:" + webs.size());
        // The same bridge is exposed to the popup under two names, "app" and "Android".
        childView.addJavascriptInterface(new JSInterface(), "app");
        childView.addJavascriptInterface(new JSInterface(), "Android");
        // the popup's page is not recorded, so the bridge does not act while it shows
        pageUrl = null;
        // Hides the opener so the popup takes the layout's space.
        view.setVisibility(View.GONE);
        return true;
      }

      @Override
      public void onCloseWindow(WebView window) {
        Log.d(TAG, "onCloseWindow()");
        
        super.onCloseWindow(window);
        Intent intent = getIntent();
        intent.putExtra("CHARGE_FLAG", false);
        setResult(resultCode, intent);
        finish();
      }
    });

    webs.add(wvUnipin);


    wvUnipin.loadUrl(this.url);
    Log.d(TAG, "url:" + this.url);
  }


  /**
   * Back goes back in the main WebView's history if it can. Otherwise it asks Quit or Continue:
   * Quit reports CHARGE_FLAG false and finishes, and Continue only closes the dialog. Back is
   * always handled, so the default finish never runs. Other keys go to the superclass.
   */
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean handled = false;
    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
      if (wvUnipin.canGoBack()) {
        wvUnipin.goBack();
      } else {
        AlertDialog.Builder builder =
            new AlertDialog.Builder(this).setTitle("mface Pay").setNegativeButton("Quit", new OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                Intent intent = getIntent();
                intent.putExtra("CHARGE_FLAG", false);
                setResult(resultCode, intent);
                finish();
              }
            }).setPositiveButton("Continue", new OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {

              }
            });
        builder.show();

      }
      handled = true;
    } else {
      Log.d(TAG, "sky key event:" + event.getKeyCode());
      handled = super.onKeyDown(keyCode, event);
    }
    return handled;
  }

  /**
   * Bridge methods called from page script. Each returns early unless pageUrl passes
   * HttpUtils.isServerPage. Success reports CHARGE_FLAG true, failure and Finish report false, and
   * toast shows the given text.
   */
  class JSInterface {
    @JavascriptInterface
    public void unipinsuccess() {
      // pageUrl is null while a popup is open, so the check receives null then.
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
    public void toast(String str) {
      if (!HttpUtils.isServerPage(pageUrl)) {
        return;
      }
      // Uses the application context, so the toast does not depend on this activity staying alive.
      Toast.makeText(getApplicationContext(), str, Toast.LENGTH_LONG).show();
    }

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

  /**
   * ProgressDialog whose cancel overloads log a line before dismissing. cancel(int) logs its
   * number, then calls cancel().
   */
  private static final class GpProgressDialog extends ProgressDialog {

    public GpProgressDialog(Context context) {
      super(context);
    }

    public void cancel(int lineNumber) {
      Log.d(TAG, String.format("GpProgressDialog.cancel() %s", lineNumber));
      this.cancel();
    }

    public void cancel() {
      Log.d(TAG, "ProgressDialog.cancel()");
      super.cancel();
    }
  }

}
