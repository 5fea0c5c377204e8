/*
 * Turns stored PersonTable rows into system notifications. onStartCommand reads every row and
 * schedules one main-looper callback per row id not already waiting. Each callback then posts the
 * notification and deletes its row. The pending set is shared by both steps and touched only on
 * the main thread, and the service stops once that set is empty.
 */
package com.seltalix.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.seltalix.bean.GvDBManager;
import com.seltalix.bean.GvDatabaseHelper;
import com.seltalix.bean.NotificationBean;

import java.util.HashSet;
import java.util.Set;

/**
 * Posts each notification stored by GvDBManager delayTime seconds after the service reads it,
 * then deletes its row. Each start reads the table again; rows already waiting are skipped.
 * Stops itself when nothing is waiting.
 */
public class GameViewNotificationPushService extends Service {

	private static final String CHANNEL_ID = "gameview_local";
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Ids of rows whose callback is scheduled but has not run. Only post removes an id, so each id
	 * stays here until its notification is out.
	 */
	private final Set<Integer> pending = new HashSet<Integer>();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		GvDBManager dbManager = new GvDBManager(this);
		for (final NotificationBean n : dbManager.query()) {
			// add returns false for an id that is still waiting, so a second start before the
			// delay ends does not post the same row twice.
			if (pending.add(n._id)) {
				// delayTime is in seconds: 30 becomes 30000 ms, counted from this read rather than
				// from when the row was inserted.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						post(n);
					}
				}, n.delayTime * 1000L);
			}
		}
		dbManager.closeDB();
		// With an empty table and nothing waiting, the service ends at once.
		if (pending.isEmpty()) {
			stopSelf();
		}
		// If the process is killed, scheduled callbacks are lost but their rows remain. A restart
		// re-reads the table and schedules those rows again with their full delay.
		return START_STICKY;
	}

	private void post(NotificationBean n) {
		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Notification.Builder builder;
		// Notification channels exist from API 26. Creating one again with the same id does not
		// add a second channel.
		if (Build.VERSION.SDK_INT >= 26) {
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					getApplicationInfo().loadLabel(getPackageManager()), NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(this, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(this);
		}
		// An icon value of 0 falls back to the app's own launcher icon.
		builder.setSmallIcon(n.icon != 0 ? n.icon : getApplicationInfo().icon)
				.setContentTitle(n.title)
				.setContentText(n.count)
				.setWhen(System.currentTimeMillis())
				.setAutoCancel(true);
		Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
		if (launch != null) {
			// Using the row id as request code gives each notification its own PendingIntent
			// instead of reusing one.
			builder.setContentIntent(PendingIntent.getActivity(this, n._id, launch, PendingIntent.FLAG_IMMUTABLE));
		}
		// The notification id equals the row id, so posting a row again replaces its earlier
		// notification.
		nm.notify(n._id, builder.build());

		GvDatabaseHelper helper = new GvDatabaseHelper(this);
		// The row is deleted only after notify, so a kill before this point leaves it to be
		// rescheduled.
		helper.getWritableDatabase().delete("PersonTable", "_id = ?", new String[] { String.valueOf(n._id) });
		helper.close();
		pending.remove(n._id);
		if (pending.isEmpty()) {
			stopSelf();
		}
	}
}
