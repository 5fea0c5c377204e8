// Stand-in for the Adxmi ads SDK (not available here): the offers wall; records how often it is opened.
package net.adxmi.android.os;

import android.content.Context;

/** No wall is shown; tests read the openings from getInstance(context).wallsShown. */
public class OffersManager
{
	private static final OffersManager INSTANCE = new OffersManager();

	public int wallsShown;

	public static OffersManager getInstance(Context context)
	{
		return INSTANCE;
	}

	public static void setUsingServerCallBack(boolean using)
	{
	}

	public void onAppLaunch()
	{
	}

	public void setCustomUserId(String id)
	{
	}

	public synchronized void showOffersWall()
	{
		wallsShown++;
	}
}
