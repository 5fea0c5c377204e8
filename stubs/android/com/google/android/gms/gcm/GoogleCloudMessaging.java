// Stand-in for Google Play services (not available here): GCM push registration.
package com.google.android.gms.gcm;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/** No network: the registration id is derived from the package name and the sender ids, so it is stable. */
public class GoogleCloudMessaging
{
	private static GoogleCloudMessaging sInstance;

	private final Context context;

	private GoogleCloudMessaging(Context context)
	{
		this.context = context;
	}

	public static synchronized GoogleCloudMessaging getInstance(Context context)
	{
		if (sInstance == null)
		{
			sInstance = new GoogleCloudMessaging(context.getApplicationContext());
		}
		return sInstance;
	}

	public String register(String... senderIds) throws IOException
	{
		String key = context.getPackageName() + "|" + TextUtils.join(",", senderIds);
		return UUID.nameUUIDFromBytes(key.getBytes(StandardCharsets.UTF_8)).toString();
	}
}
