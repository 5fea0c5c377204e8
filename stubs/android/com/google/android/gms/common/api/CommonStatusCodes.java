// Stand-in for Google Play services (not available here): status codes.
package com.google.android.gms.common.api;

public class CommonStatusCodes
{
	public static final int SUCCESS = 0;
}
