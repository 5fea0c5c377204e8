// Stand-in for the Facebook Android SDK 4.x (not available here): SDK start-up flag.
package com.facebook;

import android.content.Context;

public final class FacebookSdk
{
	private static Context sContext;

	public static synchronized void sdkInitialize(Context context)
	{
		sContext = context.getApplicationContext();
	}

	public static synchronized boolean isInitialized()
	{
		return sContext != null;
	}
}
