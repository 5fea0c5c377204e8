// Stand-in for the AppsFlyer attribution SDK (not available here): records the events it is told.
package com.appsflyer;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Nothing is sent; tests read the tracked events from getInstance().eventNames. */
public class AppsFlyerLib
{
	private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

	/** Tracked event names, in order. */
	public final List<String> eventNames = new ArrayList<String>();

	public static AppsFlyerLib getInstance()
	{
		return INSTANCE;
	}

	/**
	 * Does nothing here; the real SDK starts tracking.
	 */
	public void startTracking(Application application, String key)
	{
	}

	public void setCustomerUserId(String id)
	{
	}

	public synchronized void trackEvent(Context context, String eventName, Map<String, Object> eventValue)
	{
		eventNames.add(eventName);
	}
}
