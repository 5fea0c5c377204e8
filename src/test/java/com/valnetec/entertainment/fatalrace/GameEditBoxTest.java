/*
 * Opens the engine's text input box through AndroidEditBox.popupTextInput and checks the callbacks
 * sent when it closes. The popup helper builds the box's settings as newline-separated "key:value"
 * lines, and input and key reach the shown dialog's EditText. Every close checked here reports a
 * return or cancel call with the text and user data, followed by a hide call with empty text and
 * the same user data.
 */
package com.valnetec.entertainment.fatalrace;

import static com.valnetec.entertainment.fatalrace.AppDriver.assertLastCalls;
import static com.valnetec.entertainment.fatalrace.AppDriver.click;
import static com.valnetec.entertainment.fatalrace.AppDriver.latestAlert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.braravik.android.AndroidEditBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** G13: the engine's text input box (AndroidEditBox.popupTextInput) and what it reports back. */
@RunWith(RobolectricTestRunner.class)
public class GameEditBoxTest
{
    /** Opens the box as the engine does and returns its dialog. */
    private static AlertDialog popup(int max, int userData, String text, int password, int ok, int keyboard)
    {
        // The max length is passed apart from the settings string; haveCancelButton is fixed at 1,
        // so only OK, password and keyboard type vary between tests.
        AndroidEditBox.popupTextInput(max, "userData:" + userData + "\ntext:" + text + "\nisPassword:" + password
                + "\nhaveOkButton:" + ok + "\nhaveCancelButton:1\nkeyboardType:" + keyboard);
        return latestAlert();
    }

    private static EditText input(AlertDialog dialog)
    {
        // The dialog's view is the EditText itself, so getView gives the field directly.
        return (EditText) shadowOf(dialog).getView();
    }

    private static void key(AlertDialog dialog, int keyCode)
    {
        input(dialog).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        // Idling the main looper runs whatever the key handler posted, so the callbacks are
        // recorded before the test reads them.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void okOrEnterReturnsTheTextThenHides()
    {
        AppDriver.startGame(1);
        // A max of -1 keeps the preset text whole here; userData 5 comes back in both callbacks.
        AlertDialog box = popup(-1, 5, "racer", 0, 1, 0);
        assertEquals("racer", input(box).getText().toString());
        input(box).setText("racer01");
        click(box.getButton(DialogInterface.BUTTON_POSITIVE));
        assertLastCalls("AndroidEditBox.OnReturnEditBox(racer01, 5)\nAndroidEditBox.OnHideEditBox(, 5)");
        assertFalse(box.isShowing());

        box = popup(-1, 6, "speed", 0, 1, 0);
        // Enter on key up acts like OK, returning the preset text unchanged.
        key(box, KeyEvent.KEYCODE_ENTER);
        assertLastCalls("AndroidEditBox.OnReturnEditBox(speed, 6)\nAndroidEditBox.OnHideEditBox(, 6)");
        assertFalse(box.isShowing());
    }

    @Test
    public void cancelKeepsTheTextAndBackDropsIt()
    {
        AppDriver.startGame(1);
        AlertDialog box = popup(-1, 7, "draft", 0, 1, 0);
        click(box.getButton(DialogInterface.BUTTON_NEGATIVE));
        // Cancel reports the current text, while Back below reports empty text.
        assertLastCalls("AndroidEditBox.OnCancelEditBox(draft, 7)\nAndroidEditBox.OnHideEditBox(, 7)");
        assertFalse(box.isShowing());

        box = popup(-1, 8, "draft", 0, 1, 0);
        key(box, KeyEvent.KEYCODE_BACK);
        assertLastCalls("AndroidEditBox.OnCancelEditBox(, 8)\nAndroidEditBox.OnHideEditBox(, 8)");
        assertFalse(box.isShowing());
    }

    @Test
    public void lengthLimitPasswordAndKeyboardTypesApply()
    {
        AppDriver.startGame(0);
        // Max 5 cuts the preset "abcdefgh" to "abcde", isPassword 1 makes a password text field
        // and haveOkButton 0 hides OK, yet Enter still returns the cut text.
        AlertDialog box = popup(5, 9, "abcdefgh", 1, 0, 0);
        assertEquals("abcde", input(box).getText().toString());
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, input(box).getInputType());
        assertEquals(View.GONE, box.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        key(box, KeyEvent.KEYCODE_ENTER);
        assertLastCalls("AndroidEditBox.OnReturnEditBox(abcde, 9)\nAndroidEditBox.OnHideEditBox(, 9)");

        // Each row maps a keyboardType number from the settings to the input type the field must
        // get.
        int[][] types = {
            {7, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS},
            {3, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI},
            {4, InputType.TYPE_CLASS_NUMBER},
            {6, InputType.TYPE_CLASS_PHONE}};
        for (int[] type : types)
        {
            box = popup(-1, 10, "", 0, 1, type[0]);
            assertEquals("keyboard type " + type[0], type[1], input(box).getInputType());
            // Dismissing each box directly leaves the next popup as the latest alert.
            box.dismiss();
        }
    }
}
