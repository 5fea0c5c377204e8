/*
 * Keeps the floating button in step with the foreground app and with a server flag. onStartCommand
 * stores the intent extras and asks GameviewHandlerUtils.floatInfo whether "ShowButton" is set. If
 * it is, one shared Timer runs RefershTime and RefreshTask; if not, the service stops itself.
 * RefreshTask posts to the handler to create the small window when the top task belongs to this
 * package and to remove it otherwise. RefershTime compares the server's "LastUpdate" with the
 * stored "time" to pick the button background, and onDestroy cancels the timer.
 */
package com.seltalix.floatbutton;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import com.seltalix.sdk.GameviewHandlerUtils;
import com.seltalix.sdk.HandlerCallback;
import com.seltalix.util.Jack_Save;
import com.seltalix.util.ResUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class FloatWindowService extends Service {

	private Timer timer;
	private boolean isWifi;
	/**
	 * Built with the service on the main thread, so runnables posted from the Timer thread run
	 * there and can touch views.
	 */
	private Handler handler = new Handler();
	int idn;
	int oriention;
	private Jack_Save save;
	private String zoneId;
	private String roleid;
	private String SDK_SecretKEY;
	private String language;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A sticky service can be restarted with a null intent, which has no extras to read, so
		// the service stops instead.
		if (intent == null || intent.getExtras() == null) {
			stopSelf();
			return START_NOT_STICKY;
		}
		idn = intent.getExtras().getInt("idn");
		oriention = intent.getExtras().getInt("ori");
		language = intent.getExtras().getString("language");
		zoneId = intent.getExtras().getString("zoneId");
		roleid = intent.getExtras().getString("roleid");
		SDK_SecretKEY = intent.getExtras().getString("SDK_SecretKEY");
		isWifi = intent.getExtras().getBoolean("isWifi");
		save = new Jack_Save(getApplicationContext());
		GameviewHandlerUtils.getInstance().floatInfo(idn, language, zoneId, roleid, SDK_SecretKEY, isWifi, new HandlerCallback<JSONObject>() {
			@Override
			public void run(JSONObject t) {
				try {
					Log.d("showButtons","hah"+save.loadBoolean("showButton"));
					if (t.getBoolean("ShowButton")) {
						// The placeholder timer (or an earlier start's) is cancelled before it is replaced.
						if (timer != null) {
							timer.cancel();
						}
						timer = new Timer();
						// Both tasks start at once: the update check repeats every 900000 ms (15
						// minutes), the visibility check every 100 ms.
						timer.scheduleAtFixedRate(new RefershTime(), 0, 900000);
						timer.scheduleAtFixedRate(new RefreshTask(), 0, 100);
					} else if (!t.getBoolean("ShowButton")) {
						stopSelf();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// Leaves timer non-null once onStartCommand returns, whether or not the floatInfo callback
		// has run yet.
		if (timer == null) {
			timer = new Timer();
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
		}
		timer = null;
	}

	class RefreshTask extends TimerTask {
		@Override
		public void run() {
			// 当前界面属于本应用，且没有悬浮窗显示，则创建悬浮窗。
			if (!FloatMyWindowManager.isWindowShowing() && isHome()) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						FloatMyWindowManager.createSmallWindow(getApplicationContext(), idn, oriention,language,zoneId,roleid,SDK_SecretKEY,isWifi,-30);
						// 移动到仅显示右半部分位置
						FloatWindowSmallView.smallWindowLayout.layout((FloatWindowSmallView.smallWindowLayout.getLeft()) + 30, 
								FloatWindowSmallView.smallWindowLayout.getTop(), 
								FloatWindowSmallView.smallWindowLayout.getRight(),
								FloatWindowSmallView.smallWindowLayout.getBottom());
					}
				});
			} else if (!isHome() && FloatMyWindowManager.isWindowShowing()) {
				// 当前界面不属于本应用，且悬浮窗显示，则移除悬浮窗。
				handler.post(new Runnable() {
					@Override
					public void run() {
						FloatMyWindowManager.removeSmallWindow(getApplication());
					}
				});
			}
		}
	}

	
	// 判断当前是否是后台
	public static boolean isBackground(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		// Only the process whose name equals the package name is checked; it counts as background
		// only at IMPORTANCE_BACKGROUND, and a package with no listed process also returns false.
		for (RunningAppProcessInfo appProcess : appProcesses) {

			if (appProcess.processName.equals(context.getPackageName())) {
				if (appProcess.importance == RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
					Log.i("后台", appProcess.processName);
					return true;
				} else {
					Log.i("前台", appProcess.processName);
					return false;
				}
			}
		}
		return false;
	}

	// 判断当前最上层界面是否属于本应用
	private boolean isHome() {
		ActivityManager mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		// Only the single top task is requested, so index 0 is the foreground task.
		List<RunningTaskInfo> rti = mActivityManager.getRunningTasks(1);
		// Matches by substring: getAppInfo returns the package name followed by version name and
		// code, so the top package passes if its name occurs in that string; a null from
		// getAppInfo makes contains throw.
		return getAppInfo().contains(rti.get(0).topActivity.getPackageName());
	}

	/**
	 * 获取当前app包名，版本名，版本号
	 */
	private String getAppInfo() {
		try {
			String pkName = this.getPackageName();
			String versionName = this.getPackageManager().getPackageInfo(pkName, 0).versionName;
			int versionCode = this.getPackageManager().getPackageInfo(pkName, 0).versionCode;
			// Example: package a.b with version name 1.2 and code 3 gives "a.b   1.2  3".
			return pkName + "   " + versionName + "  " + versionCode;
		} catch (Exception e) {
		}
		return null;
	}

	class RefershTime extends TimerTask {
		@Override
		public void run() {
			GameviewHandlerUtils.getInstance().floatInfo(idn, language, zoneId, roleid, SDK_SecretKEY, isWifi, new HandlerCallback<JSONObject>() {
				@Override
				public void run(JSONObject t) {
					try {
						SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
						// On the first run no "time" is stored, so oldTimeString is null and the
						// first answer always counts as new.
						String oldTimeString = preferences.getString("time", null);
						String newTimeString = t.getString("LastUpdate");
						SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
						// Stored before the comparison, so the next tick compares against this
						// value.
						editor.putString("time", newTimeString).commit();
						// An unchanged LastUpdate selects the "blue_1" background, and a changed
						// one selects "bule_new".
						if (newTimeString.equals(oldTimeString)) {
							FloatWindowSmallView.smallWindowLayout.setBackgroundResource(ResUtils.getResId(getApplicationContext(), "blue_1", "drawable"));
						} else {
							if (!newTimeString.equals(oldTimeString)) {
								editor.putString("time", newTimeString).commit();
								FloatWindowSmallView.smallWindowLayout.setBackgroundResource(ResUtils.getResId(getApplicationContext(), "bule_new", "drawable"));
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

}
