// Stand-in for Google Play services (not available here): the advertising id, which needs Play services.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.io.IOException;

public class AdvertisingIdClient
{
	/** Play services are missing here, so there is no advertising id to read. */
	public static Info getAdvertisingIdInfo(Context context) throws IOException
	{
		throw new IOException("Google Play services not available");
	}

	public static final class Info
	{
		private final String id;

		private Info(String id)
		{
			this.id = id;
		}

		public String getId()
		{
			return id;
		}
	}
}
