/*
 * Tests the Facebook share, like and invite calls from the engine and from the SDK. Each call
 * opens ShareActivity, which runShare builds from the intent the game started. The outcome arrives
 * as an engine call, a log line or a callback. AccessToken.setTestUser switches between no account
 * and a logged-in test user.
 */
package com.valnetec.entertainment.fatalrace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.braravik.android.AndroidActivity;
import com.facebook.AccessToken;
import com.seltalix.sdk.FaceBookShare;
import com.seltalix.sdk.GameviewHandlerUtils;
import com.seltalix.sdk.GvFaceCallback;
import com.seltalix.sdk.ShareActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** S20 Facebook share, like and invite. */
@RunWith(RobolectricTestRunner.class)
public class SocialFacebookTest
{
    /** Runs the ShareActivity that the game started, as Android would. */
    static ShareActivity runShare(AndroidActivity game)
    {
        // Robolectric records started activities without running them, so the next intent is taken
        // and checked to be ShareActivity.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    @Test
    public void shareLikeAndInviteReportToTheGame() throws Exception
    {
        AndroidActivity game = AppDriver.startGame(1).get();
        // no Facebook account: the share is cancelled
        ClientJNI.share(game);
        ShareActivity share = runShare(game);
        AppDriver.waitForEngine("ClientJNI.onFBShare(false)");
        assertTrue(share.isFinishing());
        // no Facebook account: like starts one login, which is cancelled
        String tag = game.getAdaptData().logTag;
        ShadowLog.clear();
        ClientJNI.like(game);
        AppDriver.waitFor(() -> !ShadowLog.getLogsForTag(tag).isEmpty());
        // Exactly this one line, so like started one login.
        assertEquals(List.of("facebook like cancel"), ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).toList());

        // With a test user the share goes ahead and reports true.
        AccessToken.setTestUser("fb100", "Racer Fan", "fan@example.com", "tok");
        ClientJNI.share(game);
        share = runShare(game);
        assertEquals("https://fatalrace.example/", share.getIntent().getStringExtra("link"));
        AppDriver.waitForEngine("ClientJNI.onFBShare(true)");
        assertTrue(share.isFinishing());

        ShadowLog.clear();
        ClientJNI.like(game);
        // With the user, like logs a line containing the friend count 1250.
        AppDriver.waitFor(() -> ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains("FriendeNum=1250")));

        List<Bundle> invited = new ArrayList<>();
        // Only onSuccess records; an error or cancel adds nothing, so the wait for one bundle is
        // not met.
        GameviewHandlerUtils.getFacebookSupport(game).FbInvitePublish("https://fatalrace.example/app",
                "https://fatalrace.example/icon.png", new GvFaceCallback()
                {
                    @Override
                    public void onSuccess(Bundle bundle)
                    {
                        invited.add(bundle);
                    }

                    @Override
                    public void onError(Bundle bundle)
                    {
                    }

                    @Override
                    public void onCancel(Bundle bundle)
                    {
                    }
                });
        share = runShare(game);
        AppDriver.waitFor(() -> invited.size() == 1);
        // The -1 default means the bundle must carry FriendeNum 0.
        assertEquals(0, invited.get(0).getInt("FriendeNum", -1));
        assertTrue(share.isFinishing());
    }

    @Test
    public void theSdkShareCallsReportToTheirOwnCallback() throws Exception
    {
        AndroidActivity game = AppDriver.startGame(1).get();
        AccessToken.setTestUser("fb100", "Racer Fan", "fan@example.com", "tok");
        List<Boolean> results = new ArrayList<>();
        // The SDK's share reports to its own callback, here results, rather than to the engine.
        GameviewHandlerUtils.FbSharePublish(game, "Fatal Race", "https://fatalrace.example/", "https://fatalrace.example/icon.png",
                "Race with me", "fatalrace.example", results::add);
        runShare(game);
        AppDriver.waitFor(() -> results.size() == 1);

        FaceBookShare story = new FaceBookShare();
        story.setName("Fatal Race");
        story.setLink("https://fatalrace.example/");
        story.setPicture("https://fatalrace.example/icon.png");
        // Clearing the user makes publishStory fail, so results holds true then false in call
        // order.
        AccessToken.setTestUser(null, null, null, null);
        GameviewHandlerUtils.publishStory(game, story, results::add);
        runShare(game);
        AppDriver.waitFor(() -> results.size() == 2);
        assertEquals(List.of(true, false), results);
    }
}
