// Stand-in for the Facebook Android SDK 4.x (not available here): app event logging. Logged events are kept in EVENTS.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/** Nothing is sent; each logEvent is kept in EVENTS as "name value params" for tests to read. */
public class AppEventsLogger
{
	public static final List<String> EVENTS = new ArrayList<String>();

	private AppEventsLogger()
	{
	}

	public static void activateApp(Context context)
	{
		if (context == null)
		{
			throw new IllegalArgumentException("context must be non-null");
		}
	}

	public static void activateApp(Context context, String applicationId)
	{
		if (context == null || applicationId == null)
		{
			throw new IllegalArgumentException("Both context and applicationId must be non-null");
		}
	}

	public static AppEventsLogger newLogger(Context context)
	{
		return new AppEventsLogger();
	}

	public void logEvent(String eventName, double valueToSum, Bundle parameters)
	{
		synchronized (EVENTS)
		{
			EVENTS.add(eventName + " " + valueToSum + " " + parameters);
		}
	}
}
