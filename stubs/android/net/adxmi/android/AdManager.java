// Stand-in for the Adxmi ads SDK (not available here): records its app id and secret.
package net.adxmi.android;

import android.content.Context;

public class AdManager
{
	private static final AdManager INSTANCE = new AdManager();

	public String appId;
	public String appSecret;

	public static AdManager getInstance(Context context)
	{
		return INSTANCE;
	}

	public synchronized void init(String appId, String appSecret)
	{
		this.appId = appId;
		this.appSecret = appSecret;
	}
}
