/*
 * Robolectric tests of the SDK's account screens reached from the login screen: register and log
 * in, bind a guest or a Facebook login to an account, the settings menu, email formats, and the
 * refusals shown as toasts. Each test opens a fresh login screen, reaches sub-screens through
 * AppDriver.open, and waits for finishing, a toast or a new dialog rather than sleeping. Facebook
 * tests set a test user on AccessToken and clear it at their end, so later tests start without a
 * Facebook login.
 */
package com.valnetec.entertainment.fatalrace;

import static com.valnetec.entertainment.fatalrace.AppDriver.back;
import static com.valnetec.entertainment.fatalrace.AppDriver.click;
import static com.valnetec.entertainment.fatalrace.AppDriver.closeBannerAndWait;
import static com.valnetec.entertainment.fatalrace.AppDriver.data;
import static com.valnetec.entertainment.fatalrace.AppDriver.fill;
import static com.valnetec.entertainment.fatalrace.AppDriver.loggedAs;
import static com.valnetec.entertainment.fatalrace.AppDriver.open;
import static com.valnetec.entertainment.fatalrace.AppDriver.openLoginScreen;
import static com.valnetec.entertainment.fatalrace.AppDriver.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.appsflyer.AppsFlyerLib;
import com.facebook.AccessToken;
import com.gv.racer.R;
import com.seltalix.fragment.GameViewOtherActivity;
import com.seltalix.sdk.GV_Login_Activity;
import com.seltalix.sdk.LangConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The account screens (S8-S13): register, change and forgotten password, binds, the settings menu. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest
{
    /**
     * Looks up the message for a key in the active language, so expectations match what the
     * screens show.
     */
    private static String msg(String key)
    {
        return LangConfig.getInstance().findMessage(key);
    }

    @Test
    public void registerThenLogIn() throws Exception
    {
        GV_Login_Activity screen = openLoginScreen();
        GameViewOtherActivity reg = open(screen, R.id.zhuce);
        fill(reg, "et_id", "newracer", "et_pw", "secret1", "et_pw2", "secret1", "et_email", "new@example.com");
        click(reg, R.id.btn_signup);
        AppDriver.waitFor(reg::isFinishing);
        // Registration must also record a GV_Reg event name in AppsFlyerLib.
        assertTrue(AppsFlyerLib.getInstance().eventNames.contains("GV_Reg"));
        // Going back after registering must log the new account in at once and store it under "id"
        // in the saved data.
        back(screen, reg);
        closeBannerAndWait();
        assertTrue(loggedAs("newracer"));
        assertEquals("newracer", data("id"));
    }

    @Test
    public void guestBindsToAnAccount() throws Exception
    {
        GV_Login_Activity screen = openLoginScreen();
        click(screen, R.id.user_login_guest);
        closeBannerAndWait();
        // The guest id saved by the guest login is kept so the test can check that the bind screen
        // pre-fills it.
        String guest = data("guestId");

        // A fresh login screen is built to reach the settings screen with the guest login stored.
        screen = Robolectric.buildActivity(GV_Login_Activity.class).setup().get();
        GameViewOtherActivity other = open(screen, R.id.gv_setting);
        click(other, R.id.btn_bindguest);
        assertEquals(guest, ((EditText) other.findViewById(R.id.guest_id)).getText().toString());
        fill(other, "et_id", "boundracer", "et_pw", "bound01", "et_pw2", "bound01", "et_name", "Bo");
        click(other, R.id.btn_signup);
        AppDriver.waitFor(other::isFinishing);
        // Binding must clear the stored guestId and store the new account id in its place.
        assertEquals("", data("guestId"));
        assertEquals("boundracer", data("id"));
    }

    @Test
    public void facebookBindLetsFacebookLogIn() throws Exception
    {
        AccessToken.setTestUser("fb5", "Fiona", "fiona@example.com", "tok5");
        GV_Login_Activity screen = openLoginScreen();
        GameViewOtherActivity other = open(screen, R.id.gv_setting);
        click(other, R.id.btn_fbbind);
        fill(other, "et_id", "racer01", "et_pw", "racer01pw", "et_pw2", "racer01pw");
        click(other, R.id.btn_bindfb);
        // Binding asks for confirmation in a dialog, so the test waits until that dialog's
        // positive button exists before clicking it.
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        AppDriver.waitFor(other::isFinishing);
        assertEquals(msg("facebook.bind.success"), toast());
        // Checks that the access token set above appears in no captured log message.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(l -> String.valueOf(l.msg).contains("tok5"))); // no token in the log

        // The bound Facebook login must then log in as the account it was bound to.
        click(screen, R.id.user_login_fb);
        closeBannerAndWait();
        assertTrue(loggedAs("racer01"));
        AccessToken.setTestUser(null, null, null, null);
    }

    @Test
    public void settingsMenuOpensTheAccountScreens() throws Exception
    {
        GV_Login_Activity screen = openLoginScreen();
        GameViewOtherActivity other = open(screen, R.id.gv_setting);
        // At this point neither a Facebook login nor a guest is stored, so the Facebook logout and
        // guest bind buttons must stay hidden.
        assertEquals(View.GONE, other.findViewById(R.id.btn_fblogout).getVisibility());
        assertEquals(View.GONE, other.findViewById(R.id.btn_bindguest).getVisibility());
        // Each pair is a menu button and a control of the sub-screen that button must reveal.
        int[][] opens = { { R.id.btn_reset, R.id.btn_rpwd }, { R.id.btn_forget, R.id.btn_sbm }, { R.id.btn_fbbind, R.id.btn_bindfb } };
        for (int[] o : opens)
        {
            click(other, o[0]);
            assertTrue(other.findViewById(o[1]).isShown());
        }
        click(other, R.id.gv_back);
        assertTrue(other.isFinishing());

        AccessToken.setTestUser("fb9", "Finn", "finn@example.com", "tok9");
        click(screen, R.id.user_login_fb);
        closeBannerAndWait();
        // After a Facebook login, a fresh settings screen must show the logout button. Pressing it
        // must clear the current access token, and reopening the screen must hide the button
        // again.
        screen = Robolectric.buildActivity(GV_Login_Activity.class).setup().get();
        other = open(screen, R.id.gv_setting);
        assertEquals(View.VISIBLE, other.findViewById(R.id.btn_fblogout).getVisibility());
        click(other, R.id.btn_fblogout);
        assertNull(AccessToken.getCurrentAccessToken());
        assertEquals(View.GONE, open(screen, R.id.gv_setting).findViewById(R.id.btn_fblogout).getVisibility());
        AccessToken.setTestUser(null, null, null, null);
    }

    @Test
    public void registerAndForgetTakeAnEmailWithPlusHyphenAndSubdomain() throws Exception
    {
        // The address has a plus tag, a hyphen and several subdomain levels; both register and
        // forget must accept it, and the mail dialog must show it unchanged.
        String email = "fast.racer+gv@mail.race-club.example.org";
        GV_Login_Activity screen = openLoginScreen();
        GameViewOtherActivity reg = open(screen, R.id.zhuce);
        fill(reg, "et_id", "fastracer", "et_pw", "secret1", "et_pw2", "secret1", "et_email", email);
        click(reg, R.id.btn_signup);
        AppDriver.waitFor(reg::isFinishing);

        GameViewOtherActivity forget = open(screen, R.id.text);
        fill(forget, "et_id", "fastracer", "et_email", email);
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        click(forget, R.id.btn_sbm);
        AppDriver.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        assertEquals(String.format(msg("forget.mail"), email), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void registerInputChecksAndTakenId() throws Exception
    {
        GV_Login_Activity screen = openLoginScreen();
        GameViewOtherActivity reg = open(screen, R.id.zhuce);
        // Each row holds the id, password, repeated password, email and the expected toast; for
        // example, the row with a five-letter id expects the username.lang.is.6 message. The last
        // row passes every message-keyed check and expects a literal text for the taken id.
        String[][] cases = { { " ", "", "", "", msg("gameview.username.not.empty") },
                { "bad id!", "", "", "", msg("username.match") }, { "short", "", "", "", msg("username.lang.is.6") },
                { "racer02", " ", "", "", msg("gameview.password.not.empty") },
                { "racer02", "bad pw!", "", "", msg("password.match") }, { "racer02", "abc", "", "", msg("pwd.lang.is.6") },
                { "racer02", "secret1", "secret2", "", msg("gameview.pwd.not.same") },
                { "racer02", "secret1", "secret1", "a@b", msg("gameview.molpay.Email.format") },
                { "racer01", "secret1", "secret1", "", "Account racer01 is already taken" } };
        for (String[] c : cases)
        {
            fill(reg, "et_id", c[0], "et_pw", c[1], "et_pw2", c[2], "et_email", c[3]);
            click(reg, R.id.btn_signup);
            // Each row waits for its own toast before the next fill, so rows do not overlap.
            AppDriver.waitFor(() -> c[4].equals(toast()));
        }
        // None of the rows may register, so the screen must still be open.
        assertFalse(reg.isFinishing());
    }

    @Test
    public void accountServerRefusals() throws Exception
    {
        GV_Login_Activity screen = openLoginScreen();
        GameViewOtherActivity other = open(screen, R.id.gv_setting);
        click(other, R.id.btn_reset);
        fill(other, "et_id", "racer01", "et_opw", "wrongpw", "et_pw", "newpw01", "et_pw2", "newpw01");
        click(other, R.id.btn_rpwd);
        // A wrong old password is refused with a literal text rather than a LangConfig message.
        AppDriver.waitFor(() -> "Wrong old password".equals(toast()));

        click(other, R.id.btn_forget);
        // The first two rows expect LangConfig messages for an empty email and for one without a
        // dotted domain. The last two expect literal texts: an address that is not the account's,
        // and an id that does not exist.
        String[][] forget = { { "racer01", "", msg("gameview.molpay.Email.null") },
                { "racer01", "racer01@example", msg("gameview.molpay.Email.format") },
                { "racer01", "other@example.com", "The email is not this account's" },
                { "ghost1", "racer01@example.com", "Account ghost1 does not exist" } };
        for (String[] c : forget)
        {
            fill(other, "et_id", c[0], "et_email", c[1]);
            click(other, R.id.btn_sbm);
            AppDriver.waitFor(() -> c[2].equals(toast()));
        }

        AccessToken.setTestUser("fb6", "Fred", "fred@example.com", "tok6");
        click(other, R.id.btn_fbbind);
        fill(other, "et_id", "racer01", "et_pw", "badpw1", "et_pw2", "badpw1");
        click(other, R.id.btn_bindfb);
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        // A wrong password in the Facebook bind is refused only after the confirmation dialog, and
        // the screen must stay open afterwards.
        AppDriver.waitFor(() -> "Wrong account or password".equals(toast()));
        AccessToken.setTestUser(null, null, null, null);
        assertFalse(other.isFinishing());
    }
}
