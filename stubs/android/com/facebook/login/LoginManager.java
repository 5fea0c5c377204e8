// Stand-in for the Facebook Android SDK 4.x (not available here): Facebook login.
package com.facebook.login;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

/** Login succeeds only for the test user (AccessToken.setTestUser); otherwise the user cancels. */
public class LoginManager
{
	private static final LoginManager INSTANCE = new LoginManager();

	public static LoginManager getInstance()
	{
		return INSTANCE;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback)
	{
		callbackManager.registerCallback(CallbackManager.REQUEST_LOGIN, callback);
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions)
	{
		// No login screen opens, unlike the SDK; the current token alone decides the outcome.
		AccessToken token = AccessToken.getCurrentAccessToken();
		LoginResult result = null;
		if (token != null)
		{
			token.grant(permissions);
			result = new LoginResult(token, token.getPermissions(), token.getDeclinedPermissions());
		}
		CallbackManager.deliver(CallbackManager.REQUEST_LOGIN, result);
	}

	/** Logs the user out: there is no current token afterwards. */
	public void logOut()
	{
		AccessToken.setCurrentAccessToken(null);
	}
}
