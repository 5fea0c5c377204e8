/*
 * Checks where a pay request from the engine ends up: the Google Play pay screen, a chooser
 * dialog, the web pay screen, an error dialog or a toast. The outcome depends on login, the
 * merchant, the server's pay types and its unlock rules. Each case calls route or asyncPay, which
 * clear the toast, dialog and started-activity records, send the request, then poll seen until one
 * outcome shows. started records the launched intent in lastIntent so a test can read the order it
 * carried. Tests change the server and merchant settings and put them back in finally blocks.
 */
package com.valnetec.entertainment.fatalrace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.braravik.android.AndroidActivity;
import com.gv.racer.R;
import com.seltalix.sdk.GV_Login_Activity;
import com.seltalix.sdk.GamePayObj;
import com.seltalix.sdk.GameviewHandlerUtils;
import com.seltalix.sdk.LangConfig;

import gameview.server.GameViewServer;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** S15: the product list and where the engine's pay request goes. */
@RunWith(RobolectricTestRunner.class)
public class PayRoutingTest
{
    /**
     * Unlock rule JSON filled by String.format in this order: paid-user level, game level, the
     * account ids copied inside the brackets as given, and minutes online.
     */
    private static final String RULES = "{\"Unlock\":true,\"UnlockPaidUserLevel\":%d,\"UnlockLevel\":%d,\"UnlockID\":[%s],\"UnlockTime\":%d}";

    @Test
    public void payOpensGooglePlayTheChooserOrTheWebPageByMerchantAndUnlockRules() throws Exception
    {
        GameViewServer server = AppDriver.server();
        AndroidActivity game = AppDriver.startGame(1).get();
        // Before login the request gets the error dialog, not a pay screen.
        assertEquals("error", route(game));

        AppDriver.login(game);
        assertEquals("GooglePayActivity", route(game));
        // The player's account number, taken from the order the Google Play screen was started
        // with; it is added to UnlockID further down to list this account.
        int idn = ((GamePayObj) lastIntent.getSerializableExtra(GamePayObj.class.getName())).getIdn();
        try
        {
            // game level 1, no minutes online: unlocked by the paid-user level, the game level,
            // a listed account or the minutes online; otherwise Google Play opens
            server.setUnlockThirdParty(String.format(RULES, 5, 10, "", 120));
            // With 5, 10, no ids and 120 minutes no rule is met, so Google Play opens directly.
            assertEquals("GooglePayActivity", route(game));
            server.setUnlockThirdParty(String.format(RULES, 0, 10, "\"1\"", 120));
            // A list holding only "1" does not list this player, so it stays locked.
            assertEquals("GooglePayActivity", route(game));
            server.setUnlockThirdParty(String.format(RULES, 1, 10, "", 120));
            // A paid-user level of 1 is met, so the chooser shows; its google button then starts
            // the Google Play screen.
            assertEquals("chooser", route(game));
            click(R.id.google);
            assertEquals("GooglePayActivity", started(game));
            server.setUnlockThirdParty(String.format(RULES, 0, 1, "", 120));
            // Game level 1 is met by the game's level 1; the chooser's other button starts the web
            // pay screen.
            assertEquals("chooser", route(game));
            click(R.id.other);
            assertEquals("GameviewPayActivity", started(game));
            server.setUnlockThirdParty(String.format(RULES, 0, 10, "\"1\"," + idn, 120));
            // Adding idn unlocks by account; pay_close dismisses the chooser and no activity is
            // started.
            assertEquals("chooser", route(game));
            Dialog chooser = ShadowDialog.getLatestDialog();
            click(R.id.pay_close);
            assertFalse(chooser.isShowing());
            assertNull(shadowOf(game).getNextStartedActivityForResult());
            server.setUnlockThirdParty(String.format(RULES, 0, 10, "", 0));
            // Zero minutes online is met at once.
            assertEquals("chooser", route(game));

            GameviewHandlerUtils.setMerchant("mface360");
            // With the mface360 merchant the request opens the web pay screen without the chooser.
            assertEquals("GameviewPayActivity", route(game));
            GameviewHandlerUtils.setMerchant("google");
            server.setPayTypes();
            // With no pay types on the server the route ends in the toast text checked here, not
            // in any screen.
            assertEquals("后台商品列表为空", route(game));
        }
        finally
        {
            // Restores what the other tests expect: the google merchant, both pay types and locked
            // rules.
            GameviewHandlerUtils.setMerchant("google");
            server.setPayTypes("google", "others");
            server.setUnlockThirdParty("{\"Unlock\":false}");
        }
    }

    @Test
    public void onlineMinutesCountOnceAndAListWithoutItsRulesShowsTheError() throws Exception
    {
        GameViewServer server = AppDriver.server();
        AndroidActivity game = AppDriver.startGame(1).get();
        AppDriver.login(game);
        // Start time 150000 ms ago, in the format the SDK reads from the CurrentTime key of the
        // "data" preferences.
        String started = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 150000));
        game.getSharedPreferences("data", 0).edit().putString("CurrentTime", started).commit(); // the game began 2.5 minutes ago
        try
        {
            // two minutes online, the minutes rule asks for three: each pay counts them once
            server.setUnlockThirdParty(String.format(RULES, 0, 10, "", 3));
            assertEquals("GooglePayActivity", route(game));
            // A second pay still falls short of the three-minute rule, so the minutes are not
            // added up across calls.
            assertEquals("GooglePayActivity", route(game));
            // Without the UnlockThirdParty entry the product list lacks its rules, and the request
            // ends in LangConfig's data error text.
            server.content().remove("UnlockThirdParty");
            assertEquals(LangConfig.getInstance().findMessage("gameview.data.err"), route(game));
        }
        finally
        {
            server.setUnlockThirdParty("{\"Unlock\":false}");
        }
    }

    @Test
    public void asyncStartPayPaysAndTheKoreanTextsFit() throws Exception
    {
        AndroidActivity game = AppDriver.startGame(1).get();
        AppDriver.login(game);
        // asyncStartPay for 60 gold opens Google Play just as the engine's request does.
        assertEquals("GooglePayActivity", asyncPay(game));

        // Language 6 switches the SDK texts; the login screen's setting label and the chooser
        // title must match the Korean wording checked here.
        GameviewHandlerUtils.updateLang(6);
        GV_Login_Activity screen = Robolectric.buildActivity(GV_Login_Activity.class).setup().get();
        assertEquals("설정", ((TextView) screen.findViewById(R.id.login_setting)).getText().toString());
        // A paid-user level of 1 forces the chooser so that its title can be read.
        AppDriver.server().setUnlockThirdParty(String.format(RULES, 1, 10, "", 120));
        try
        {
            assertEquals("chooser", asyncPay(game));
            assertEquals("결제방법을 선택하세요", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
        }
        finally
        {
            AppDriver.server().setUnlockThirdParty("{\"Unlock\":false}");
        }
    }

    /** GameviewHandlerUtils.asyncStartPay for the 60 gold: what route tells. */
    private static String asyncPay(AndroidActivity game)
    {
        Dialog before = ShadowDialog.getLatestDialog();
        ShadowToast.reset();
        shadowOf(game).clearNextStartedActivities();
        // The empty callback ignores the result; only the screen, dialog or toast that follows is
        // checked.
        GameviewHandlerUtils.asyncStartPay(game, 60, (code, message, currencyNum) -> {});
        // A one-slot array lets the polling lambda hand back the value it found.
        String[] seen = new String[1];
        AppDriver.waitFor(() -> (seen[0] = seen(game, before)) != null);
        return seen[0];
    }

    /**
     * Intent of the last pay screen started, set by started and read by the first test to get the
     * order.
     */
    private static Intent lastIntent;

    /** The engine asks to pay for item 101: the screen started, "chooser", "error" or the toast. */
    private static String route(AndroidActivity game) throws Exception
    {
        // The dialog already showing before the request, so seen ignores it.
        Dialog before = ShadowDialog.getLatestDialog();
        ShadowToast.reset();
        // Cleared so that started only sees activities this request launches.
        shadowOf(game).clearNextStartedActivities();
        ClientJNI.pay(game, "101");
        String[] seen = new String[1];
        AppDriver.waitFor(() -> (seen[0] = seen(game, before)) != null);
        return seen[0];
    }

    private static String seen(AndroidActivity game, Dialog before)
    {
        Dialog d = ShadowDialog.getLatestDialog();
        // A new, showing dialog with the google button is the chooser.
        if (d != before && d.isShowing() && d.findViewById(R.id.google) != null)
        {
            return "chooser";
        }
        if (d != before && d.isShowing() && d.findViewById(R.id.txt_msg) != null)
        {
            // An info dialog counts only when its text is exactly "info: Error"; any other message
            // gives null, so polling goes on.
            return "info: Error".equals(((TextView) d.findViewById(R.id.txt_msg)).getText().toString()) ? "error" : null;
        }
        // A toast wins over a started screen; null from both keeps waitFor polling.
        return ShadowToast.getLatestToast() != null ? ShadowToast.getTextOfLatestToast() : started(game);
    }

    private static String started(AndroidActivity game)
    {
        // Takes the next activity started for result off the shadow's queue, so each started
        // screen is reported once.
        ShadowActivity.IntentForResult next = shadowOf(game).getNextStartedActivityForResult();
        if (next == null)
        {
            return null;
        }
        // Every pay screen must be started with the SDK's pay request code.
        assertEquals(GameviewHandlerUtils.PAY_RESULT_CODE, next.requestCode);
        lastIntent = next.intent;
        // Strips everything up to the last dot, so a full name such as
        // "com.seltalix.sdk.GooglePayActivity" becomes "GooglePayActivity".
        return lastIntent.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    private static void click(int id)
    {
        // Clicks a view in the latest dialog, here the chooser.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }
}
