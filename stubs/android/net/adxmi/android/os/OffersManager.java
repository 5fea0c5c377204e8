// Stand-in for the Adxmi ads SDK (not available here): the offers wall; records what it is told.
package net.adxmi.android.os;

import android.content.Context;

/** No wall is shown; launches, the user id, the server call-back flag and wall openings are recorded. */
public class OffersManager
{
	private static final OffersManager INSTANCE = new OffersManager();

	public static boolean usingServerCallBack;
	public int launches;
	public String customUserId;
	public int wallsShown;

	public static OffersManager getInstance(Context context)
	{
		return INSTANCE;
	}

	public static void setUsingServerCallBack(boolean using)
	{
		usingServerCallBack = using;
	}

	public synchronized void onAppLaunch()
	{
		launches++;
	}

	public synchronized void setCustomUserId(String id)
	{
		customUserId = id;
	}

	public synchronized void showOffersWall()
	{
		wallsShown++;
	}
}
