// Stand-in for the AppsFlyer attribution SDK (not available here): records what it is told.
package com.appsflyer;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Nothing is sent; tests read the recorded calls from getInstance()'s public fields. */
public class AppsFlyerLib
{
	private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

	/** Tracked event names, in order, with their values at the same index. */
	public final List<String> eventNames = new ArrayList<String>();
	public final List<Map<String, Object>> eventValues = new ArrayList<Map<String, Object>>();
	public String devKey;
	public String customerUserId;

	public static AppsFlyerLib getInstance()
	{
		return INSTANCE;
	}

	public synchronized void startTracking(Application application, String key)
	{
		devKey = key;
	}

	public synchronized void setCustomerUserId(String id)
	{
		customerUserId = id;
	}

	public synchronized void trackEvent(Context context, String eventName, Map<String, Object> eventValue)
	{
		eventNames.add(eventName);
		eventValues.add(eventValue == null ? null : new HashMap<String, Object>(eventValue));
	}
}
