// Stand-in for the Facebook Android SDK 4.x (not available here): the share dialog.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

/** A share succeeds for the signed-in test user (AccessToken.setTestUser); otherwise it is cancelled. */
public class ShareDialog
{
	public enum Mode
	{
		WEB
	}

	public ShareDialog(Activity activity)
	{
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback)
	{
		callbackManager.registerCallback(CallbackManager.REQUEST_SHARE, callback);
	}

	/**
	 * The mode is ignored here; the SDK picks its dialog by it.
	 */
	public void show(ShareLinkContent content, Mode mode)
	{
		boolean signedIn = AccessToken.getCurrentAccessToken() != null;
		CallbackManager.deliver(CallbackManager.REQUEST_SHARE, signedIn ? new Sharer.Result() : null);
	}
}
