package com.valnetec.entertainment.fatalrace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.braravik.android.AndroidActivity;
import com.braravik.android.AndroidBaseActivity;
import com.facebook.AccessToken;
import com.google.android.gms.common.api.GoogleApiClient;
import com.gv.racer.R;
import com.seltalix.sdk.GV_Login_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The login screen's jobs (S2-S5), reached as a player does: the auto guest login's "Switching". */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest
{
    static final String DONE = "ClientJNI.onGameViewLoginResult(true)";

    static AndroidActivity game;

    /** Starts the game (English), asks for the login and switches from the auto login to the login screen. */
    static GV_Login_Activity openLoginScreen() throws Exception
    {
        game = AppDriver.startGame(1).get();
        ClientJNI.wdjOperation("gvlogin", game);
        AppDriver.waitFor(() -> PreferenceManager.getDefaultSharedPreferences(game).contains("bannerInfo2"));
        ShadowDialog.getLatestDialog().onWindowFocusChanged(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.login_cancels).performClick();
        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals(GV_Login_Activity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(GV_Login_Activity.class, next).setup().get();
    }

    static void type(Activity a, int id, String text)
    {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id)
    {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    static String data(String key)
    {
        return game.getSharedPreferences("data", 0).getString(key, "");
    }

    /** Waits for the login banner after a successful login, closes it, then waits for the engine and SendGameData. */
    static void closeBannerAndWait()
    {
        AppDriver.waitFor(() -> AppDriver.popup() != null);
        AppDriver.popup().getContentView().findViewById(R.id.gv_login_close2).performClick();
        AppDriver.waitForEngine(DONE);
        AppDriver.waitFor(() -> "shabi".equals(data("TAGshabi")));
    }

    static String toast()
    {
        return ShadowToast.getTextOfLatestToast();
    }

    static boolean loggedAs(String loginId)
    {
        return ShadowLog.getLogs().stream().anyMatch(l -> ("gameview login: " + loginId).equals(l.msg));
    }

    @Test
    public void accountLoginReachesTheGame() throws Exception
    {
        GV_Login_Activity screen = openLoginScreen();
        type(screen, R.id.ed_user_name, "racer01");
        type(screen, R.id.ed_user_pwd, "racer01pw");
        click(screen, R.id.user_login);
        closeBannerAndWait();
        assertTrue(screen.isFinishing());
        assertTrue(loggedAs("racer01"));
        assertEquals("Welcome back to  GameView 360 , racer01 !", toast());
        assertEquals("racer01pw", data("pw"));
    }

    @Test
    public void guestLoginKeepsItsAccount() throws Exception
    {
        GV_Login_Activity screen = openLoginScreen();
        click(screen, R.id.user_login_guest);
        closeBannerAndWait();
        String guest = data("guestId");
        assertTrue(guest, guest.startsWith("guest_") && loggedAs(guest) && !data("guestPwd").isEmpty());
        int accounts = AppDriver.server().accountCount();

        screen = Robolectric.buildActivity(GV_Login_Activity.class).setup().get();
        AndroidBaseActivity.clearEngineCalls();
        click(screen, R.id.user_login_guest);
        closeBannerAndWait();
        assertEquals(guest, data("guestId"));
        assertEquals(accounts, AppDriver.server().accountCount());
    }

    @Test
    public void facebookAndGoogleLogins() throws Exception
    {
        AccessToken.setTestUser("fb77", "Fay Racer", "fay@example.com", "tok77");
        GV_Login_Activity screen = openLoginScreen();
        click(screen, R.id.user_login_fb);
        closeBannerAndWait();
        assertTrue(loggedAs("facebook_fb77"));
        assertEquals("YES", data("fblogin"));
        assertTrue(game.getSharedPreferences("data", 0).getBoolean("facebook_login", false));
        AccessToken.setTestUser(null, null, null, null);

        GoogleApiClient.setTestAccount("g88", "Gus", "gus@example.com");
        screen = Robolectric.buildActivity(GV_Login_Activity.class).setup().get();
        AndroidBaseActivity.clearEngineCalls();
        click(screen, R.id.user_login_google);
        closeBannerAndWait();
        assertTrue(loggedAs("google_g88"));
        GoogleApiClient.setTestAccount(null, null, null);
    }

    @Test
    public void loginInputChecksAndRefusals() throws Exception
    {
        GV_Login_Activity screen = openLoginScreen();
        type(screen, R.id.ed_user_name, " ");
        click(screen, R.id.user_login);
        assertEquals("user name can not be null", toast());
        type(screen, R.id.ed_user_name, "racer01");
        type(screen, R.id.ed_user_pwd, "");
        click(screen, R.id.user_login);
        assertEquals("password can not be empty", toast());
        type(screen, R.id.ed_user_pwd, "nope");
        click(screen, R.id.user_login);
        AppDriver.waitFor(() -> "Wrong password".equals(toast()));
        type(screen, R.id.ed_user_name, "ghost");
        click(screen, R.id.user_login);
        AppDriver.waitFor(() -> "Account ghost does not exist".equals(toast()));
        assertTrue(!screen.isFinishing() && !AppDriver.engineCalls().contains(DONE));
    }
}
