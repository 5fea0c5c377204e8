/*
 * Drives the SDK's login screen and its account sub-screens under Robolectric through AppDriver
 * helpers. The first test changes the seed account's password, then logs in with the new one. The
 * second submits a forgotten-password request and checks the mail dialog's text. Each test opens
 * its own login screen and waits on finishing or on a new dialog rather than on fixed delays.
 */
package com.valnetec.entertainment.fatalrace;

import static com.valnetec.entertainment.fatalrace.AppDriver.back;
import static com.valnetec.entertainment.fatalrace.AppDriver.click;
import static com.valnetec.entertainment.fatalrace.AppDriver.closeBannerAndWait;
import static com.valnetec.entertainment.fatalrace.AppDriver.fill;
import static com.valnetec.entertainment.fatalrace.AppDriver.loggedAs;
import static com.valnetec.entertainment.fatalrace.AppDriver.open;
import static com.valnetec.entertainment.fatalrace.AppDriver.openLoginScreen;
import static com.valnetec.entertainment.fatalrace.AppDriver.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.gv.racer.R;
import com.seltalix.fragment.GameViewOtherActivity;
import com.seltalix.sdk.GV_Login_Activity;
import com.seltalix.sdk.LangConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Change password (S9, in a class of its own: it changes the seed account) and forgotten password (S10). */
@RunWith(RobolectricTestRunner.class)
public class AccountPasswordTest
{
    @Test
    public void changePasswordFillsTheLoginScreen() throws Exception
    {
        GV_Login_Activity screen = openLoginScreen();
        GameViewOtherActivity other = open(screen, R.id.gv_setting);
        click(other, R.id.btn_reset);
        // Fields are given as view-name and value pairs, and the new password is typed twice.
        fill(other, "et_id", "racer01", "et_opw", "racer01pw", "et_pw", "newpw01", "et_pw2", "newpw01");
        click(other, R.id.btn_rpwd);
        AppDriver.waitFor(other::isFinishing);
        assertEquals("Password changed", toast());
        // After going back, the login screen's password field must hold the new password. Logging
        // in with it then shows the server accepted the change.
        back(screen, other);
        assertEquals("newpw01", ((EditText) screen.findViewById(R.id.ed_user_pwd)).getText().toString());
        click(screen, R.id.user_login);
        closeBannerAndWait();
        assertTrue(loggedAs("racer01"));
    }

    @Test
    public void forgotPasswordShowsTheMailDialog() throws Exception
    {
        GV_Login_Activity screen = openLoginScreen();
        GameViewOtherActivity other = open(screen, R.id.text);
        fill(other, "et_id", "racer01", "et_email", "racer01@example.com");
        // The latest dialog is captured before submitting so the wait below can spot the mail
        // dialog by identity.
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        click(other, R.id.btn_sbm);
        AppDriver.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != picker);
        AlertDialog mail = ShadowAlertDialog.getLatestAlertDialog();
        // The expected text is the forget.mail message with the typed address substituted, so the
        // check follows the language in force.
        assertEquals(String.format(LangConfig.getInstance().findMessage("forget.mail"), "racer01@example.com"), shadowOf(mail).getMessage().toString());
        mail.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppDriver.waitFor(other::isFinishing);
    }
}
