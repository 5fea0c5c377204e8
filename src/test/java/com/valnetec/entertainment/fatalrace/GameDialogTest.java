/*
 * Drives the engine's phone and player dialogs through ClientJNI's show calls and checks what each
 * reports back through its end callback. Each test starts the game in a language (1 gives English
 * texts, 0 Chinese), opens a dialog, edits its fields, clicks a button and reads the recorded
 * engine calls with assertLastCalls. The reward and player info dialogs send some clicks through a
 * second alert first, so the tests take latestAlert again after such a click and keep the outer
 * dialog to check whether it stays or goes.
 */
package com.valnetec.entertainment.fatalrace;

import static com.valnetec.entertainment.fatalrace.AppDriver.assertLastCalls;
import static com.valnetec.entertainment.fatalrace.AppDriver.click;
import static com.valnetec.entertainment.fatalrace.AppDriver.latestAlert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.braravik.android.AndroidActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** G10-G12: the score, reward and player info dialogs that the engine opens, and their input rules. */
@RunWith(RobolectricTestRunner.class)
public class GameDialogTest
{
    @Test
    public void scoreDialogReportsTheEditedNumber()
    {
        // Language 1 is English, which is why the hint below reads "Phone number".
        AndroidActivity game = AppDriver.startGame(1).get();
        ClientJNI.showPlayerScoreDialog(game, 7, "Score", "Leave your number", "139");
        AlertDialog dialog = latestAlert();
        EditText phone = dialog.findViewById(R.id.phone_number);
        assertEquals("Phone number", phone.getHint().toString());
        phone.setText("13800138000");
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // The end callback carries the id passed to show (7), true for the positive button and the
        // field's text as typed.
        assertLastCalls("ClientJNI.onPlayerScoreDialogEnd(7, true, 13800138000)");
        assertFalse(dialog.isShowing());

        // An empty introduction string hides the introduction view instead of leaving a blank
        // line.
        ClientJNI.showPlayerScoreDialog(game, 8, "Score", "", "139");
        dialog = latestAlert();
        assertEquals(View.GONE, dialog.findViewById(R.id.introduction).getVisibility());
        ((EditText) dialog.findViewById(R.id.phone_number)).setText("1390");
        click(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        // The negative button still reports the edited text, with false in place of true, and the
        // id 8.
        assertLastCalls("ClientJNI.onPlayerScoreDialogEnd(8, false, 1390)");
    }

    @Test
    public void scoreOkIsEnabledOnlyWithText()
    {
        AndroidActivity game = AppDriver.startGame(0).get();
        // With an empty starting number OK stays disabled until the field has at least one
        // character, and clearing it disables OK again, so the state follows each text change.
        ClientJNI.showPlayerScoreDialog(game, 1, "积分", "", "");
        AlertDialog dialog = latestAlert();
        EditText phone = dialog.findViewById(R.id.phone_number);
        assertEquals("电话号码", phone.getHint().toString());
        Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        assertFalse(ok.isEnabled());
        phone.setText("1");
        assertTrue(ok.isEnabled());
        phone.setText("");
        assertFalse(ok.isEnabled());

        // A preset number ("139") enables OK as soon as the dialog opens.
        ClientJNI.showPlayerScoreDialog(game, 2, "积分", "", "139");
        assertTrue(latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
    }

    @Test
    public void rewardDialogSwapsItsButtonsAndConfirmsEachChoice()
    {
        AndroidActivity game = AppDriver.startGame(0).get();
        ClientJNI.showPlayerRewardDialog(game, 3, "奖励", "填写电话领奖", "138");
        AlertDialog reward = latestAlert();
        // The reward dialog lays out its own buttons in two rows, the negative heading the first
        // and the positive heading the second, not in the standard AlertDialog button bar.
        assertEquals(R.id.button_negative, ((ViewGroup) reward.findViewById(R.id.lineLayout_first)).getChildAt(0).getId());
        assertEquals(R.id.button_positive, ((ViewGroup) reward.findViewById(R.id.lineLayout_second)).getChildAt(0).getId());
        ((EditText) reward.findViewById(R.id.phone_number)).setText("13800138000");

        // A reward button opens a confirmation alert first; with a number typed, its message ends
        // with a newline and that number.
        click(reward.findViewById(R.id.button_positive));
        assertTrue(shadowOf(latestAlert()).getMessage().toString().endsWith("\n13800138000"));
        // Going back re-shows the reward dialog and sends nothing to the engine.
        click(latestAlert().getButton(DialogInterface.BUTTON_POSITIVE)); // 重新编辑: back to the reward dialog
        assertTrue(reward.isShowing());
        assertFalse(AppDriver.engineCalls().contains("onPlayerRewarddialogEnd"));
        click(reward.findViewById(R.id.button_positive));
        // Only the confirmation's negative button ends the dialog, reporting id 3, true and the
        // number.
        click(latestAlert().getButton(DialogInterface.BUTTON_NEGATIVE)); // 确认
        assertLastCalls("ClientJNI.onPlayerRewarddialogEnd(3, true, 13800138000)");
        assertFalse(reward.isShowing());

        ClientJNI.showPlayerRewardDialog(game, 4, "奖励", "", "");
        reward = latestAlert();
        click(reward.findViewById(R.id.button_negative));
        // With no number typed, the confirmation's message ends with the parenthesised note shown
        // here instead of a number.
        assertTrue(shadowOf(latestAlert()).getMessage().toString().endsWith("(电话号码未填写)"));
        click(latestAlert().getButton(DialogInterface.BUTTON_NEGATIVE)); // 放弃提交
        // Leaving from the negative path reports false and an empty number.
        assertLastCalls("ClientJNI.onPlayerRewarddialogEnd(4, false, )");
        assertFalse(reward.isShowing());
    }

    @Test
    public void playerInfoDialogReportsNameLocationAndPhone()
    {
        AndroidActivity game = AppDriver.startGame(1).get();
        // The player info dialog takes name, location, phone and an id (9) that it hands back
        // unchanged at the end.
        ClientJNI.showPlayerInfoDialog(game, "Racer", "Singapore", "5550100", 9);
        AlertDialog info = latestAlert();
        Spinner location = info.findViewById(R.id.player_info_location);
        // In English the location list starts with "Taiwan", and the passed location is
        // preselected.
        assertEquals("Taiwan", location.getItemAtPosition(0));
        assertEquals("Singapore", location.getSelectedItem());
        ((EditText) info.findViewById(R.id.player_info_name)).setText("FastRacer");
        click(info.findViewById(R.id.button_positive));
        // The callback order is button result, id, name, location, phone.
        assertLastCalls("ClientJNI.onPlayerInfoDialogEnd(true, 9, FastRacer, Singapore, 5550100)");
        assertFalse(info.isShowing());
    }

    @Test
    public void anEmptyOrSpacedNicknameAlertsAndKeepsTheDialog()
    {
        AndroidActivity game = AppDriver.startGame(0).get();
        // In language 0 the passed "Singapore" is not the selection; the Chinese list shows "北京"
        // selected.
        ClientJNI.showPlayerInfoDialog(game, "", "Singapore", "", 10);
        AlertDialog info = latestAlert();
        Spinner location = info.findViewById(R.id.player_info_location);
        assertEquals("北京", location.getSelectedItem());
        EditText name = info.findViewById(R.id.player_info_name);
        // Each case pairs a nickname with the alert the positive button must raise: an empty name
        // and a name containing a space are both refused.
        String[][] cases = {{"", "昵称不能为空,请重新编辑."}, {"Fast Racer", "昵称含有空格,请重新编辑."}};
        for (String[] c : cases)
        {
            name.setText(c[0]);
            click(info.findViewById(R.id.button_positive));
            AlertDialog alert = latestAlert();
            assertEquals(c[1], shadowOf(alert).getMessage().toString());
            // The alert's neutral button only closes the alert; the info dialog stays open for
            // another edit.
            click(alert.getButton(DialogInterface.BUTTON_NEUTRAL));
            assertTrue(info.isShowing());
        }
        // No refused nickname reached the engine.
        assertFalse(AppDriver.engineCalls().contains("onPlayerInfoDialogEnd"));

        // Position 1 of the Chinese list is "上海", as the callback below shows.
        location.setSelection(1);
        // The negative button skips the nickname checks and reports the last typed name "Fast
        // Racer", refused above, with false, the new location and the empty phone.
        click(info.findViewById(R.id.button_negative));
        assertLastCalls("ClientJNI.onPlayerInfoDialogEnd(false, 10, Fast Racer, 上海, )");
        assertFalse(info.isShowing());
    }
}
