/*
 * Exercises the third-party web pay pages and the dialog forms of the web and Google Play flows
 * without a browser. Tests build the activities or dialogs from the order intent AppDriver.pay
 * makes and find their WebView with web. They act as the page would by calling the WebView client
 * and the "Android" JavaScript bridge directly through js and link. Outcomes are read from the
 * engine calls, result intents, finishing flags, the server's paid-order count and the billing
 * intents recorded by the shadows. The mface360 merchant makes AppDriver.pay produce a web order,
 * and each test that sets it puts "google" back.
 */
package com.valnetec.entertainment.fatalrace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.android.vending.billing.PlayStoreBillingStandIn;
import com.appsflyer.AppsFlyerLib;
import com.braravik.android.AndroidActivity;
import com.seltalix.sdk.GamePayObj;
import com.seltalix.sdk.GameViewGooglePayHelp;
import com.seltalix.sdk.GameviewHandlerUtils;
import com.seltalix.sdk.GameviewPayActivity;
import com.seltalix.sdk.MainActivity;
import com.seltalix.sdk.OtherPayActivity;
import com.seltalix.sdk.PayChannelCallback;
import com.seltalix.util.GameViewGooglePayDialog;
import com.seltalix.util.GameViewPayDialog;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** S17: third-party web pay, its activities and the dialog variants of the pay flows. */
@RunWith(RobolectricTestRunner.class)
public class PayWebTest
{
    @Test
    public void webPayPageReportsSuccessAndCancelToTheEngine() throws Exception
    {
        AndroidActivity game = AppDriver.startGame(1).get();
        AppDriver.login(game);
        // mface360 makes the order a web pay one.
        GameviewHandlerUtils.setMerchant("mface360");
        try
        {
            GameviewPayActivity page = Robolectric.buildActivity(GameviewPayActivity.class, AppDriver.pay(game)).setup().get();
            // The page loads asynchronously, so poll until a WebView has loaded a URL.
            AppDriver.waitFor(() -> web(page) != null);
            // The pay page is served from the test server under /pay/GV.
            assertTrue(shadowOf(web(page)).getLastLoadedUrl().startsWith(AppDriver.server().url() + "/pay/GV"));
            int tracked = AppsFlyerLib.getInstance().eventNames.size();
            // Of these three bridge calls exactly one adds an AppsFlyer event: a success call with
            // a null first argument, a failure call with empty ones, and a success call for GV1.
            js(web(page), "unipinsuccess_send", null, "paid");
            js(web(page), "unipinfailed_send", "", "");
            js(web(page), "unipinsuccess_send", "GV1", "paid");
            assertEquals(tracked + 1, AppsFlyerLib.getInstance().eventNames.size());
            // unipinsuccess ends the purchase: the engine hears result type 6 and success 0 for
            // item 101, the result intent carries the 60 currency units, and the page finishes.
            js(web(page), "unipinsuccess");
            AppDriver.waitForEngine("ClientJNI.onPurchaseResultType(6)\nClientJNI.onPurchaseResult(0, 101)");
            assertEquals(60, shadowOf(page).getResultIntent().getIntExtra("currencyNum", 0));
            assertTrue(page.isFinishing());

            // A second page, for a new order, covers the cancel path.
            GameviewPayActivity again = Robolectric.buildActivity(GameviewPayActivity.class, AppDriver.pay(game)).setup().get();
            AppDriver.waitFor(() -> web(again) != null);
            // Finish cancels: the engine hears result 2 and the result intent's code is 1001.
            js(web(again), "Finish");
            AppDriver.waitForEngine("ClientJNI.onPurchaseResult(2, 101)");
            assertEquals(1001, shadowOf(again).getResultIntent().getIntExtra("code", 0));
        }
        finally
        {
            // Puts the default merchant back even when an assertion failed.
            GameviewHandlerUtils.setMerchant("google");
        }
    }

    @Test
    public void otherPayAndMainActivityReturnTheChargeFlag() throws Exception
    {
        // OtherPayActivity takes its page and the result code to return from the intent extras.
        Intent in = new Intent().putExtra("url", AppDriver.server().url() + "/page/pay").putExtra("resultCode", 108);
        OtherPayActivity other = Robolectric.buildActivity(OtherPayActivity.class, in).setup().get();
        assertEquals(AppDriver.server().url() + "/page/pay", shadowOf(web(other)).getLastLoadedUrl());
        js(web(other), "unipinsuccess");
        // The result code 108 from the extras is returned, with CHARGE_FLAG true.
        assertEquals(108, shadowOf(other).getResultCode());
        assertTrue(shadowOf(other).getResultIntent().getBooleanExtra("CHARGE_FLAG", false));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("resultCode", 109)).setup().get();
        // the page is loaded into the WebView on screen; it is not the pay server's, so its bridge calls are ignored
        assertTrue(shadowOf(web(main)).getLastLoadedUrl().startsWith("https://www.onlinepayment.com.my/"));
        // The bridge call is ignored, so the screen does not finish.
        js(web(main), "unipinsuccess");
        assertFalse(main.isFinishing());
        // After a link to the server's page, the bridge is heard.
        link(web(main), AppDriver.server().url() + "/page/pay");
        js(web(main), "unipinfailed");
        assertEquals(109, shadowOf(main).getResultCode());
        // getBooleanExtra defaults to true here, so this passes only when CHARGE_FLAG was written
        // as false.
        assertFalse(shadowOf(main).getResultIntent().getBooleanExtra("CHARGE_FLAG", true));
    }

    @Test
    public void pageOfAnotherOriginReachedByALinkCannotReportThePayment() throws Exception
    {
        String other = AppDriver.server().url().replace("127.0.0.1", "localhost") + "/page/pay";
        AndroidActivity game = AppDriver.startGame(1).get();
        AppDriver.login(game);
        GameviewHandlerUtils.setMerchant("mface360");
        try
        {
            GameviewPayActivity page = Robolectric.buildActivity(GameviewPayActivity.class, AppDriver.pay(game)).setup().get();
            AppDriver.waitFor(() -> web(page) != null);
            // The link loads in place, then that page calls unipinsuccess; the pay page must not
            // finish.
            link(web(page), other);
            js(web(page), "unipinsuccess");
            assertFalse(page.isFinishing());

            // The same check for the web pay dialog: it stays showing.
            GameViewPayDialog dialog = new GameViewPayDialog(game, 0).createProgrssDialog(game, AppDriver.pay(game).getExtras());
            dialog.show();
            AppDriver.waitFor(() -> web(dialog.getWindow().getDecorView()) != null);
            link(web(dialog.getWindow().getDecorView()), other);
            js(web(dialog.getWindow().getDecorView()), "unipinsuccess");
            assertTrue(dialog.isShowing());
        }
        finally
        {
            GameviewHandlerUtils.setMerchant("google");
        }
        // The same check again for OtherPayActivity started on the server page.
        OtherPayActivity otherPay = Robolectric.buildActivity(OtherPayActivity.class,
                new Intent().putExtra("url", AppDriver.server().url() + "/page/pay")).setup().get();
        link(web(otherPay), other);
        js(web(otherPay), "unipinsuccess");
        assertFalse(otherPay.isFinishing());
        // None of the three reports reached the engine.
        assertFalse(AppDriver.engineCalls().contains("onPurchaseResult"));
    }

    @Test
    public void pageAlertIsAnsweredAndBackInAPopupGoesBackOnceOrCancels() throws Exception
    {
        AndroidActivity game = AppDriver.startGame(1).get();
        AppDriver.login(game);
        GameviewHandlerUtils.setMerchant("mface360");
        try
        {
            GameviewPayActivity page = Robolectric.buildActivity(GameviewPayActivity.class, AppDriver.pay(game)).setup().get();
            AppDriver.waitFor(() -> web(page) != null);
            // Both the pay page and the web pay dialog answer a page alert with their own
            // AlertDialog.
            assertTrue(alertAnswered(web(page)));
            GameViewPayDialog dialog = new GameViewPayDialog(game, 0).createProgrssDialog(game, AppDriver.pay(game).getExtras());
            dialog.show();
            AppDriver.waitFor(() -> web(dialog.getWindow().getDecorView()) != null);
            assertTrue(alertAnswered(web(dialog.getWindow().getDecorView())));

            // the page opens a popup window; back there goes back one page, and with no page to go back to cancels the payment
            Message open = Message.obtain(new Handler(Looper.getMainLooper()));
            // onCreateWindow receives a message carrying a WebViewTransport, as the platform sends
            // when a page opens a window.
            open.obj = web(page).new WebViewTransport();
            shadowOf(web(page)).getWebChromeClient().onCreateWindow(web(page), false, true, open);
            // the popup, added last, has the focus; its WebView hands BACK (down, then up) to its key listener
            ViewGroup screen = (ViewGroup) web(page).getParent();
            WebView popup = (WebView) screen.getChildAt(screen.getChildCount() - 1);
            // View has no public getter for its OnKeyListener, so it is read by reflection from
            // mListenerInfo.mOnKeyListener.
            View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(popup, "mListenerInfo"), "mOnKeyListener");
            // With history to go back to, one down-up pair gives exactly one goBack.
            shadowOf(popup).setCanGoBack(true);
            keys.onKey(popup, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            keys.onKey(popup, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            assertEquals(1, shadowOf(popup).getGoBackInvocations());
            // With no history the same key pair cancels: the engine hears result 2 and the page's
            // result code is 1001.
            shadowOf(popup).setCanGoBack(false);
            keys.onKey(popup, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            keys.onKey(popup, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            AppDriver.waitForEngine("ClientJNI.onPurchaseResult(2, 101)");
            assertEquals(1001, shadowOf(page).getResultIntent().getIntExtra("code", 0));
        }
        finally
        {
            GameviewHandlerUtils.setMerchant("google");
        }
    }

    /** The page shows an alert; the player presses ok. Whether the page's script was let go on. */
    private static boolean alertAnswered(WebView view)
    {
        // JsResult's receiver runs once the alert completes the result; the array lets the lambda
        // record that.
        boolean[] confirmed = new boolean[1];
        shadowOf(view).getWebChromeClient().onJsAlert(view, shadowOf(view).getLastLoadedUrl(), "Paid",
                new JsResult(result -> confirmed[0] = true));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Paid", shadowOf(alert).getMessage());
        // Pressing the positive button completes the JsResult; idling the main looper runs what
        // the click posted before the flag is read.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return confirmed[0];
    }

    @Test
    public void dialogVariantsRunTheWebAndGooglePlayFlows() throws Exception
    {
        AndroidActivity game = AppDriver.startGame(1).get();
        // Connects billing for the game; the returned object answers the Play purchases below.
        PlayStoreBillingStandIn billing = AppDriver.bindBilling(game, true);
        AppDriver.login(game);

        // web pay as a dialog over the game
        GameviewHandlerUtils.setMerchant("mface360");
        // The merchant is mface360 only while the web order is made, so the next AppDriver.pay
        // gives a Google Play order.
        Bundle web = AppDriver.pay(game).getExtras();
        GameviewHandlerUtils.setMerchant("google");
        GameViewPayDialog page = new GameViewPayDialog(game, 0).createProgrssDialog(game, web);
        page.show();
        AppDriver.waitFor(() -> web(page.getWindow().getDecorView()) != null);
        // unipinfailed ends the web dialog: the engine hears cancel 2 and the dialog closes.
        js(web(page.getWindow().getDecorView()), "unipinfailed");
        AppDriver.waitForEngine("ClientJNI.onPurchaseResult(2, 101)");
        assertFalse(page.isShowing());

        // Google Play as a dialog: the order is made and the Play sheet opens over the game
        Bundle google = AppDriver.pay(game).getExtras();
        GamePayObj order = (GamePayObj) google.getSerializable(GamePayObj.class.getName());
        new GameViewGooglePayDialog(game, 0).createProgrssDialog(game, google).show();
        // The Play sheet is launched as an IntentSender request with code 101, the same code
        // handleActivityResult gets below.
        AppDriver.waitFor(() -> shadowOf(game).getLastIntentSenderRequest() != null);
        assertEquals(101, shadowOf(game).getLastIntentSenderRequest().requestCode);
        // The server's order ids start with "GV".
        assertTrue(order.getOrderId().startsWith("GV"));

        // the pay channel on its own buys that order; the game hands it the Play result
        int paid = AppDriver.server().paidOrderCount();
        // Holds the code and the currency; failCall stores -2, so a failure also ends the wait
        // below.
        int[] result = new int[2];
        GameViewGooglePayHelp help = new GameViewGooglePayHelp(game, order, new PayChannelCallback()
        {
            @Override
            public void onResult(int code, String message, int currencyNum)
            {
                result[0] = code;
                result[1] = currencyNum;
            }

            @Override
            public void failCall(String message)
            {
                result[0] = -2;
            }
        });
        // The current sheet is kept so that the wait can spot the new one buyProduct launches.
        ShadowActivity.IntentSenderRequest sheet = shadowOf(game).getLastIntentSenderRequest();
        help.buyProduct(order.getOrderId(), "gv.racer.gold60", "60 Gold", "USD", 0.99f, null);
        AppDriver.waitFor(() -> shadowOf(game).getLastIntentSenderRequest() != sheet);
        // Sending the IntentSender starts the Play activity on the application; answerPurchase
        // reads its intent, fills data and gives the result code.
        shadowOf(game).getLastIntentSenderRequest().send();
        Intent buy = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent data = new Intent();
        help.handleActivityResult(101, billing.answerPurchase(buy, data), data);
        AppDriver.waitFor(() -> result[0] != 0);
        // 1000 is the success code the callback reports, with the 60 gold of the product.
        assertEquals(1000, result[0]);
        assertEquals(60, result[1]);
        assertEquals(paid + 1, AppDriver.server().paidOrderCount());

        // the game hands the Play result to the dialog that made the order: the SDK's pay callback hears the success
        GameViewGooglePayDialog dialog = new GameViewGooglePayDialog(game, 0).createProgrssDialog(game, AppDriver.pay(game).getExtras());
        dialog.show();
        ShadowActivity.IntentSenderRequest helpSheet = shadowOf(game).getLastIntentSenderRequest();
        // The dialog launches its own sheet; wait until it replaces the one the helper left.
        AppDriver.waitFor(() -> shadowOf(game).getLastIntentSenderRequest() != helpSheet);
        shadowOf(game).getLastIntentSenderRequest().send();
        buy = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        data = new Intent();
        // true means the dialog took request 101 as its own; it then reports success to the
        // engine, the paid count reaches two and the dialog closes.
        assertTrue(dialog.handleActivityResult(101, billing.answerPurchase(buy, data), data));
        AppDriver.waitForEngine("ClientJNI.onPurchaseResult(0, 101)");
        assertEquals(paid + 2, AppDriver.server().paidOrderCount());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void googlePlayDialogClosesOnASecondBackAndAlwaysAnswersTheCaller() throws Exception
    {
        AndroidActivity game = AppDriver.startGame(1).get();
        AppDriver.bindBilling(game, true);
        AppDriver.login(game);

        // the product list has no Google Play entry: the caller hears the failure
        GameviewHandlerUtils.setMerchant("mface360");
        // Only "others" remains, so building the Google Play dialog fails at once and the engine
        // hears result 1; finally restores the merchant and both pay types.
        AppDriver.server().setPayTypes("others");
        try
        {
            new GameViewGooglePayDialog(game, 0).createProgrssDialog(game, AppDriver.pay(game).getExtras());
        }
        finally
        {
            GameviewHandlerUtils.setMerchant("google");
            AppDriver.server().setPayTypes("google", "others");
        }
        AppDriver.waitForEngine("ClientJNI.onPurchaseResult(1, 101)");

        // back while the purchase runs: one press keeps it going; a second closes the dialog, cancels and releases the billing service
        GameViewGooglePayDialog dialog = new GameViewGooglePayDialog(game, 0).createProgrssDialog(game, AppDriver.pay(game).getExtras());
        dialog.show();
        AppDriver.waitFor(() -> shadowOf(game).getLastIntentSenderRequest() != null);
        // Unbound connections before back, so the release on close shows as exactly one more.
        int unbound = shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size();
        // The first press neither closes nor cancels.
        back(dialog);
        assertTrue(dialog.isShowing());
        assertFalse(AppDriver.engineCalls().contains("ClientJNI.onPurchaseResult(2, 101)"));
        back(dialog);
        assertFalse(dialog.isShowing());
        AppDriver.waitForEngine("ClientJNI.onPurchaseResult(2, 101)");
        // Closing unbinds exactly one billing connection.
        assertEquals(unbound + 1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
    }

    private static void back(Dialog dialog)
    {
        // Down then up, as a real key press arrives.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private static WebView web(Activity activity)
    {
        return web(activity.getWindow().getDecorView());
    }

    private static WebView web(View v)
    {
        // The argument itself is returned even if it loaded nothing, but a nested WebView counts
        // only once it has loaded a URL. So callers polling for non-null wait for the page load;
        // the first match in depth-first order wins.
        if (v instanceof WebView)
        {
            return (WebView) v;
        }
        // The loop condition also stops at views that are not ViewGroups.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
        {
            WebView w = web(((ViewGroup) v).getChildAt(i));
            if (w != null && shadowOf(w).getLastLoadedUrl() != null)
            {
                return w;
            }
        }
        return null;
    }

    /** The user follows a link on the page: the WebView asks its client, which loads it in place. */
    private static void link(WebView view, String url)
    {
        // The return value is ignored; the client itself loads the URL.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
    }

    /** The page last loaded calls the "Android" bridge; the WebView reports that page's load first, as it does. */
    private static void js(WebView view, String name, String... args) throws Exception
    {
        // The bridge's answer depends on the loaded page, as the MainActivity and other-origin
        // checks show. So the start and finish of the last loaded URL are reported before each
        // call, and link changes that URL first.
        String url = shadowOf(view).getLastLoadedUrl();
        shadowOf(view).getWebViewClient().onPageStarted(view, url, null);
        shadowOf(view).getWebViewClient().onPageFinished(view, url);
        Object bridge = shadowOf(view).getJavascriptInterface("Android");
        // Each bridge method is looked up with one String parameter per argument.
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        Method m = bridge.getClass().getMethod(name, types);
        // setAccessible lets the call go through when the bridge class is not public.
        m.setAccessible(true);
        // The cast spreads args as separate arguments instead of passing one array; with no args
        // the no-argument method is called.
        m.invoke(bridge, (Object[]) args);
    }
}
