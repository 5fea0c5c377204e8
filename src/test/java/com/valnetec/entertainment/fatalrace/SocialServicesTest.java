/*
 * Robolectric tests that drive the started game through AppDriver and check the SDK's social
 * features: the exit dialog and the engine's quit callback, achievements unlocked from game data,
 * a delayed local notification, push registration, error reports reaching the test server, and the
 * Info and GvSDKVersion helpers. All but the last test start the game with AppDriver.startGame(1).
 * Asynchronous results are awaited with AppDriver.waitFor, waitForAnswer or waitForEngine before
 * anything is asserted. AppDriver.server() exposes the test server's content and the error reports
 * it received; one test changes that shared content and restores it in a finally block.
 */
package com.valnetec.entertainment.fatalrace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.braravik.android.AndroidActivity;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.gson.JsonObject;
import com.gv.racer.R;
import com.seltalix.floatbutton.FloatWindowService;
import com.seltalix.notification.GameViewNotificationPushService;
import com.seltalix.sdk.GameviewHandlerUtils;
import com.seltalix.sdk.GoogleCalls;
import com.seltalix.sdk.SdkConfig;
import com.seltalix.util.GameViewAsyncTask;
import com.seltalix.util.GvSDKVersion;
import com.seltalix.util.Info;
import com.seltalix.util.Jack_Save;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** S18 achievements, S19 exit dialog, S23 local notification, S24 push, S26 error reports, S27 Info and GvSDKVersion. */
@RunWith(RobolectricTestRunner.class)
public class SocialServicesTest
{
    @Test
    public void exitDialogShowsTheServersBannerAndTheEngineHearsTheChoice() throws Exception
    {
        AndroidActivity game = AppDriver.startGame(1).get();
        AppDriver.login(game);
        // the exit ad that the login fetched (its image, then its button) has arrived
        AppDriver.waitFor(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg != null && l.msg.startsWith("http: bitMap:")));
        // Starting the floating window here gives the confirmed quit at the end a
        // FloatWindowService to stop, which is what the stopped-service assertion checks.
        GameviewHandlerUtils.starFloat(game, 10001, 1, "3", "1", "racer", "key");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearStartedServices();

        // First exit: the dialog is checked for its "Rate us" button, the app's label as title and
        // a loaded ad image.
        ClientJNI.exitGame(game);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Rate us", ((Button) dialog.findViewById(R.id.negativeButton)).getText().toString());
        assertEquals(game.getApplicationInfo().loadLabel(game.getPackageManager()).toString(),
                ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertNotNull(((ImageView) dialog.findViewById(R.id.adImg)).getDrawable());
        dialog.findViewById(R.id.negativeButton).performClick(); // the market button's package (this game) is launched
        // The market button's launch resolves to SwitchLanguageActivity, the screen StartExample
        // builds as the launcher entry.
        assertEquals(SwitchLanguageActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // click1 closes the dialog without quitting: the engine hears onUserChooseQuit(false) and
        // the dialog is gone.
        dialog.findViewById(R.id.click1).performClick();
        AppDriver.waitForEngine("ClientJNI.onUserChooseQuit(false)");
        assertFalse(dialog.isShowing());

        // Second exit takes the positive button: the engine hears true, the float service is
        // stopped and the activity is finishing.
        ClientJNI.exitGame(game);
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        AppDriver.waitForEngine("ClientJNI.onUserChooseQuit(true)");
        assertEquals(FloatWindowService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(game.isFinishing());
    }

    @Test
    public void gameDataUnlocksTheLevelsAchievementsAndShowsTheBoardWhenTheServerAsks() throws Exception
    {
        // A signed-in Google test account is needed for unlocks to reach Games.UNLOCKED.
        GoogleApiClient.setTestAccount("g1", "Racer", "racer@example.com");
        AndroidActivity game = AppDriver.startGame(1).get();
        AppDriver.login(game);
        // The unlock list is static, so it is cleared to make the counts below see only this
        // test's unlocks.
        Games.UNLOCKED.clear();
        // Level "10" with the logged-in member id gives exactly two unlocks, rookie then racer, in
        // that order.
        GameviewHandlerUtils.getInstance().SendGameData(game, SdkConfig.getIdn(), "1", "racer", "10");
        AppDriver.waitFor(() -> Games.UNLOCKED.size() == 2);
        assertEquals(List.of("achievement_rookie", "achievement_racer"), Games.UNLOCKED);

        // an unknown member gets no achievements: once the server's refusal is handled, the stored
        // level and the unlocks are as they were
        GameviewHandlerUtils.getInstance().SendGameData(game, "1", "1", "racer", "30");
        AppDriver.waitForAnswer();
        // The stored level stays 10 from the first call rather than the refused 30, and no third
        // unlock appears.
        assertEquals(10, new Jack_Save(game).loadInt("gamelevel"));
        assertEquals(2, Games.UNLOCKED.size());

        // The server content is shared across tests, so the finally block puts both flags back to
        // their defaults whatever happens here.
        JsonObject achievements = AppDriver.server().content().getAsJsonObject("achievements");
        achievements.addProperty("HaveAchievement", false);
        achievements.addProperty("ShowAchievementBoard", true);
        shadowOf(game).clearNextStartedActivities();
        try
        {
            GameviewHandlerUtils.getInstance().SendGameData(game, SdkConfig.getIdn(), "1", "racer", "10");
            // With ShowAchievementBoard set, the board is opened as an activity for result with
            // request code 1.
            AppDriver.waitFor(() -> shadowOf(game).peekNextStartedActivityForResult() != null);
            assertEquals(1, shadowOf(game).getNextStartedActivityForResult().requestCode);
        }
        finally
        {
            achievements.addProperty("HaveAchievement", true);
            achievements.addProperty("ShowAchievementBoard", false);
        }
    }

    @Test
    public void achievementCallsBeforeTheConnectionConnectFirst() throws Exception
    {
        GoogleApiClient.setTestAccount("g1", "Racer", "racer@example.com");
        AndroidActivity game = AppDriver.startGame(1).get();
        // GoogleCalls is used before its connection is up; after isLogin turns true, the next
        // activity started for result carries request code 1, the board.
        GoogleCalls google = new GoogleCalls(game);
        shadowOf(game).clearNextStartedActivities();
        google.achievements("achievement_rookie");
        google.achievementsShow(game);
        AppDriver.waitFor(google::isLogin);
        google.achievementsShow(game);
        assertEquals(1, shadowOf(game).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void aLocalNotificationIsPostedAfterItsDelay() throws Exception
    {
        AndroidActivity game = AppDriver.startGame(1).get();
        // The delay is 60 here and the post appears exactly at 60000 ms: nothing at 59000, one
        // notification after another 1000.
        GameviewHandlerUtils.statrLocatonNotification(game, 60, "Fatal Race", "Your daily gold is waiting", 0);
        Intent started = shadowOf(game).getNextStartedService();
        assertEquals(GameViewNotificationPushService.class.getName(), started.getComponent().getClassName());
        // Robolectric only records started services, so the test builds the service from the
        // captured intent and runs its startCommand itself.
        Robolectric.buildService(GameViewNotificationPushService.class, started).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
        AppDriver.advance(59000);
        assertEquals(0, shadowOf(nm).size());
        AppDriver.advance(1000);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Your daily gold is waiting", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Fatal Race", n.extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void pushRegistersThroughPlayServices() throws Exception
    {
        AndroidActivity game = AppDriver.startGame(1).get();
        GameviewHandlerUtils.startGcm(game, "server-key", "123456789");
        // Registration counts as done once the "data" preferences hold a non-empty
        // registration_id.
        AppDriver.waitFor(() -> !game.getSharedPreferences("data", 0).getString("registration_id", "").isEmpty());
    }

    @Test
    public void errorReportsReachTheServer() throws Exception
    {
        AppDriver.startGame(1);
        // Reports from earlier in the run are skipped by counting first and taking only the two
        // new entries.
        int before = AppDriver.server().errorReports().size();
        GameviewHandlerUtils.PostError("pay", "order GV1 failed");
        new GameViewAsyncTask(Map.of("subject", "gcm", "error", "no token")).execute();
        AppDriver.waitFor(() -> AppDriver.server().errorReports().size() == before + 2);
        List<Map<String, String>> reports = AppDriver.server().errorReports().subList(before, before + 2);
        // The two sends run concurrently, so their order is not fixed and contains is used instead
        // of an index.
        assertTrue(reports.toString(), reports.contains(Map.of("subject", "pay", "error", "order GV1 failed")));
        assertTrue(reports.toString(), reports.contains(Map.of("subject", "gcm", "error", "no token")));
    }

    @Test
    public void infoAndTheVersionTableServeALibraryUser()
    {
        Context ctx = RuntimeEnvironment.getApplication();
        Info info = new Info(ctx);
        String pkg = ctx.getPackageName();
        assertEquals(ctx.getApplicationInfo().loadLabel(ctx.getPackageManager()).toString(), info.getAppName(pkg));
        assertNotNull(info.getAppIcon(pkg));
        assertTrue(List.of(info.getAppPremission(pkg)).contains("android.permission.INTERNET"));
        // An unknown package gives a null version.
        assertEquals(null, info.getAppVersion("no.such.app"));

        GvSDKVersion table = new GvSDKVersion(ctx);
        // insertData returns the new row id; updateData and deleteData address the row by that id.
        long id = table.insertData("com.gv.racer");
        table.insertData("com.gv.other");
        table.updateData((int) id, "com.gv.racer2");
        assertEquals(List.of("com.gv.other", "com.gv.racer2"), table.selectAllData(1));
        table.deleteData(String.valueOf(id));
        assertEquals(List.of("com.gv.other"), table.selectAllData(1));
    }
}
