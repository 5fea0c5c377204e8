/*
 * Wraps one GoogleApiClient, built with Location, Plus and Games APIs, for a host activity.
 * startConnect stores account and friends callbacks and connects, or calls onConnected directly
 * when already connected. onConnected builds a GoogleAccount from the current Plus person and
 * account name, then loads visible people, whose result reaches onResult and is passed to
 * FriendsCallback as a list. A failed connection with a resolution starts it under RC_SIGN_IN, and
 * the host must forward onActivityResult, onStart and onStop so the client reconnects and follows
 * the activity lifecycle. The Games helpers act only when connected; otherwise they just start a
 * connection and drop the request.
 */
package com.seltalix.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.plus.People;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GoogleCalls implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, ResultCallback<People.LoadPeopleResult>
{
	private GoogleApiClient googleApiClient;
	
	private Activity activity;
	private GoogleAccountCallback googleAccountCallback;
	private FriendsCallback friendsCallback;
	/**
	 * Request code matched in onActivityResult to end a resolution started by onConnectionFailed.
	 */
	private static final int RC_SIGN_IN = 9001;
	/**
	 * True while a resolution activity is open, so further failures do not launch another one.
	 */
	private boolean mResolvingConnectionFailure = false;
	/**
	 * Null until onConnected finds a current person; isLogin and loadMe read it.
	 */
	private GoogleAccount googleAccount;

	public GoogleCalls(Activity context)
	{
		activity = context;
		
		Log.d("googleCalls","googleCalls init");
		
		// Plus.API is added twice, once per scope; all three APIs share this one client.
		GoogleApiClient.Builder builder = new GoogleApiClient.Builder(context)
											.addApi(LocationServices.API)
											.addConnectionCallbacks(this)
											.addOnConnectionFailedListener(this)
											.addApi(Plus.API).addScope(Plus.SCOPE_PLUS_PROFILE)
											.addApi(Plus.API).addScope(Plus.SCOPE_PLUS_LOGIN)
											.addApi(Games.API).addScope(Games.SCOPE_GAMES);
		
		googleApiClient = builder.build();
	}
	public boolean isLogin()
	{
		return googleAccount != null;
	}
	
	
	
	@Override
	public void onConnectionFailed(ConnectionResult result)
	{
		// A failure without a resolution is ignored, and neither callback hears of it.
		if (!mResolvingConnectionFailure)
		{
			if (result.hasResolution())
			{
				try
				{
					result.startResolutionForResult(activity, RC_SIGN_IN);
					mResolvingConnectionFailure = true;
				}
				catch (IntentSender.SendIntentException e)
				{
					// If the resolution intent cannot be sent, a plain reconnect is tried and the
					// flag stays clear.
					googleApiClient.connect();
					mResolvingConnectionFailure = false;
				}
			}
		}
	}
	@Override
	public void onResult(People.LoadPeopleResult peopleData)
	{
		List<GoogleAccount>friends = new ArrayList<GoogleAccount>();
		
		// On a non-success status FriendsCallback still receives an empty list.
		if (peopleData.getStatus().getStatusCode() == CommonStatusCodes.SUCCESS)
		{
			PersonBuffer personBuffer = peopleData.getPersonBuffer();
			
			try
			{
				int count = personBuffer.getCount();
				
				for (int i = 0; i < count; i++)
				{
					friends.add(new GoogleAccount(personBuffer.get(i)));
				}
			}
			finally
			{
				// Closing in finally releases the buffer even if building an account throws; each
				// GoogleAccount copies its strings out first.
				personBuffer.close();
			}
		}

		if(friendsCallback!= null)
		{
			friendsCallback.postFriends(friends);
		}
	}

	@Override
	public void onConnected(Bundle connectionHint)
	{
		// When no current person is found, no account is set and GoogleAccountCallback is not
		// called, yet friends are still loaded.
		if (Plus.PeopleApi.getCurrentPerson(googleApiClient) != null)
		{
			Person currentPerson = Plus.PeopleApi.getCurrentPerson(googleApiClient);
			String email = Plus.AccountApi.getAccountName(googleApiClient);
			googleAccount = new GoogleAccount(currentPerson,email);
			if(googleAccountCallback!= null)
			{
				googleAccountCallback.postGoogleAccount(googleAccount);
			}
		}
		
		// A null page token loads the first page of visible people; the result returns to onResult
		// on this object.
		PendingResult<People.LoadPeopleResult> peopleData = Plus.PeopleApi.loadVisible(googleApiClient, null);
		peopleData.setResultCallback(this);
	}

	@Override
	public void onConnectionSuspended(int cause)
	{
		// Attempt to reconnect
		if(googleApiClient != null)
		{
			googleApiClient.connect();
		}
	}

	/**
	 * Each call replaces both callbacks, so only the latest pair hears results; when already
	 * connected, onConnected runs at once and both fire again. Exceptions from connecting are
	 * swallowed.
	 */
	public void  startConnect(GoogleAccountCallback googleAccountCallback,FriendsCallback friendsCallback)
	{
		this.googleAccountCallback = googleAccountCallback;
		this.friendsCallback = friendsCallback;
		
		try
		{
			Log.d(GoogleCalls.class.getSimpleName(), "========start startConnect");
			if(googleApiClient.isConnected())
			{
				Log.d(GoogleCalls.class.getSimpleName(), "========isConnect");
				onConnected(null);
			}
			else
			{
				googleApiClient.connect();
				Log.d(GoogleCalls.class.getSimpleName(), "========start startConnected");
			}
		}
		catch (Exception e)
		{
		}		
	}
	
	public void achievementsShow(Activity context)
	{
		if(googleApiClient.isConnected())
		{
			Intent intent = Games.Achievements.getAchievementsIntent(googleApiClient);
			// Uses request code 1; onActivityResult here reacts only to RC_SIGN_IN, as with code 2
			// for leaderboards.
			context.startActivityForResult(intent, 1);
		}
		else
		{
			googleApiClient.connect();
		}
	}
	
	public void leaderboardsShow(Activity context,String lb_id)
	{
		if(googleApiClient.isConnected())
		{
			Intent intent = Games.Leaderboards.getLeaderboardIntent(googleApiClient, lb_id);
			context.startActivityForResult(intent, 2);
		}
		else
		{
			googleApiClient.connect();
		}
	}
	
	public void leaderboards(String lb_id, int value)
	{
		
		// When not connected the score is not queued; the call only starts a connection.
		if(googleApiClient.isConnected())
		{
			Games.Leaderboards.submitScore(googleApiClient, lb_id, value);
		}
		else
		{
			googleApiClient.connect();
		}		
	}
	
	public void achievements(String achievementId) {
		
		if(googleApiClient.isConnected())
		{
			Games.Achievements.unlock(googleApiClient, achievementId);
		}
		else
		{
			googleApiClient.connect();
		}
	}
	
	public GoogleAccount loadMe() {
		
		return googleAccount;
	}

	public void onActivityResult(int requestCode, int responseCode, Intent intent)
	{
		// Any RC_SIGN_IN result clears the flag, but only RESULT_OK reconnects, so a cancelled
		// sign-in leaves the client disconnected until onStart or another call connects it.
		if (requestCode == RC_SIGN_IN)
		{
			mResolvingConnectionFailure = false;
			if (responseCode == Activity.RESULT_OK)
			{
				googleApiClient.connect();
			}
		}
	}
	public void onStart()
	{

		if(googleApiClient != null && !googleApiClient.isConnected())
		{
			googleApiClient.connect();
			Log.d("devlog", "onStart(): connecting");
		}
	}
	public void onStop()
	{
		if(googleApiClient != null && googleApiClient.isConnected())
		{
			googleApiClient.disconnect();
		}
	}
	
	public static interface GoogleAccountCallback
	{
		public void postGoogleAccount(GoogleAccount googleAccount);
	}
	
	public static interface FriendsCallback
	{
		public void postFriends(List<GoogleAccount> friends);
	}
	
	public static class GoogleAccount
	{
		@SerializedName("id")
		private String id;
		@SerializedName("displayName")
		private String displayName;
		@SerializedName("email")
		private String email;
	
		
		public GoogleAccount(Person currentPerson, String email)
		{
			id = currentPerson.getId();
			displayName = currentPerson.getDisplayName();
			
			this.email = email;
		}
		
		public GoogleAccount(Person currentPerson)
		{
			this(currentPerson,null);
		}
		public String getEmail()
		{
			return email;
		}

		public String getId()
		{
			return id;
		}

		public String getDisplayName()
		{
			return displayName;
		}
		
		public GoogleAccount()
		{}
		
		@Override
		public String toString()
		{
			return "GoogleAccount [id=" + id + ", displayName=" + displayName + ", email=" + email + "]";
		}
		
		public static GoogleAccount toGoogleAccount(String strData)
		{
			JsonObject json = new Gson().fromJson(strData, JsonObject.class);
			
			GoogleAccount googleAccount = new GoogleAccount();
			
			if(json.has("id"))
			{
				googleAccount.id = json.get("id").getAsString();
			}
			if(json.has("displayName"))
			{
				googleAccount.displayName= json.get("displayName").getAsString();
			}
			if(json.has("email"))
			{
				googleAccount.email= json.get("email").getAsString();
			}
			return googleAccount;
		}
	}
}
