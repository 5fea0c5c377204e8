/*
 * Runs a Google Play purchase from the game to the server: buy starts the game, binds billing,
 * logs in, asks AppDriver.pay for an item and opens GooglePayActivity, which sends the Play
 * purchase sheet; answer then has the billing object answer that sheet and feeds the result back
 * to the pay screen. The fields billing, screen and order are set by buy and read by answer and
 * the tests, so buy must run first. Each outcome is checked through the engine's onPurchaseResult
 * call, the pay screen's result code and the server's paid order count.
 */
package com.valnetec.entertainment.fatalrace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.android.vending.billing.PlayStoreBillingStandIn;
import com.braravik.android.AndroidActivity;
import com.seltalix.sdk.GamePayObj;
import com.seltalix.sdk.GooglePayActivity;
import com.seltalix.sdk.SdkConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** S16: buying the game's items on Google Play, verified by the server. */
@RunWith(RobolectricTestRunner.class)
public class PayGoogleTest
{
    /**
     * Set in buy; its pays argument decides whether the sheet's answer is a payment.
     */
    PlayStoreBillingStandIn billing;
    /**
     * The pay screen, built from the intent AppDriver.pay returns.
     */
    ActivityController<GooglePayActivity> screen;
    /**
     * The order read from that intent; its id is compared with the SDK's recorded order ids.
     */
    GamePayObj order;

    @Test
    public void unpaidPurchaseIsCancelledAndTheEngineHearsAFailure() throws Exception
    {
        // An unpaid sheet ends the pay screen with code 0 and reports 1 and the item id to the
        // engine.
        answer(buy(false));
        AppDriver.waitForEngine("ClientJNI.onPurchaseResult(1, 101)");
        assertTrue(screen.get().isFinishing());
        assertEquals(0, shadowOf(screen.get()).getResultIntent().getIntExtra("code", -9));
        // The server holds no paid order at all, not just none from this test.
        assertEquals(0, AppDriver.server().paidOrderCount());
    }

    @Test
    public void paidPurchaseIsConsumedVerifiedAndCredited() throws Exception
    {
        int paid = AppDriver.server().paidOrderCount();
        answer(buy(true, "104")); // 8万金币, 40 of the SDK's currency
        // A paid purchase reports type 6 before the success result 0 for item 104.
        AppDriver.waitForEngine("ClientJNI.onPurchaseResultType(6)\nClientJNI.onPurchaseResult(0, 104)");
        assertEquals(paid + 1, AppDriver.server().paidOrderCount());
        assertEquals(order.getOrderId(), SdkConfig.getOrderids());
        // A verified purchase returns code 1000 and currencyNum 40, the item's price in the SDK's
        // currency.
        assertEquals(1000, shadowOf(screen.get()).getResultIntent().getIntExtra("code", -9));
        assertEquals(40, shadowOf(screen.get()).getResultIntent().getIntExtra("currencyNum", -9));
    }

    @Test
    public void serverUnreachableThenRetryIsRefusedForAnUnknownOrder() throws Exception
    {
        int paid = AppDriver.server().paidOrderCount();
        Intent sheet = buy(true);
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        String server = System.getProperty("gameview.server");
        // Port 1 on localhost gets no answer; the old value is put back in finally so the retry
        // below reaches the server.
        System.setProperty("gameview.server", "http://127.0.0.1:1");
        try
        {
            answer(sheet);
            // A failed verification shows a new alert, told apart from the earlier one by
            // identity.
            AppDriver.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        }
        finally
        {
            System.setProperty("gameview.server", server);
        }
        AppDriver.waitForEngine("ClientJNI.onPurchaseResult(1, 101)");
        // The failed verification gives result code -1.
        assertEquals(-1, shadowOf(screen.get()).getResultIntent().getIntExtra("code", -9));

        // the retry sends the receipt without its order id (cleared before the retry), which the
        // server does not know
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The retry's refusal comes back as 1003, and the paid order count stays as it was.
        AppDriver.waitFor(() -> shadowOf(screen.get()).getResultIntent().getIntExtra("code", -9) == 1003);
        assertEquals(paid, AppDriver.server().paidOrderCount());
    }

    /** Logs in, pays for 101 and returns the Play purchase sheet's intent. */
    Intent buy(boolean pays) throws Exception
    {
        // Item 101 is the default.
        return buy(pays, "101");
    }

    /** Logs in, pays for the item and returns the Play purchase sheet's intent. */
    Intent buy(boolean pays, String item) throws Exception
    {
        AndroidActivity game = AppDriver.startGame(1).get();
        billing = AppDriver.bindBilling(game, pays);
        AppDriver.login(game);
        Intent intent = AppDriver.pay(game, item);
        // The order travels inside the pay intent as a serialised GamePayObj keyed by its class
        // name.
        order = (GamePayObj) intent.getSerializableExtra(GamePayObj.class.getName());
        screen = Robolectric.buildActivity(GooglePayActivity.class, intent).setup();
        // GooglePayActivity requests the sheet asynchronously as an IntentSender; sending it
        // starts the sheet as the application's next activity.
        AppDriver.waitFor(() -> shadowOf(screen.get()).getLastIntentSenderRequest() != null);
        shadowOf(screen.get()).getLastIntentSenderRequest().send();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The user answers the Play purchase sheet; its result comes back to the pay screen. */
    void answer(Intent sheet)
    {
        // The sheet must be a purchase request before it is answered.
        assertEquals(PlayStoreBillingStandIn.ACTION_PURCHASE, sheet.getAction());
        Intent data = new Intent();
        // The billing object fills data and returns the result code according to how it was bound.
        int code = billing.answerPurchase(sheet, data);
        // Request code 101 goes back to the pay screen's onActivityResult with that code and data.
        shadowOf(screen.get()).callOnActivityResult(101, code, data);
    }
}
