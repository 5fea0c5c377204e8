// Stand-in for the game engine's base activity (the native engine and its game view are not rebuilt here).
package com.braravik.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * Loads the engine's native library and keeps the current activity, which getAppContext() gives to
 * code that shows dialogs. getEngineCalls() lists every call the engine received, one a line.
 */
public class AndroidBaseActivity extends Activity
{
	static
	{
		System.loadLibrary("game");
	}

	private static Activity sCurrent;

	public static Context getAppContext()
	{
		return sCurrent;
	}

	public static native String getEngineCalls();

	public static native void clearEngineCalls();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		sCurrent = this;
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		sCurrent = this;
	}
}
