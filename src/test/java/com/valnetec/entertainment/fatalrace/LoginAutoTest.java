/*
 * Exercises the login SDK from the game's side: ClientJNI.wdjOperation("gvlogin", ...) or
 * AppDriver helpers start it, the SDK keeps its state in "data" entries read with data(), and a
 * countdown dialog logs in automatically unless the player switches. Time moves only through
 * AppDriver.advance, so each test steps the countdown by hand and then waits for the engine's DONE
 * call or a banner to close. Some tests write the preferences or the server content directly to
 * set up a state, such as a count of earlier guest logins or a banner switched off.
 */
package com.valnetec.entertainment.fatalrace;

import static com.valnetec.entertainment.fatalrace.AppDriver.closeBannerAndWait;
import static com.valnetec.entertainment.fatalrace.AppDriver.data;
import static com.valnetec.entertainment.fatalrace.AppDriver.loggedAs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.braravik.android.AndroidActivity;
import com.google.gson.JsonObject;
import com.gv.racer.R;
import com.seltalix.fragment.GameViewOtherActivity;
import com.seltalix.sdk.GV_Login_Activity;
import com.seltalix.sdk.GameviewHandlerUtils;
import com.seltalix.util.GameViewAutoDialog;
import com.seltalix.util.MD5;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** SDK set-up (S1), auto login (S6) with its guest binding prompt, and the silent asyncLogin (S7). */
@RunWith(RobolectricTestRunner.class)
public class LoginAutoTest
{
    @Test
    public void firstLoginSetsUpTheSdk() throws Exception
    {
        AndroidActivity game = AppDriver.startGame(1).get();
        ClientJNI.wdjOperation("gvlogin", game);
        // Set-up is done when the first-open marker equals its own key, board info is stored and
        // banner info is kept in the default preferences; these arrive asynchronously, hence
        // waitFor.
        AppDriver.waitFor(() -> data("GAMEVIEWFISTEOPEN").equals("GAMEVIEWFISTEOPEN") && !data("boardInfoData").isEmpty()
                && PreferenceManager.getDefaultSharedPreferences(game).contains("bannerInfo2"));
        // Game language 1 is stored for the SDK as "3", next to the app id from resources.
        assertEquals("3", data("mface_app_lang"));
        assertEquals(game.getString(R.string.gameview_app_id), data("mface_app_appid"));
        for (String img : new String[] { "board_news", "banner_event" })
        {
            String url = AppDriver.server().url() + "/img/" + img + ".png";
            // Each image is saved in the files directory under the MD5 of its full URL, so the
            // file name depends on the server URL.
            AppDriver.waitFor(() -> new File(game.getFilesDir(), MD5.getMD5(url.getBytes())).exists());
        }
    }

    @Test
    public void firstStartLogsInAsGuest() throws Exception
    {
        AndroidActivity game = AppDriver.startGame(1).get();
        AppDriver.login(game);
        // A first start with no account creates a guest whose id starts with "guest_" and marks
        // later starts with "noFirst".
        assertTrue(data("guestId").startsWith("guest_"));
        assertTrue(loggedAs(data("guestId")));
        assertEquals("noFirst", data("isFirst"));
    }

    @Test
    public void savedAccountLogsInAfterTheCountdown() throws Exception
    {
        // This manual login saves racer01 as the account the next start offers.
        GV_Login_Activity screen = AppDriver.openLoginScreen();
        AppDriver.type(screen, R.id.ed_user_name, "racer01");
        AppDriver.type(screen, R.id.ed_user_pwd, "racer01pw");
        AppDriver.click(screen, R.id.user_login);
        closeBannerAndWait();

        AndroidActivity again = AppDriver.startGame(1).get();
        ClientJNI.wdjOperation("gvlogin", again);
        Dialog auto = ShadowDialog.getLatestDialog();
        auto.onWindowFocusChanged(true);
        // The log counts at the end are what show the refocus did not start a second login.
        auto.onWindowFocusChanged(false); // another window over it, then gone: the countdown runs once
        auto.onWindowFocusChanged(true);
        assertEquals("racer01", ((TextView) auto.findViewById(R.id.UserName)).getText().toString());
        // After about one second the label shows the seconds left, and no login has finished yet.
        AppDriver.advance(1100);
        assertEquals("1S Began landing", ((TextView) auto.findViewById(R.id.login_text)).getText().toString());
        assertFalse(AppDriver.engineCalls().contains(AppDriver.DONE));
        // The remaining two seconds end the countdown and the saved account logs in.
        AppDriver.advance(2000);
        closeBannerAndWait();
        // Two racer01 logins happened in all: the manual one above and the automatic one.
        assertEquals(2, ShadowLog.getLogs().stream().filter(l -> "gameview login: racer01".equals(l.msg)).count());
        assertEquals(1, ShadowLog.getLogs().stream().filter(l -> "Yes: ".equals(l.msg)).count()); // one auto login
    }

    @Test
    public void bannersSwitchedOffByTheServerShowNoMore() throws Exception
    {
        // This first login keeps banner info with ShowBanner still true.
        AppDriver.login(AppDriver.startGame(1).get()); // the banner shows and is kept
        JsonObject banner = AppDriver.server().content().getAsJsonObject("banner");
        // The server's banner content is changed in place; the finally block sets the flag back
        // even if an assertion fails.
        banner.addProperty("ShowBanner", false);
        try
        {
            AndroidActivity game = AppDriver.startGame(0).get(); // another language: the banner info is fetched again
            AppDriver.askLogin(game);
            // the new info is kept before the countdown's login can answer (the SDK's static
            // context may be an earlier test's application, so the refetch is made here)
            GameviewHandlerUtils.getInstance().bannerInfo2(game);
            AppDriver.waitFor(() -> PreferenceManager.getDefaultSharedPreferences(game)
                    .getString("bannerInfo2", "").contains("\"ShowBanner\":false"));
            // 3.5 seconds covers the whole countdown, after which the login finishes with no
            // banner popup.
            AppDriver.advance(3500);
            AppDriver.waitForEngine(AppDriver.DONE);
            assertNull(AppDriver.popup());
        }
        finally
        {
            banner.addProperty("ShowBanner", true);
        }
    }

    @Test
    public void switchingOpensTheLoginScreenInstead() throws Exception
    {
        AppDriver.openLoginScreen();
        // After switching, the countdown time passes, yet the auto dialog is still the latest one
        // and is hidden.
        AppDriver.advance(3500);
        // the countdown ends without starting a login (which would show its spinner)
        assertTrue(ShadowDialog.getLatestDialog() instanceof GameViewAutoDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aGuestBindingFromTheFifthLoginsPromptFinishesTheGamesLoginAsTheBoundAccount() throws Exception
    {
        AppDriver.login(AppDriver.startGame(1).get());
        // Writing 4 to "IsGuestThree" makes this start the fifth guest login, which shows the
        // binding prompt after the countdown.
        RuntimeEnvironment.getApplication().getSharedPreferences("data", 0).edit().putInt("IsGuestThree", 4).commit(); // four guest logins before

        AndroidActivity game = AppDriver.startGame(1).get();
        AppDriver.askLogin(game);
        AppDriver.advance(3500);
        // The prompt appears asynchronously, so the test waits until its btn_neg exists.
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_neg) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_neg).performClick(); // guest.bind.go
        // The binding screen is started for a result; building it from that intent and handing its
        // result back to the game completes the binding.
        Intent bind = shadowOf(game).getNextStartedActivityForResult().intent;
        GameViewOtherActivity other = Robolectric.buildActivity(GameViewOtherActivity.class, bind).setup().get();
        AppDriver.fill(other, "et_id", "gamebound", "et_pw", "bound02", "et_pw2", "bound02", "et_name", "Gb");
        AppDriver.click(other, R.id.btn_signup);
        AppDriver.waitFor(other::isFinishing);
        shadowOf(game).receiveResult(bind, shadowOf(other).getResultCode(), shadowOf(other).getResultIntent());

        // The auto dialog needs focus again for its countdown to run once more, now for the bound
        // account.
        ShadowDialog.getLatestDialog().onWindowFocusChanged(true);
        AppDriver.advance(3500);
        closeBannerAndWait();
        assertTrue(loggedAs("gamebound"));
        // Equal first and last indexes mean DONE appears exactly once, given loggedAs above shows
        // the login happened.
        assertEquals(AppDriver.engineCalls().indexOf(AppDriver.DONE), AppDriver.engineCalls().lastIndexOf(AppDriver.DONE)); // once
    }

    @Test
    public void asyncLoginIsASilentGuestLogin() throws Exception
    {
        AndroidActivity game = AppDriver.startGame(1).get();
        ClientJNI.wdjOperation("gvlogin", game);
        List<JSONObject> replies = new ArrayList<>();
        // asyncLogin shows no dialog and hands each reply to the given callback.
        GameviewHandlerUtils.asyncLogin(game, replies::add);
        AppDriver.waitFor(() -> replies.size() == 1);
        String guest = data("guestId");
        assertTrue(guest.startsWith("guest_") && !data("guestPwd").isEmpty());
        JSONObject first = replies.get(0).getJSONObject("data");
        // The guest reply carries no game login id or password fields.
        assertFalse(first.has("GameLoginID") || first.has("Password"));

        int accounts = AppDriver.server().accountCount();
        GameviewHandlerUtils.asyncLogin(game, replies::add);
        AppDriver.waitFor(() -> replies.size() == 2);
        assertEquals(guest, replies.get(1).getJSONObject("data").getString("LoginID"));
        assertEquals(first.getInt("MemberIDN"), replies.get(1).getJSONObject("data").getInt("MemberIDN"));
        // The second call reuses the stored guest: same LoginID and MemberIDN, and no new account
        // on the server.
        assertEquals(accounts, AppDriver.server().accountCount());
    }
}
