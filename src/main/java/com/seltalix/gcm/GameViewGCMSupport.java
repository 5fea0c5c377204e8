package com.seltalix.gcm;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

/**
 * Registers the device for GCM push on a background thread and keeps the registration id in
 * prefs "data" under "registration_id". The api key is the sender's server key; the device does
 * not use it.
 */
public class GameViewGCMSupport {

	private static final String PROPERTY_REG_ID = "registration_id";

	public GameViewGCMSupport(Activity activity, final String senderId, String apiKey) {
		final Context context = activity.getApplicationContext();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String regId = GoogleCloudMessaging.getInstance(context).register(senderId);
					context.getSharedPreferences("data", Context.MODE_PRIVATE).edit()
							.putString(PROPERTY_REG_ID, regId).commit();
				} catch (IOException e) {
					Log.w("GameViewGCMSupport", "GCM registration failed", e);
				}
			}
		}).start();
	}
}
