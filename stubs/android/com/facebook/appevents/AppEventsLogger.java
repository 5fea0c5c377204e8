// Stand-in for the Facebook Android SDK 4.x (not available here): app event logging.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

/** Nothing is sent. */
public class AppEventsLogger
{
	private AppEventsLogger()
	{
	}

	public static void activateApp(Context context)
	{
	}

	public static void activateApp(Context context, String applicationId)
	{
	}

	public static AppEventsLogger newLogger(Context context)
	{
		return new AppEventsLogger();
	}

	public void logEvent(String eventName, double valueToSum, Bundle parameters)
	{
	}
}
