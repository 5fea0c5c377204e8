package com.seltalix.gcm;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.seltalix.util.Jack_Save;

import java.io.IOException;

/**
 * Registers the device for GCM push on a background thread and keeps the registration id in
 * Jack_Save under "registration_id". The api key is the sender's server key; the device does
 * not use it.
 */
public class GameViewGCMSupport {

	public GameViewGCMSupport(Activity activity, final String senderId, String apiKey) {
		// Only the application context is kept, so the thread holds no reference to the activity.
		final Context context = activity.getApplicationContext();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// register blocks on the network; on IOException nothing is saved and any
					// earlier id stays.
					String regId = GoogleCloudMessaging.getInstance(context).register(senderId);
					new Jack_Save(context).saveString("registration_id", regId);
				} catch (IOException e) {
					Log.w("GameViewGCMSupport", "GCM registration failed", e);
				}
			}
		}).start();
	}
}
