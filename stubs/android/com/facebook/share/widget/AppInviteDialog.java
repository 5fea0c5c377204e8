// Stand-in for the Facebook Android SDK 4.x (not available here): the app invite dialog.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.AppInviteContent;

/**
 * The dialog can always show; an invite succeeds for the signed-in test user
 * (AccessToken.setTestUser), otherwise it is cancelled. As with the SDK, the result goes to the
 * callback registered for invites on the CallbackManager, whichever dialog instance showed it.
 */
public class AppInviteDialog
{
	public AppInviteDialog(Activity activity)
	{
	}

	public static boolean canShow()
	{
		return true;
	}

	public static void show(Activity activity, AppInviteContent content)
	{
		boolean signedIn = AccessToken.getCurrentAccessToken() != null;
		CallbackManager.deliver(CallbackManager.REQUEST_INVITE, signedIn ? new Result() : null);
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback)
	{
		callbackManager.registerCallback(CallbackManager.REQUEST_INVITE, callback);
	}

	public static final class Result
	{
	}
}
