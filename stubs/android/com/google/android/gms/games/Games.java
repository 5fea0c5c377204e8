// Stand-in for Google Play services (not available here): Play Games achievements and leaderboards. Unlocks are kept in UNLOCKED.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.List;

/** Nothing is sent; each call needs a connected client (as in Play services); unlocks are recorded for tests. */
public final class Games
{
	public static final Api API = new Api();
	public static final Scope SCOPE_GAMES = new Scope();

	/** Achievement ids unlocked, in order. */
	public static final List<String> UNLOCKED = new ArrayList<String>();

	public static final class Achievements
	{
		public static Intent getAchievementsIntent(GoogleApiClient client)
		{
			client.connectedAccount();
			return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
		}

		public static void unlock(GoogleApiClient client, String id)
		{
			client.connectedAccount();
			synchronized (UNLOCKED)
			{
				UNLOCKED.add(id);
			}
		}
	}

	public static final class Leaderboards
	{
		public static Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId)
		{
			client.connectedAccount();
			return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES")
					.putExtra("com.google.android.gms.games.LEADERBOARD_ID", leaderboardId);
		}

		/**
		 * The score is dropped; Play services submits it.
		 */
		public static void submitScore(GoogleApiClient client, String leaderboardId, long score)
		{
			client.connectedAccount();
		}
	}
}
