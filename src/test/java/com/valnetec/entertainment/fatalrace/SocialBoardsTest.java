/*
 * Checks the login banner and notice board popups. Their images are downloaded into the app's
 * files directory under the MD5 of the image URL, and the banner holds back the login result until
 * it is closed. "Hide today" stores the day so the banner stays away on that day, while the board
 * shows on every call. A start in another language fetches both again. popup tells the two apart
 * by a view id, because AppDriver.popup returns the current popup whatever it holds.
 */
package com.valnetec.entertainment.fatalrace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.braravik.android.AndroidActivity;
import com.gv.racer.R;
import com.seltalix.sdk.GameviewHandlerUtils;
import com.seltalix.util.Jack_Save;
import com.seltalix.util.MD5;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** S14 login banners and notice board, their day rules, S25 language change. */
@RunWith(RobolectricTestRunner.class)
public class SocialBoardsTest
{
    private static PopupWindow popup(int viewId)
    {
        // Gives null for any other popup, so waitFor keeps polling until the wanted one shows.
        PopupWindow p = AppDriver.popup();
        return p != null && p.getContentView().findViewById(viewId) != null ? p : null;
    }

    @Test
    public void bannerAfterLoginThenNoticeBoard() throws Exception
    {
        AndroidActivity game = AppDriver.startGame(1).get();
        AppDriver.askLogin(game);
        AppDriver.advance(3500);
        AppDriver.waitFor(() -> popup(R.id.gv_login_banner2) != null);
        PopupWindow banner = popup(R.id.gv_login_banner2);
        String url = AppDriver.server().url() + "/img/banner_event.png";
        // The cached image's file name is the MD5 of the URL's bytes.
        assertTrue(new File(game.getFilesDir(), MD5.getMD5(url.getBytes())).exists());
        assertNotNull(((ImageView) banner.getContentView().findViewById(R.id.gv_login_banner2)).getDrawable());
        // The login result is held back while the banner shows; closing it sends true.
        assertFalse(AppDriver.engineCalls().contains("onGameViewLoginResult"));
        banner.getContentView().findViewById(R.id.gv_login_close2).performClick();
        AppDriver.waitForEngine("ClientJNI.onGameViewLoginResult(true)");

        ClientJNI.startBoard(game);
        AppDriver.waitFor(() -> popup(R.id.baordImg) != null);
        PopupWindow board = popup(R.id.baordImg);
        String boardUrl = AppDriver.server().url() + "/img/board_news.png";
        assertTrue(new File(game.getFilesDir(), MD5.getMD5(boardUrl.getBytes())).exists());
        assertNotNull(((ImageView) board.getContentView().findViewById(R.id.baordImg)).getDrawable());
        board.getContentView().findViewById(R.id.close).performClick();
        assertFalse(board.isShowing());
    }

    @Test
    public void hideTodayKeepsTheBannerAwayUntilTomorrowWhileTheBoardShowsEachTime() throws Exception
    {
        AndroidActivity game = AppDriver.startGame(1).get();
        AppDriver.login(game);
        AtomicInteger after = new AtomicInteger();
        GameviewHandlerUtils sdk = GameviewHandlerUtils.getInstance();

        // closed (not "hide today") at login: it shows again; "hide today" then runs the follow-up
        sdk.showAdView(game, after::incrementAndGet);
        AppDriver.waitFor(() -> popup(R.id.gv_login_banner2) != null);
        // gv_login_click2 hides for today: the follow-up runs once and today's yyyyMMdd date is
        // saved under "0gv".
        popup(R.id.gv_login_banner2).getContentView().findViewById(R.id.gv_login_click2).performClick();
        assertEquals(1, after.get());
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        assertEquals(today, new Jack_Save(game).loadString("0gv"));

        // On the same day no banner shows and the follow-up runs at once, raising the count to 2.
        sdk.showAdView(game, after::incrementAndGet);
        AppDriver.waitFor(() -> after.get() == 2);
        assertNull(popup(R.id.gv_login_banner2));

        // An old date under "0gv" brings the banner back; the follow-up waits for it to be closed,
        // so the count stays at 2.
        new Jack_Save(game).saveString("0gv", "20000101");
        sdk.showAdView(game, after::incrementAndGet);
        AppDriver.waitFor(() -> popup(R.id.gv_login_banner2) != null);
        assertEquals(2, after.get());
        popup(R.id.gv_login_banner2).getContentView().findViewById(R.id.gv_login_close2).performClick();

        // The board shows on both calls; no day rule holds it back.
        for (int i = 0; i < 2; i++)
        {
            ClientJNI.startBoard(game);
            AppDriver.waitFor(() -> popup(R.id.baordImg) != null);
            popup(R.id.baordImg).getContentView().findViewById(R.id.popup_elements).performClick();
        }
    }

    @Test
    public void aSecondStartInEnglishSwitchesTheSdkAndFetchesBoardAndBannerAgain() throws Exception
    {
        // The first start uses language 0 and exits; the same preferences and Jack_Save store are
        // read after the restart.
        AndroidActivity game = AppDriver.startGame(0).get();
        AppDriver.login(game);
        ClientJNI.exit(game);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(game);
        Jack_Save save = new Jack_Save(game);

        AndroidActivity again = AppDriver.startGame(1).get();
        ClientJNI.exitGame(again);
        // With language 1 the exit dialog's button reads "EXIT".
        assertEquals("EXIT", ((Button) ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton)).getText().toString());
        // The new start clears the stored banner and board info, and both come back once fetched
        // again.
        assertFalse(prefs.contains("bannerInfo2"));
        assertEquals("", save.loadString("boardInfoData"));
        AppDriver.waitFor(() -> prefs.contains("bannerInfo2") && !save.loadString("boardInfoData").isEmpty());
    }
}
