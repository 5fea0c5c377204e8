// Stand-in for Google Play services (not available here): why a GoogleApiClient connection failed.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

/** Play services are missing here, so no failure has a resolution to start. */
public class ConnectionResult
{
	public boolean hasResolution()
	{
		return false;
	}

	public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException
	{
		// No resolution: nothing to start.
	}
}
