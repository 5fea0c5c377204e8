/*
 * Checks two actions the game side takes on request: the plain exit closes the game together with
 * the language picker that launched it, and the customer service call opens a screen that shows
 * the contact string from resources.
 */
package com.valnetec.entertainment.fatalrace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braravik.android.AndroidActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** G6 plain exit and G14 customer service, asked for by the engine. */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest
{
    @Test
    public void plainExitFinishesTheGame() throws Exception
    {
        // Builds the picker directly, instead of through AppDriver.startGame, to keep a reference
        // to it for the finishing check; no server or login is needed.
        SwitchLanguageActivity picker = Robolectric.buildActivity(SwitchLanguageActivity.class).setup().get();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        AndroidActivity game = Robolectric.buildActivity(AndroidActivity.class, shadowOf(picker).getNextStartedActivity()).setup().get();
        ClientJNI.exit(game);
        assertTrue(game.isFinishing());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void customerServiceOpensItsScreen()
    {
        // No login is needed: the screen is opened through the activity's own method.
        AndroidActivity game = AppDriver.startGame(1).get();
        game.startCustomerServiceActivity();
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(CustomerServiceActivity.class.getName(), intent.getComponent().getClassName());
        CustomerServiceActivity screen = Robolectric.buildActivity(CustomerServiceActivity.class, intent).setup().get();
        // The contact text is the first child of the screen's content view.
        TextView contact = (TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(screen.getString(R.string.customer_service_contact), contact.getText().toString());
    }
}
