/*
 * Tests the floating button that the SDK's float service shows over the game. A tap opens its
 * menu, whose items open the welfare page and the hide dialog, and system broadcasts hide or stop
 * it. startWithFloat logs in, makes ActivityManager report the game as the top task and has the
 * SDK request the service. It then runs that service through Robolectric and waits for the window.
 * tapButton sends a tap to the small window and returns the menu popup. The service controller is
 * kept in a static field so the After method can destroy it between tests.
 */
package com.valnetec.entertainment.fatalrace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.braravik.android.AndroidActivity;
import com.gv.racer.R;
import com.seltalix.floatbutton.CloseActivity;
import com.seltalix.floatbutton.FloatMyWindowManager;
import com.seltalix.floatbutton.FloatWindowService;
import com.seltalix.floatbutton.FloatWindowSmallView;
import com.seltalix.floatbutton.WefareActivity;
import com.seltalix.sdk.GameviewHandlerUtils;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** S22 the floating button, its menu, the welfare page and the hide dialog; its show and hide. */
@RunWith(RobolectricTestRunner.class)
public class FloatButtonTest
{
    /**
     * Set by startWithFloat, which each test here calls before endService reads it.
     */
    private static ServiceController<FloatWindowService> service;

    /** The system ends the service with the app; its timers must not reach the next test's app. */
    @After
    public void endService()
    {
        service.destroy();
        // The window is reached through FloatMyWindowManager's static calls with the application,
        // so it is removed by its own call as well as the service being destroyed.
        FloatMyWindowManager.removeSmallWindow(RuntimeEnvironment.getApplication());
    }

    /** Starts the game with this app on top (as the system reports it) and the float service the SDK started. */
    static AndroidActivity startWithFloat() throws Exception
    {
        AndroidActivity game = AppDriver.startGame(1).get();
        AppDriver.login(game);
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = game.getComponentName();
        // The float code checks which task is on top; with the game there, the window can show.
        shadowOf((ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(top));
        GameviewHandlerUtils.starFloat(game, 10001, 1, "3", "1", "racer", "key");
        // The SDK's start is only recorded by Robolectric, so the test fetches the intent and
        // checks that it names FloatWindowService.
        Intent started = shadowOf(game).getNextStartedService();
        assertEquals(FloatWindowService.class.getName(), started.getComponent().getClassName());
        // Builds the service from the recorded intent and delivers one start command, with flags 0
        // and startId 1.
        service = Robolectric.buildService(FloatWindowService.class, started).create().startCommand(0, 1);
        // waitFor runs the main looper, letting the service's posted work show the window.
        AppDriver.waitFor(FloatMyWindowManager::isWindowShowing);
        return game;
    }

    static PopupWindow tapButton()
    {
        // The touch goes to the small window's root view, the top of the view tree the float code
        // handles.
        View button = FloatWindowSmallView.smallWindowLayout.getRootView();
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        // A down and an up at the same point, 50 ms apart with no move between, make a tap rather
        // than a drag.
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 300, 0));
        // The menu is the newest popup of the application, and it must already be showing after
        // the up event.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        return menu;
    }

    @Test
    public void theButtonOpensTheWelfarePageAndTheHideDialog() throws Exception
    {
        startWithFloat();
        Application app = RuntimeEnvironment.getApplication();
        tapButton().getContentView().findViewById(R.id.jack).performClick();
        // The button is hidden (GONE) while the welfare page is open, and is restored to VISIBLE
        // after close.
        assertEquals(View.GONE, FloatWindowSmallView.smallWindowLayout.getVisibility());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(WefareActivity.class.getName(), next.getComponent().getClassName());
        WefareActivity wefare = Robolectric.buildActivity(WefareActivity.class, next).setup().get();
        // The page fills its grids only after an answer arrives, so the counts below wait for the
        // adapter.
        AppDriver.waitFor(() -> ((GridView) wefare.findViewById(R.id.wefare_avd_item)).getAdapter() != null);
        assertTrue(((TextView) wefare.findViewById(R.id.user_name)).getText().length() > 0);
        GridView buttons = wefare.findViewById(R.id.wefare_avd_item);
        assertEquals(2, buttons.getAdapter().getCount()); // Gift, Forum
        assertEquals(1, ((GridView) wefare.findViewById(R.id.wefare_board_item)).getAdapter().getCount());
        wefare.findViewById(R.id.close).performClick();
        assertTrue(wefare.isFinishing());
        assertEquals(View.VISIBLE, FloatWindowSmallView.smallWindowLayout.getVisibility());

        tapButton().getContentView().findViewById(R.id.jack2).performClick();
        next = shadowOf(app).getNextStartedActivity();
        assertEquals(CloseActivity.class.getName(), next.getComponent().getClassName());
        CloseActivity close = Robolectric.buildActivity(CloseActivity.class, next).setup().get();
        close.findViewById(R.id.back).performClick(); // cancel keeps the button
        assertTrue(FloatMyWindowManager.isWindowShowing());

        tapButton().getContentView().findViewById(R.id.jack2).performClick();
        close = Robolectric.buildActivity(CloseActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Unlike back, close_back both removes the window and stops the float service.
        close.findViewById(R.id.close_back).performClick();
        assertFalse(FloatMyWindowManager.isWindowShowing());
        assertEquals(FloatWindowService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void homeHidesTheButtonRecentAppsStopsItAndItComesBackWhenTheGameIsOnTop() throws Exception
    {
        AndroidActivity game = startWithFloat();
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager am = (ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo other = new ActivityManager.RunningTaskInfo();
        other.topActivity = new android.content.ComponentName("com.android.launcher", "Home");
        shadowOf(am).setTasks(List.of(other));
        // A homekey broadcast with the launcher on top hides the window.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        AppDriver.waitFor(() -> !FloatMyWindowManager.isWindowShowing());

        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = game.getComponentName();
        // No broadcast is sent here, so the button's return comes only from the top task turning
        // back to the game.
        shadowOf(am).setTasks(List.of(top));
        AppDriver.waitFor(FloatMyWindowManager::isWindowShowing);

        // With the game on top again, recentapps hides the window and also stops the service,
        // which homekey did not.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps"));
        AppDriver.waitFor(() -> !FloatMyWindowManager.isWindowShowing());
        assertEquals(FloatWindowService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
