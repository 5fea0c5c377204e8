// Stand-in for the Facebook Android SDK 4.x (not available here): Graph API "me" and "my friends" requests.
package com.facebook;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers from the signed-in test user (AccessToken.setTestUser) on the main looper: "me" gives
 * {id, name, email}, friends an empty array. A token that is not the current one gets null data.
 */
public class GraphRequest
{
	private final AccessToken token;
	private final GraphJSONObjectCallback objectCallback;
	private final GraphJSONArrayCallback arrayCallback;

	private GraphRequest(AccessToken token, GraphJSONObjectCallback objectCallback, GraphJSONArrayCallback arrayCallback)
	{
		this.token = token;
		this.objectCallback = objectCallback;
		this.arrayCallback = arrayCallback;
	}

	public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback)
	{
		return new GraphRequest(accessToken, callback, null);
	}

	public static GraphRequest newMyFriendsRequest(AccessToken accessToken, GraphJSONArrayCallback callback)
	{
		return new GraphRequest(accessToken, null, callback);
	}

	public void executeAsync()
	{
		final boolean valid = token != null && token == AccessToken.getCurrentAccessToken();
		JSONObject me = null;
		if (valid && objectCallback != null)
		{
			try
			{
				me = new JSONObject().put("id", token.getUserId()).put("name", AccessToken.currentName());
				if (AccessToken.currentEmail() != null)
				{
					me.put("email", AccessToken.currentEmail());
				}
			}
			catch (JSONException e)
			{
				me = null;
			}
		}
		final JSONObject meData = me;
		CallbackManager.post(new Runnable()
		{
			@Override
			public void run()
			{
				// Carries no error even when the data is null; the SDK's response sets getError()
				// on failure.
				GraphResponse response = new GraphResponse();
				if (objectCallback != null)
				{
					objectCallback.onCompleted(meData, response);
				}
				else
				{
					arrayCallback.onCompleted(valid ? new JSONArray() : null, response);
				}
			}
		});
	}

	public interface GraphJSONObjectCallback
	{
		void onCompleted(JSONObject object, GraphResponse response);
	}

	public interface GraphJSONArrayCallback
	{
		void onCompleted(JSONArray objects, GraphResponse response);
	}
}
