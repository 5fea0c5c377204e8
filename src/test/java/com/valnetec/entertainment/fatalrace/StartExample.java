/*
 * Runs the app under Robolectric as a player would and prints each step: the language list
 * SwitchLanguageActivity shows, the row picked (from the "language" system property), the text of
 * the game screen that opens, and the calls the engine received. Engine calls are cleared first so
 * only this run's calls are printed.
 */
package com.valnetec.entertainment.fatalrace;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.braravik.android.AndroidActivity;
import com.braravik.android.AndroidBaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start: runs the app under Robolectric as a player would, from the launcher.
 * mvn -q test -Dtest=StartExample -Dsurefire.failIfNoSpecifiedTests=false [-Dlanguage=0|1]
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample
{
    @Test
    public void start()
    {
        int language = Integer.parseInt(System.getProperty("language", "1"));
        // Cleared first so the final printout lists only this run's engine calls.
        AndroidBaseActivity.clearEngineCalls();

        SwitchLanguageActivity picker = Robolectric.buildActivity(SwitchLanguageActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ListAdapter languages = dialog.getListView().getAdapter();
        System.out.println("== SwitchLanguageActivity shows the language list:");
        for (int i = 0; i < languages.getCount(); i++)
        {
            System.out.println("  " + i + ": " + languages.getItem(i));
        }
        System.out.println("== the player picks row " + language);
        shadowOf(dialog).clickOnItem(language);

        // Robolectric does not launch the next activity itself, so the picker's started intent is
        // used to build AndroidActivity directly.
        Intent next = shadowOf(picker).getNextStartedActivity();
        Activity game = Robolectric.buildActivity(AndroidActivity.class, next).setup().get();
        System.out.println("== " + game.getClass().getSimpleName() + " is on screen" + (game.isFinishing() ? " (finishing)" : "") + ":");
        print(game.getWindow().getDecorView(), "  ");
        System.out.println("== the engine received:");
        System.out.print(AndroidBaseActivity.getEngineCalls());
    }

    /**
     * Walks the view tree depth-first, printing each TextView that has text; the indent is passed
     * down unchanged, so every depth prints at the same indent.
     */
    private static void print(View view, String indent)
    {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
        {
            System.out.println(indent + view.getClass().getSimpleName() + " \"" + ((TextView) view).getText() + "\"");
        }
        if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
