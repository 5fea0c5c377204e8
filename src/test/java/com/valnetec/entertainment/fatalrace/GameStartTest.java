/*
 * Checks the path from the language picker to the game activity: the picker's list row chooses the
 * language, the started intent carries it as "activity_language", and the game activity, once
 * created, sends its channel settings and the language to the engine and fills the application's
 * adapt data and the redeem settings.
 */
package com.valnetec.entertainment.fatalrace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.braravik.android.AndroidActivity;
import com.braravik.android.AndroidBaseActivity;
import com.valnetec.CCRedeem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The start: the language picker's row reaches the game with the channel settings and the pay data. */
@RunWith(RobolectricTestRunner.class)
public class GameStartTest
{
    @Test
    public void pickingEnglishStartsTheGameWithTheChannelSettings()
    {
        // Setting up the picker shows its language list at once, Chinese in row 0 and English in
        // row 1.
        SwitchLanguageActivity picker = Robolectric.buildActivity(SwitchLanguageActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("中文", dialog.getListView().getAdapter().getItem(0).toString());
        assertEquals("English", dialog.getListView().getAdapter().getItem(1).toString());

        shadowOf(dialog).clickOnItem(1);
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(AndroidActivity.class.getName(), next.getComponent().getClassName());
        // The row index becomes the language number, so English is 1; -1 would mean the extra is
        // missing.
        assertEquals(1, next.getIntExtra("activity_language", -1));

        // Clearing first keeps the picker's own calls out of the log read below.
        AndroidBaseActivity.clearEngineCalls();
        Robolectric.buildActivity(AndroidActivity.class, next).setup();
        String calls = AndroidBaseActivity.getEngineCalls();
        // Matching one joined string checks that these calls arrive in this order with nothing
        // between them, from setChannelName through setLanguage.
        assertTrue(calls, calls.contains("ClientJNI.setChannelName(GameView)\n"
                + "ClientJNI.setChannelID(001172)\n"
                + "ClientJNI.setLogoUI(gameview)\n"
                + "ClientJNI.enableUpdate(false)\n"
                + "ClientJNI.enableExpensiveIAPItem(true)\n"
                + "ClientJNI.onActivityCreate(AndroidActivity)\n"
                + "ClientJNI.setLanguage(1)\n"));
        assertEquals(1, FatalRaceApplication.getApp().getAdaptData().mLanguage);
        PayData payData = FatalRaceApplication.getApp().getAdaptData().payData;
        // The pay data holds 11 items keyed by item id; item "101" has a description and a
        // separate gameViewID "60".
        assertEquals(11, payData.data.size());
        assertEquals("50个钻石", payData.data.get("101").desc);
        assertEquals("60", payData.data.get("101").gameViewID);
        assertEquals("fatalrace-redeem", CCRedeem.getAppId());
        assertEquals("001172", CCRedeem.getChannelId());
    }
}
