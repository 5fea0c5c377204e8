package com.valnetec.entertainment.fatalrace;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.PopupWindow;

import com.braravik.android.AndroidActivity;
import com.braravik.android.AndroidBaseActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import gameview.server.GameViewServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Drives the app as a player does, for the tests: the server stand-in, the start through the
 * language picker, and waiting for the SDK's background work.
 */
public class AppDriver
{
    private static GameViewServer server;

    /** The GameView server stand-in, started once for the whole run on a free port. */
    public static GameViewServer server()
    {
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
        SwitchLanguageActivity picker = Robolectric.buildActivity(SwitchLanguageActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(language);
        Intent next = shadowOf(picker).getNextStartedActivity();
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
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean())
        {
            if (System.currentTimeMillis() > end)
            {
                throw new AssertionError("timed out waiting");
            }
            ShadowLooper.idleMainLooper();
            try
            {
                Thread.sleep(20);
            }
            catch (InterruptedException e)
            {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Moves the main looper's clock on, running what falls due (countdowns, delays). */
    public static void advance(long millis)
    {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits until the engine has received the given call. */
    public static void waitForEngine(String call)
    {
        waitFor(() -> engineCalls().contains(call));
    }

    /**
     * Logs in as the player does on a first start: the engine's "gvlogin", the auto guest login's
     * countdown (once the login banner has arrived), the banner popup closed, until the engine has
     * heard of the login and SendGameData's reply is stored (pay can start).
     */
    public static void login(AndroidActivity game) throws Exception
    {
        ClientJNI.wdjOperation("gvlogin", game);
        waitFor(() -> PreferenceManager.getDefaultSharedPreferences(game).contains("bannerInfo2"));
        ShadowDialog.getLatestDialog().onWindowFocusChanged(true);
        advance(3500);
        waitFor(() -> popup() != null || engineCalls().contains("ClientJNI.onGameViewLoginResult(true)"));
        if (popup() != null)
        {
            popup().getContentView().findViewById(com.gv.racer.R.id.gv_login_close2).performClick();
        }
        waitForEngine("ClientJNI.onGameViewLoginResult(true)");
        waitFor(() -> "shabi".equals(game.getSharedPreferences("data", 0).getString("TAGshabi", "")));
    }

    /** The popup window now showing (the login banner), or null. */
    static PopupWindow popup()
    {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p != null && p.isShowing() ? p : null;
    }
}
