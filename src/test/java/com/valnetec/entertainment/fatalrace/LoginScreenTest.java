/*
 * Covers the SDK login screen reached through openLoginScreen: account, guest, Facebook and Google
 * logins and the input checks. A successful login finishes the screen and, after
 * closeBannerAndWait, leaves the player logged in as loggedAs reports; a refusal shows a toast and
 * leaves the screen open. Facebook and Google accounts come from static test hooks, which the test
 * clears after use.
 */
package com.valnetec.entertainment.fatalrace;

import static com.valnetec.entertainment.fatalrace.AppDriver.DONE;
import static com.valnetec.entertainment.fatalrace.AppDriver.click;
import static com.valnetec.entertainment.fatalrace.AppDriver.closeBannerAndWait;
import static com.valnetec.entertainment.fatalrace.AppDriver.data;
import static com.valnetec.entertainment.fatalrace.AppDriver.loggedAs;
import static com.valnetec.entertainment.fatalrace.AppDriver.openLoginScreen;
import static com.valnetec.entertainment.fatalrace.AppDriver.toast;
import static com.valnetec.entertainment.fatalrace.AppDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.braravik.android.AndroidBaseActivity;
import com.facebook.AccessToken;
import com.google.android.gms.common.api.GoogleApiClient;
import com.gv.racer.R;
import com.seltalix.sdk.GV_Login_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The login screen's jobs (S2-S5), reached as a player does: the auto guest login's "Switching". */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest
{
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
        // The two spaces before "GameView" are part of the expected toast text.
        assertEquals("Welcome back to  GameView 360 , racer01 !", toast());
        // The typed password is stored as "pw".
        assertEquals("racer01pw", data("pw"));
    }

    @Test
    public void guestLoginKeepsItsAccount() throws Exception
    {
        GV_Login_Activity screen = openLoginScreen();
        // The guest button creates a guest account with a stored password on first use.
        click(screen, R.id.user_login_guest);
        closeBannerAndWait();
        String guest = data("guestId");
        assertTrue(guest, guest.startsWith("guest_") && loggedAs(guest) && !data("guestPwd").isEmpty());
        int accounts = AppDriver.server().accountCount();

        // A fresh screen and cleared engine calls keep the first run's records out of the second
        // guest login.
        screen = Robolectric.buildActivity(GV_Login_Activity.class).setup().get();
        AndroidBaseActivity.clearEngineCalls();
        click(screen, R.id.user_login_guest);
        closeBannerAndWait();
        assertEquals(guest, data("guestId"));
        // The second guest login reuses the stored guest id and adds no server account.
        assertEquals(accounts, AppDriver.server().accountCount());
    }

    @Test
    public void facebookAndGoogleLogins() throws Exception
    {
        AccessToken.setTestUser("fb77", "Fay Racer", "fay@example.com", "tok77");
        GV_Login_Activity screen = openLoginScreen();
        click(screen, R.id.user_login_fb);
        closeBannerAndWait();
        // A Facebook login uses "facebook_" plus the Facebook user id and is marked both as
        // "fblogin" data and as the "facebook_login" flag in the "data" preferences.
        assertTrue(loggedAs("facebook_fb77"));
        assertEquals("YES", data("fblogin"));
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("data", 0).getBoolean("facebook_login", false));
        // Clearing the test user keeps the Facebook account out of the Google login below.
        AccessToken.setTestUser(null, null, null, null);

        GoogleApiClient.setTestAccount("g88", "Gus", "gus@example.com");
        screen = Robolectric.buildActivity(GV_Login_Activity.class).setup().get();
        AndroidBaseActivity.clearEngineCalls();
        click(screen, R.id.user_login_google);
        closeBannerAndWait();
        // Google logins likewise use "google_" plus the account id.
        assertTrue(loggedAs("google_g88"));
        GoogleApiClient.setTestAccount(null, null, null);
    }

    @Test
    public void loginInputChecksAndRefusals() throws Exception
    {
        GV_Login_Activity screen = openLoginScreen();
        // A name of one space counts as no name.
        type(screen, R.id.ed_user_name, " ");
        click(screen, R.id.user_login);
        assertEquals("user name can not be null", toast());
        type(screen, R.id.ed_user_name, "racer01");
        type(screen, R.id.ed_user_pwd, "");
        click(screen, R.id.user_login);
        // Local checks answer at once by toast; the server's refusals below arrive later, hence
        // waitFor.
        assertEquals("password can not be empty", toast());
        type(screen, R.id.ed_user_pwd, "nope");
        click(screen, R.id.user_login);
        AppDriver.waitFor(() -> "Wrong password".equals(toast()));
        type(screen, R.id.ed_user_name, "ghost");
        click(screen, R.id.user_login);
        AppDriver.waitFor(() -> "Account ghost does not exist".equals(toast()));
        // None of the refusals finished the screen or sent DONE to the engine.
        assertTrue(!screen.isFinishing() && !AppDriver.engineCalls().contains(DONE));
    }
}
