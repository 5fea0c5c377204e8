// Stand-in for the Adxmi ads SDK (not available here): its start-up; nothing is sent.
package net.adxmi.android;

import android.content.Context;

public class AdManager
{
	private static final AdManager INSTANCE = new AdManager();

	public static AdManager getInstance(Context context)
	{
		return INSTANCE;
	}

	public void init(String appId, String appSecret)
	{
	}
}
