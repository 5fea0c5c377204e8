// Stand-in for Google Play services (not available here): the location API.
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public class LocationServices
{
	public static final Api API = new Api();
}
