package com.valnetec.entertainment.fatalrace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.android.vending.billing.PlayStoreBillingStandIn;
import com.braravik.android.AndroidActivity;
import com.braravik.android.AndroidBaseActivity;
import com.seltalix.fragment.GameViewOtherActivity;
import com.seltalix.sdk.GV_Login_Activity;
import com.seltalix.sdk.GameviewHandlerUtils;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import gameview.server.GameViewServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Drives the app as a player does, for the tests: the server stand-in, the start through the
 * language picker, the login and account screens, pay, and waiting for the SDK's background work.
 */
public class AppDriver
{
    /** What the engine hears once a login has succeeded. */
    static final String DONE = "ClientJNI.onGameViewLoginResult(true)";

    /**
     * Static, so one server serves every test in the run; it is never stopped here.
     */
    private static GameViewServer server;

    /** The GameView server stand-in, started once for the whole run on a free port. */
    public static GameViewServer server()
    {
        // Started lazily on first use; tests call this only from the test thread.
        if (server == null)
        {
            server = GameViewServer.start();
        }
        return server;
    }

    /** Starts the app from its launcher, picks the language row and returns the game activity. */
    public static ActivityController<AndroidActivity> startGame(int language)
    {
        server();
        // The picker shows its language dialog during setup. The row index picks the language, and
        // 1 is English.
        SwitchLanguageActivity picker = Robolectric.buildActivity(SwitchLanguageActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(language);
        Intent next = shadowOf(picker).getNextStartedActivity();
        // Cleared before the game starts, so engineCalls, waitForEngine and assertLastCalls see
        // only this game's calls, not an earlier test's.
        AndroidBaseActivity.clearEngineCalls();
        return Robolectric.buildActivity(AndroidActivity.class, next).setup();
    }

    public static String engineCalls()
    {
        return AndroidBaseActivity.getEngineCalls();
    }

    /** Runs the main looper and lets the SDK's worker threads answer until the condition holds (10 s at most). */
    public static void waitFor(BooleanSupplier condition)
    {
        poll(condition, true);
    }

    /**
     * Waits, without running the main looper, until a message is due on it (a worker thread's
     * answer), then runs it: for an answer that changes nothing the test could wait for.
     */
    static void waitForAnswer()
    {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // The looper is left alone, since running it would take the due message and isIdle would
        // never turn false. The idle after the poll then runs it.
        poll(() -> !main.isIdle(), false);
    }

    private static void poll(BooleanSupplier condition, boolean runLooper)
    {
        // Wall-clock deadline, because the SDK's worker threads run in real time, not on the
        // looper's clock.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean())
        {
            if (System.currentTimeMillis() > end)
            {
                throw new AssertionError("timed out waiting");
            }
            if (runLooper)
            {
                // Runs what is due on the main looper, so answers posted from worker threads land
                // before the next check.
                ShadowLooper.idleMainLooper();
            }
            try
            {
                // Gives worker threads time to run, about 500 rounds at most in the 10 s.
                Thread.sleep(20);
            }
            catch (InterruptedException e)
            {
                throw new AssertionError(e);
            }
        }
        // Runs whatever came due together with the condition, so its follow-up posts are done on
        // return.
        ShadowLooper.idleMainLooper();
    }

    /** Moves the main looper's clock on, running what falls due (countdowns, delays). */
    public static void advance(long millis)
    {
        // The looper's clock only moves here, so countdowns and postDelayed work never fire
        // without it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits until the engine has received the given call. */
    public static void waitForEngine(String call)
    {
        waitFor(() -> engineCalls().contains(call));
    }

    /**
     * The engine asks for the login ("gvlogin"); once the login banner's info has arrived, the auto
     * login dialog gets the focus (its countdown starts). Returns that dialog.
     */
    static Dialog askLogin(AndroidActivity game) throws Exception
    {
        ClientJNI.wdjOperation("gvlogin", game);
        // "bannerInfo2" appears in the default preferences once the banner's info has arrived.
        // Only then is the latest dialog the auto login one.
        waitFor(() -> PreferenceManager.getDefaultSharedPreferences(game).contains("bannerInfo2"));
        Dialog auto = ShadowDialog.getLatestDialog();
        // The auto login dialog's countdown starts on window focus, which the shadow does not give
        // by itself.
        auto.onWindowFocusChanged(true);
        return auto;
    }

    /** Logs in as the player does on a first start: the auto guest login's countdown, then the banner closed. */
    public static void login(AndroidActivity game) throws Exception
    {
        askLogin(game);
        // Long enough to run the auto guest login's countdown out on the looper's clock.
        advance(3500);
        closeBannerAndWait();
    }

    /** Starts the game (English), asks for the login and switches from the auto login to the login screen. */
    static GV_Login_Activity openLoginScreen() throws Exception
    {
        AndroidActivity game = startGame(1).get();
        askLogin(game).findViewById(R.id.login_cancels).performClick();
        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals(GV_Login_Activity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(GV_Login_Activity.class, next).setup().get();
    }

    /** Waits for the login banner after a successful login, closes it, then waits for the engine and SendGameData. */
    static void closeBannerAndWait()
    {
        waitFor(() -> popup() != null);
        popup().getContentView().findViewById(R.id.gv_login_close2).performClick();
        waitForEngine(DONE);
        // The data store holding "shabi" under "TAGshabi" marks SendGameData as done.
        waitFor(() -> "shabi".equals(data("TAGshabi")));
    }

    /** The popup window now showing (the login banner), or null. */
    static PopupWindow popup()
    {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // A dismissed popup still comes back from getLatestPopupWindow, so it is mapped to null
        // here. That lets tests assertNull after a close.
        return p != null && p.isShowing() ? p : null;
    }

    static void type(Activity a, int id, String text)
    {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Clicks the view and runs what the click posted. */
    static void click(View view)
    {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    static void click(Activity a, int id)
    {
        click(a.findViewById(id));
    }

    /** The alert dialog on top, once its show has run (its show listener comes through the looper). */
    static AlertDialog latestAlert()
    {
        ShadowLooper.idleMainLooper();
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The engine's last calls are these (one a line). */
    static void assertLastCalls(String calls)
    {
        // Each engine call ends with a newline, so calls must be the whole tail,
        // newline-separated. On failure the message is the full call log.
        assertTrue(engineCalls(), engineCalls().endsWith(calls + "\n"));
    }

    /** Types into the fields named by id: name, text, name, text... */
    static void fill(Activity a, String... idText)
    {
        // idText holds pairs of id name then text. An odd length throws on idText[k + 1].
        for (int k = 0; k < idText.length; k += 2)
        {
            // An id name that does not exist resolves to 0, and the EditText cast then gets null.
            type(a, a.getResources().getIdentifier(idText[k], "id", a.getPackageName()), idText[k + 1]);
        }
    }

    /** Clicks a button of the login screen that opens GameViewOtherActivity, and starts it. */
    static GameViewOtherActivity open(Activity from, int button)
    {
        click(from, button);
        // This takes the started-for-result entry off the queue, so a second open needs a second
        // click.
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(GameViewOtherActivity.class, intent).setup().get();
    }

    /** Hands a finished GameViewOtherActivity's result back to the login screen. */
    static void back(GV_Login_Activity screen, GameViewOtherActivity other)
    {
        assertTrue(other.isFinishing());
        // The started activity's own intent stands in as the request intent.
        shadowOf(screen).receiveResult(other.getIntent(), shadowOf(other).getResultCode(), shadowOf(other).getResultIntent());
    }

    /** The SDK's store (Jack_Save's "data"). */
    static String data(String key)
    {
        // Gives "" for a missing key, never null.
        return RuntimeEnvironment.getApplication().getSharedPreferences("data", 0).getString(key, "");
    }

    static String toast()
    {
        return ShadowToast.getTextOfLatestToast();
    }

    static boolean loggedAs(String loginId)
    {
        // The log message must equal "gameview login: " + loginId exactly.
        return ShadowLog.getLogs().stream().anyMatch(l -> ("gameview login: " + loginId).equals(l.msg));
    }

    /** Hands the Play Store's billing stand-in to the app as its bound billing service. */
    static PlayStoreBillingStandIn bindBilling(AndroidActivity game, boolean pays)
    {
        PlayStoreBillingStandIn billing = new PlayStoreBillingStandIn(game);
        billing.setPays(pays);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "InAppBillingService"), billing);
        return billing;
    }

    /** The engine pays for 101; returns the pay screen's intent. */
    static Intent pay(AndroidActivity game) throws Exception
    {
        return pay(game, "101");
    }

    /** The engine pays for the item of iap.xml; returns the pay screen's intent. */
    static Intent pay(AndroidActivity game, String item) throws Exception
    {
        ClientJNI.pay(game, item);
        // peek leaves the entry queued, so the get below returns the same pay intent. The wait
        // only ends once the next started-for-result activity carries PAY_RESULT_CODE.
        waitFor(() -> shadowOf(game).peekNextStartedActivityForResult() != null
                && shadowOf(game).peekNextStartedActivityForResult().requestCode == GameviewHandlerUtils.PAY_RESULT_CODE);
        return shadowOf(game).getNextStartedActivityForResult().intent;
    }
}
