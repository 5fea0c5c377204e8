/*
 * Static SDK facade for initialization, login, payment, banner and notice pop-ups, the exit dialog
 * and event tracking. Most instance methods store the caller's callback in callbackMap under a
 * random UUID and run one blocking GameviewUtils call on a ten-thread pool. The worker posts that
 * key with a "result" string or "bytes", and CallbackHandler removes the callback and runs it on
 * the handler's thread. Static fields such as idn, merchant, save and the cached pop-up data link
 * the flows. initialSdk must run first, since it creates save and the singleton that later calls
 * read.
 */
package com.seltalix.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import bolts.AppLinks;

import com.appsflyer.AppsFlyerLib;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;
import com.seltalix.bean.GvDBManager;
import com.seltalix.bean.NotificationBean;
import com.seltalix.floatbutton.FloatMyWindowManager;
import com.seltalix.floatbutton.FloatWindowService;
import com.seltalix.gcm.GameViewGCMSupport;
import com.seltalix.notification.GameViewNotificationPushService;
import com.seltalix.util.DialogCallback;
import com.seltalix.util.GVAlertDialog;
import com.seltalix.util.GameViewAutoDialog;
import com.seltalix.util.GvProgrssDialog;
import com.seltalix.util.Gv_UUID;
import com.seltalix.util.HttpUtils;
import com.seltalix.util.Jack_Save;
import com.seltalix.util.MD5;
import com.seltalix.util.ResUtils;
import com.seltalix.util.SerializableList;
import com.seltalix.util.ToastCommom;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.restfb.DefaultFacebookClient;
import com.restfb.types.User;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 * * 对回调进行统一包装使用Handler 以及维护简单session
 */
public class GameviewHandlerUtils {

	//vserion
	public static final String version = "1.0.150225";
	public static String LeaderBOARDID = "";
	
	public static final String GOOGLE_SKU_ACTION = "com.seltalix.sdk.googleSKU.SENDBROADCAST";

	/**
	 * The blocking client that every async wrapper below calls from a pool thread. It is fixed for
	 * the life of an instance, so a new appId or key only takes effect through init, which builds
	 * a new instance.
	 */
	private GameviewUtils gameviewUtils = null;

	/**
	 * Replaced on every init() call, including the one startPay makes, so per-instance state such
	 * as callbackMap, cacheGamePayObj and isUnlockID starts fresh each time. getInstance only
	 * rebuilds it from saved preferences while it is null.
	 */
	private static GameviewHandlerUtils gameviewHandlerUtils = null;// 单例

	/**
	 * Core and maximum size are both ten and the queue is unbounded. At most ten tasks run at
	 * once, extra tasks wait instead of being rejected, and a task that sleeps (as doAsycRet's
	 * retries do) holds one of the ten threads while it waits.
	 */
	private final static ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(
			10, 10, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

	/**
	 * Created lazily by getGoogleCalls with the first Activity passed; SendGameData replaces it
	 * with one built on its own activity before the achievement calls.
	 */
	private static GoogleCalls googleCalls = null;
	private static GameViewFacebookSupport facebookSupport = null;

	/**
	 * Set by each starFloat call to the receiver it registers on that activity; a later call
	 * replaces the reference.
	 */
	static BroadcastReceiver mHomeKeyEventReceiver;
	public static int orientation;

	/**
	 * google_show starts true; bannerBytes clears it through this setter when the server's
	 * LoginFunction turns Google login off, and within this class only this setter can turn it
	 * back on.
	 */
	public static void setGoogle_show(boolean googleshow) {
		google_show = googleshow;
	}

	public static boolean isGoogle_show() {
		return google_show;
	}

	/**
	 * SUCCESS is the value of a reply's "code" field that the callbacks here treat as success;
	 * PAY_RESULT_CODE below has the same number, 1000, but is used as an activity request code.
	 */
	public static final int SUCCESS = 1000;
	public static final int CANNEL = 1001;
	public static final int PAY_ERR = 1002;
	public static final int PAY_NOT_FOUND = 1003;

	/**
	 * Lazy holder: once the object exists, later calls ignore their context, so the GoogleCalls
	 * object keeps the Activity of the first caller until SendGameData replaces it.
	 */
	public static GoogleCalls getGoogleCalls(final Activity context) {
		if (googleCalls == null) {
			googleCalls = new GoogleCalls(context);
		}
		return googleCalls;
	}

	/**
	 * Same lazy pattern as getGoogleCalls: the support object is built with the first Activity
	 * passed and reused afterwards.
	 */
	public static GameViewFacebookSupport getFacebookSupport(
			final Activity context) {
		if (facebookSupport == null) {
			facebookSupport = new GameViewFacebookSupport(context);
		}
		return facebookSupport;
	}

	/**
	 * Sends one AppsFlyer in-app event named GV_Login whose value map carries the four arguments
	 * under fixed keys; the keys are sent exactly as spelled, so anything reading them depends on
	 * that spelling.
	 */
	public static void doevent(final Activity context, String Action,
			String Type, String ID, String IDN) {
		Map<String, Object> eventValue = new HashMap<String, Object>();
		eventValue.put("GV_Action", Action);
		eventValue.put("GV_Type ", Type);
		eventValue.put("GV_ID", ID);
		eventValue.put("GV_IDN", IDN);
		AppsFlyerLib.getInstance().trackEvent(context, "GV_Login", eventValue);
	}

	/**
	 * Reports role creation as a GV_CreateRole event; the idn comes from SdkConfig, not from this
	 * class's static idn, so the two can differ if only one was updated.
	 */
	public static void GameDoevent(final Activity context, String Game_ZoneId,
			String Game_RoleId) {
		Map<String, Object> eventValue = new HashMap<String, Object>();
		eventValue.put("Game_ZoneId", Game_ZoneId);
		eventValue.put("Game_RoleId ", Game_RoleId);
		eventValue.put("GV_IDN", SdkConfig.getIdn());
		AppsFlyerLib.getInstance().trackEvent(context, "GV_CreateRole",
				eventValue);
	}

	/**
	 * Keeps the first application context ever passed, rebuilds the singleton on every call, loads
	 * the channel config once and records the orientation. It then fetches the advertising id on
	 * the pool because AdvertisingIdClient.getAdvertisingIdInfo blocks and may not run on the main
	 * thread. The id is only logged; a failure is reported with HttpUtils.sendPostRequet and does
	 * not stop init.
	 */
	protected static void init(String appId, String secretKey, Context context,
			int orientation, int lang) {
		if (appContext == null) {
			appContext = context.getApplicationContext();
		}
		gameviewHandlerUtils = new GameviewHandlerUtils(new GameviewUtils(
				appId, secretKey, lang));
		readMF(context);
		ORIENTATION = orientation;
		Log.d(TAG, "init() appId:" + appId);

		threadPoolExecutor.execute(new Runnable() {

			@Override
			public void run() {
				String gadid = null;
				try {
					AdvertisingIdClient.Info info = AdvertisingIdClient
							.getAdvertisingIdInfo(appContext);
					gadid = info.getId();
				} catch (Exception e) {
					HttpUtils.sendPostRequet("subject="
							+ "google AdvertisingId get error" + "&error="
							+ e.toString());
					Log.w(TAG, "AdvertisingId get error");
					Log.w(TAG, e);
				}
				Log.d(TAG, "AdvertisingId:" + gadid);
			}
		});
	}

	/**
	 * Rebuilds from preferences only when the singleton is null and a context was already kept.
	 * Otherwise it returns the current instance, which is null before any init, and it does not
	 * rebind the handler as getInstance(Context) does.
	 */
	public static GameviewHandlerUtils getInstance() {
		if (gameviewHandlerUtils == null && appContext != null) {
			return getInstance(appContext);
		}
		return gameviewHandlerUtils;
	}

	/**
	 * Pattern shared by every async wrapper below. The callback is registered under a fresh key
	 * before the task is queued, and the task runs the blocking call on a pool thread. The reply
	 * string travels back in a Bundle so CallbackHandler can parse it on the handler's thread.
	 */
	public void getRojoResult(final String result_json,
			HandlerCallback<JSONObject> callback) {
		final String key = callbackKey();
		callbackMap.put(key, callback);
		threadPoolExecutor.execute(new Runnable() {
			@Override
			public void run() {
				String result = gameviewUtils.getRojoResult(result_json);
				Bundle bundle = new Bundle();
				bundle.putString("result", result);
				bundle.putString("CALLBACK_KEY", key);
				Message message = new Message();
				message.setData(bundle);
				handler.sendMessage(message);
			}
		});

	}

	/**
	 * Returns the static member number; it stays 0 until a login path calls updateIdn or
	 * updateUserId and returns to 0 after logout.
	 */
	protected static int getIdn() {
		return idn;
	}

	/**
	 * Rebuilds the SDK after a process restart from the four values initialSdk commits together to
	 * the "data" preferences, so the Integer.valueOf calls get numeric strings such as lang "2"
	 * and orientation "1". Every call, including ones that find an existing instance, builds a new
	 * CallbackHandler on the calling thread, so it must be called on a thread that has a Looper.
	 */
	public static GameviewHandlerUtils getInstance(Context context) {

		if (gameviewHandlerUtils == null) {
			SharedPreferences sharedata = context.getSharedPreferences("data",
					Context.MODE_PRIVATE);

			String appid = sharedata.getString("mface_app_appid", "");
			String secretkey = sharedata.getString("mface_app_secretkey", "");
			String orientation = sharedata
					.getString("mface_app_orientation", "");
			String lang = sharedata.getString("mface_app_lang", "");
			// An empty appid means no setup was stored: nothing is rebuilt, and the null check
			// below logs and returns null.
			if (!"".equals(appid)) {
				initialSdk(appid, secretkey, false, Integer.valueOf(lang),
						Integer.valueOf(orientation), context);
			}
		}
		if (gameviewHandlerUtils == null) {
			Log.w(TAG, "sdk init fail for GameviewHandlerUtils null");
			return null;
		}

		gameviewHandlerUtils.reinitCallbackHander(context);
		return gameviewHandlerUtils;
	}

	/**
	 * The TreeMap is not synchronized, unlike callbackMap, so callers on different threads need
	 * their own ordering; a second put with the same order id replaces the earlier object.
	 */
	public void putCacheGamePayObj(String orderId, GamePayObj gamePayObj) {
		cacheGamePayObj.put(orderId, gamePayObj);
	}

	public GamePayObj getGamePayObj(String orderId) {
		return cacheGamePayObj.get(orderId);
	}

	public GameviewUtils getGameviewUtils() {
		return gameviewUtils;
	}

	/**
	 * Default login for callers that need no result: it stores the MemberIDN from the reply's data
	 * object as the static idn. A null reply makes getJSONObject throw, which is caught and
	 * logged, so idn keeps its previous value.
	 */
	public static void asyncLogin(final Activity activity) {
		asyncLogin(activity, new HandlerCallback<JSONObject>() {
			@Override
			public void run(JSONObject t) {
				try {
					JsonElement jsonElement = new JsonParser().parse(t
							.getJSONObject("data").toString());
					int idn = jsonElement.getAsJsonObject()
							.get(GameviewHandlerUtils.KEY_MemberIDN)
							.getAsInt();
					updateIdn(idn);
				} catch (Exception e) {
					Log.w(TAG, e);
				}
			}
		});
	}

	/**
	 * Runs only after asyncStartPay has set asynflag. The task polls asynFinish by calling run()
	 * again on the same pool thread and stops as soon as a reply is non-empty and parses as a JSON
	 * object. Example: a server that never answers gets attempts at 0, 3, up to 27 seconds, then
	 * the task ends. The reply is only checked and is not passed on.
	 */
	public void doAsycRet(final String txId) {
		if (asynflag) {
			Runnable runnable = new Runnable() {
				private int count = 0;

				@Override
				public void run() {
					boolean flag = false;
					String json = null;
					// count lives in the Runnable instance, so the recursive run() calls share it;
					// the test below allows a retry while count is under 10, which caps the work
					// at ten calls and nine sleeps.
					count++;
					try {
						json = gameviewHandlerUtils.getGameviewUtils()
								.asynFinish(txId);
						if (json != null && json.length() > 0) {
							new JSONObject(json);
							flag = true;
						}
					} catch (Exception e) {
						Log.d(TAG, "result:" + json);
					}
					if ((count < 10) && (!flag)) {
						try {
							// Sleeping here keeps the pool thread busy for the whole retry span;
							// an interrupt ends the retries early.
							Thread.sleep(3 * 1000);
							run();
						} catch (InterruptedException e) {
							Log.w(TAG, e);
						}
					}
				}
			};
			threadPoolExecutor.execute(runnable);
		}
	}

	/**
	 * Logged in means a positive member number; logout only zeroes it and leaves the stored guest
	 * credentials, so the next asyncLogin reuses them.
	 */
	public static boolean isLogin() {
		return idn > 0;
	}

	public static void logout() {
		idn = 0;
	}

	/**
	 * Sets asynflag so later doAsycRet calls poll, then pays at once when idn is positive.
	 * Otherwise it first runs the saved or guest login behind a non-cancelable progress dialog. On
	 * login success it stores MemberIDN and calls startPay with null zone, role and extra
	 * parameter and with pdid as the currency number; a failed login shows a "start pay fail"
	 * toast.
	 */
	public static void asyncStartPay(final Activity activity, final int pdid,
			final PayResultCallback callback) {
		asynflag = true;
		if (idn <= 0) {

			final ProgressDialog progressDialog = new ProgressDialog(activity);
			progressDialog.setCancelable(false);
			progressDialog
					.setMessage(LangConfig.getInstance().findMessage(
							"gameview.login"));
			progressDialog.show();
			asyncLogin(activity, new HandlerCallback<JSONObject>() {
				@Override
				public void run(JSONObject t) {
					// The dialog is closed before parsing, so it goes away even when the login
					// reply is null or malformed.
					progressDialog.cancel();
					progressDialog.dismiss();
					try {
						JsonElement jsonElement = new JsonParser().parse(t
								.getJSONObject("data").toString());
						int idn = jsonElement.getAsJsonObject()
								.get(GameviewHandlerUtils.KEY_MemberIDN)
								.getAsInt();
						updateIdn(idn);
						startPay(activity, null, null, pdid, null, callback);
					} catch (Exception e) {
						Toast.makeText(activity, "start pay fail",
								Toast.LENGTH_LONG).show();
						Log.w(TAG, e);
					}
				}
			});
		} else {
			startPay(activity, null, null, pdid, null, callback);
		}
	}

	/**
	 * Logs in with the guest account kept in the "data" preferences. Without both guestId and
	 * guestPwd, it asks the server for a new guest account using a device id and saves the
	 * returned login id and password. With both present, it logs in with them. The callback gets
	 * the full reply on code SUCCESS, and null on a null reply, another code or any exception;
	 * neither branch stores idn, which callers do from the reply.
	 */
	public static void asyncLogin(final Activity activity,
			final HandlerCallback<JSONObject> callback) {

		final Context context = activity.getApplicationContext();

		SharedPreferences sharedata = context.getSharedPreferences("data", Context.MODE_PRIVATE);

		String id = sharedata.getString("guestId", "");
		final String pw = sharedata.getString("guestPwd", "");
		Log.d(TAG, "login with guestId:" + id);
		if (id == null || id.length() <= 0 || pw == null || pw.length() <= 0) {

			// A deviceId saved earlier takes precedence over a new pseudo id; either way colons
			// are stripped, so "AB:CD:EF" becomes "ABCDEF", and a null pseudo id sends the empty
			// string.
			String deviceId = sharedata.getString("deviceId", "");

			if ("".equals(deviceId)) {
				String imei = Gv_UUID.getUniquePsuedoID();
				StringBuffer sb = new StringBuffer();
				if (imei != null) {
					Log.d(TAG, "device imei:" + imei);
					sb.append(imei);
				}
				deviceId = sb.toString();
			}
			deviceId = deviceId.replace(":", "");
			Log.d(TAG, "device deviceId:" + deviceId);

			// getInstance(appContext) also rebinds the handler to the calling thread before the
			// guest request is queued.
			getInstance(appContext).guestLogin(activity.getPackageName(),
					deviceId, new HandlerCallback<JSONObject>() {

						@Override
						public void run(JSONObject t) {

							try {
								if (t == null) {
									Log.d(TAG,
											LangConfig.getInstance()
													.findMessage(
															"gameview.data.err"));
									callback.run(null);

								} else if (t.getInt("code") == SUCCESS) {

									JSONObject jsonObject = t
											.getJSONObject("data");

									String loginId = jsonObject
											.getString("GameLoginID");
									String password = jsonObject
											.getString("Password");

									// The credentials are removed from the data object before the
									// callback sees it, so callers get only the remaining fields
									// and not the password.
									jsonObject.remove("GameLoginID");
									jsonObject.remove("Password");

									SharedPreferences.Editor sharedata = context
											.getSharedPreferences("data", Context.MODE_PRIVATE)
											.edit();
									sharedata.putString("guestId", loginId);
									sharedata.putString("guestPwd", password);
									sharedata.commit();
									// Reading MemberIDN acts as a required-field check: a reply
									// without it throws here, and the catch passes null to the
									// callback instead of the reply.
									int idn = jsonObject
											.getInt(KEY_MemberIDN);
									callback.run(t);

								} else {
									callback.run(null);
									Log.d(TAG, t.getString("message"));
								}
							} catch (Exception e) {
								callback.run(null);
								Log.w(TAG, e);
							}
						}
					});
		} else if (gameviewHandlerUtils == null) {
			// With saved credentials but no instance there is nothing to send the request through,
			// so the caller gets null at once.
			callback.run(null);
		} else {

			// The saved id and password are sent with a fresh pseudo device id; unlike the guest
			// branch, colons are not stripped here.
			String imei = Gv_UUID.getUniquePsuedoID();
			gameviewHandlerUtils.login(activity.getPackageName(), id, pw,
					imei,
					new HandlerCallback<JSONObject>() {
						@Override
						public void run(JSONObject t) {
							try {
								if (t == null) {
									Log.d(TAG,
											LangConfig.getInstance()
													.findMessage(
															"gameview.data.err"));
									callback.run(null);

								} else if (t.getInt("code") == SUCCESS) {
									JsonElement jsonElement = new JsonParser()
											.parse(t.getJSONObject("data")
													.toString());
									// Same required-field check as the guest branch: a success
									// reply without MemberIDN ends in the catch with a null
									// callback.
									int idn = jsonElement.getAsJsonObject()
											.get(KEY_MemberIDN).getAsInt();

									callback.run(t);
								} else {
									callback.run(null);
								}

							} catch (Exception e) {
								Log.w(TAG, e);
								callback.run(null);
							}
						}
					});

		}
	}

	/**
	 * Sorting support_way is what lets isSupport use Arrays.binarySearch. The handler is created
	 * here on the constructing thread's Looper, so replies run there until reinitCallbackHander
	 * replaces it.
	 */
	private GameviewHandlerUtils(GameviewUtils gameviewUtils) {

		this.gameviewUtils = gameviewUtils;
		String[] support_way = { PAY_TYPE_GOOGLE, PAY_TYPE_MOL_STORE,
				PAY_TYPE_TRANSFER, PAY_TYPE_MOL_PAY, PAY_TYPE_MYCARD_PAY,
				PAY_TYPE_UNIPIN_PAY, PAY_TYPE_INDOMOG_PAY, PAY_TYPE_OTHER_PAY,PAY_TYPE_EASY2PAY_PAY,PAY_TYPE_ROJO_PAY };

		Arrays.sort(support_way);
		support = support_way;

		handler = new CallbackHandler();

	}

	/**
	 * The context is not used. The new handler binds to the calling thread's Looper, and workers
	 * read the field when they post, so replies posted after this call run on the new thread.
	 */
	public void reinitCallbackHander(Context context) {
		handler = new CallbackHandler();
	}

	/**
	 * A random UUID per request keeps concurrent requests from overwriting each other's callbacks
	 * in callbackMap.
	 */
	private static String callbackKey() {
		return UUID.randomUUID().toString();
	}

	/*
	 * 内部类，用于接收处理回调
	 */
	private class CallbackHandler extends Handler {
		/**
		 * Routes each reply by its key: remove() makes a callback run at most once and drops
		 * messages whose key is missing or already used. A "bytes" entry is checked first and goes
		 * to a byte[] callback. A "result" string is parsed into a JSONObject, and null or
		 * unparsable text yields null; a bundle with neither gets null. The unchecked casts rely
		 * on each registrar pairing byte replies with HandlerCallback<byte[]> and string replies
		 * with HandlerCallback<JSONObject>.
		 */
		@Override
		public void handleMessage(Message msg) {
			if (msg != null) {
				Bundle bundle = msg.getData();
				if (bundle != null) {
					String key = bundle.getString("CALLBACK_KEY");
					if (key != null) {
						HandlerCallback<?> callback = callbackMap.remove(key);
						if (callback != null) {

							if (bundle.containsKey("bytes")) {
								byte[] array = bundle.getByteArray("bytes");
								@SuppressWarnings("unchecked")
								HandlerCallback<byte[]> bytesCallback = (HandlerCallback<byte[]>) callback;
								bytesCallback.run(array);
							} else if (bundle.containsKey("result")) {
								String result = bundle.getString("result");

								JSONObject jsonObject = null;
								if (result != null) {
									try {
										jsonObject = new JSONObject(result);
									} catch (JSONException e) {
										Log.w(TAG, e);
									}
								}

								@SuppressWarnings("unchecked")
								HandlerCallback<JSONObject> handlerCallback = (HandlerCallback<JSONObject>) callback;
								handlerCallback.run(jsonObject);
							} else {
								callback.run(null);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * merchant is read on the worker when the request runs, not when it is queued, so a
	 * setMerchant call made in between changes what this request sends.
	 */
	protected void handlerProductList(final int idn, final int currencyNum,
			HandlerCallback<JSONObject> callback) {
		final String key = callbackKey();
		callbackMap.put(key, callback);

		threadPoolExecutor.execute(new Runnable() {
			@Override
			public void run() {
				String result = gameviewUtils.loadPayList(idn, currencyNum,
						merchant);
				Bundle bundle = new Bundle();
				bundle.putString("result", result);
				bundle.putString("CALLBACK_KEY", key);
				Message message = new Message();
				message.setData(bundle);
				handler.sendMessage(message);
			}
		});
	}

	/**
	 * Takes no arguments; the pay properties reply reaches the callback as parsed JSON or null.
	 */
	protected void payProperties(HandlerCallback<JSONObject> callback) {
		final String key = callbackKey();
		callbackMap.put(key, callback);

		threadPoolExecutor.execute(new Runnable() {
			@Override
			public void run() {
				String result = gameviewUtils.payProperties();
				Bundle bundle = new Bundle();
				bundle.putString("result", result);
				bundle.putString("CALLBACK_KEY", key);
				Message message = new Message();
				message.setData(bundle);
				handler.sendMessage(message);
			}
		});
	}

	/*
	 * 公告
	 */

	public void startBoard(Activity activity) {
		// Shows the cached notice pop-ups with an empty completion task, so nothing follows the
		// last one.
		showBoardView(activity, SdkConfig.getLang(), new Runnable() {

			@Override
			public void run() {
			}

		});

	}

	/**
	 * Type 3 or higher plays a video and reports through bannerCallback; lower types show the ad
	 * wall over the activity's content view. ScreenUtils.initScreen runs before ADV_Banner is
	 * built, and the member number sent is the static idn at call time as a string.
	 */
	public void startWqAd(Activity activity, String adxmi_appid,
			String adxmi_appkey, String fyber_id, String fyber_key,
			String roleID, String zoneID, String extraParams, int type,
			WQ_SDK.WQ_Callback_AdsWall callback, GameViewBannerCallback bannerCallback) {

		ScreenUtils.initScreen(activity);
		ADV_Banner wq = new ADV_Banner(activity,
				String.valueOf(getIdn()),
				roleID, zoneID, getGameviewUtils()
						.getAppId(),extraParams,type,callback);

		wq.initFyber(fyber_id, fyber_key);
		wq.initAdxmi(adxmi_appid, adxmi_appkey);
		if(type>=3){
			wq.showVideo(bannerCallback);
		}else{
			wq.showAdsWall(activity.getWindow().getDecorView()
					.findViewById(android.R.id.content));
		}
	}
	/**
	 * All work happens in the GameViewGCMSupport constructor; the instance is not kept.
	 */
	public static void startGcm(Activity activity, String google_api_key,String SENDER_ID) {
		new GameViewGCMSupport(activity, SENDER_ID, google_api_key);
	}
	/**
	 * Starts FloatWindowService with the caller's identity and settings as intent extras, with
	 * isWifi sent as true. It then registers a receiver for ACTION_CLOSE_SYSTEM_DIALOGS on the
	 * calling activity. A "homekey" reason removes the small window, a "recentapps" reason also
	 * stops the service, and other reasons are ignored.
	 */
	public static void starFloat(Activity activity, int idn, int orientation, String language, String zoneId, String roleid, String SDK_SecretKEY) {
		ScreenUtils.initScreen(activity);
		Boolean isWifi = true;
		Intent intent = new Intent(activity, FloatWindowService.class);
		//启动悬浮按钮服务
		intent.putExtra("ori", orientation);
		intent.putExtra("idn", idn);
		intent.putExtra("language", language);
		intent.putExtra("zoneId", zoneId);
		intent.putExtra("roleid", roleid);
		intent.putExtra("SDK_SecretKEY", SDK_SecretKEY);
		intent.putExtra("isWifi", isWifi);
		activity.startService(intent);
		mHomeKeyEventReceiver = new BroadcastReceiver() {
			String SYSTEM_REASON = "reason";
			String SYSTEM_HOME_KEY = "homekey";
			String SYSTEM_HOME_KEY_LONG = "recentapps";

			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
					String reason = intent.getStringExtra(SYSTEM_REASON);
					if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
						FloatMyWindowManager.removeSmallWindow(activity);
					} else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {
						Intent intent2 = new Intent(activity,FloatWindowService.class);
						activity.stopService(intent2);
						FloatMyWindowManager.removeSmallWindow(activity);
					}
				}
			}
		};
		activity.registerReceiver(mHomeKeyEventReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
	}

	public static void destoryFloat(Activity activity) {
		Intent intent = new Intent(activity, FloatWindowService.class);
		activity.stopService(intent);
		FloatMyWindowManager.removeSmallWindow(activity);
	}

	/**
	 * Scans at most 30 running services and compares each one's getClassName(), the fully
	 * qualified class name, with className by exact equality; an empty list returns false.
	 */
	public static boolean isServiceRunning(Context mContext, String className) {
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager
				.getRunningServices(30);
		if (!(serviceList.size() > 0)) {
			return false;
		}
		for (int i = 0; i < serviceList.size(); i++) {
			if (serviceList.get(i).service.getClassName().equals(className) == true) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}

	/**
	 * Same as indomogPayOrder but with null in the last two slots, which indomogPayOrder fills
	 * with its type and text.
	 */
	public void payOrder(String bundleID, int idn, String zoneId,
			String roleId, final String payType, final String productId,
			String extraparam1, String molchannel,
			HandlerCallback<JSONObject> callback) {
		final String key = callbackKey();
		callbackMap.put(key, callback);

		threadPoolExecutor.execute(new Runnable() {
			@Override
			public void run() {
				String result = gameviewUtils.payOrder(bundleID, idn, zoneId,
						roleId, payType, productId, merchant, extraparam1,
						molchannel, null, null);
				Bundle bundle = new Bundle();
				bundle.putString("result", result);
				bundle.putString("CALLBACK_KEY", key);
				Message message = new Message();
				message.setData(bundle);
				handler.sendMessage(message);
			}
		});
	}

	/**
	 * Extends payOrder with an indomog type and text passed as the last two arguments of
	 * gameviewUtils.payOrder; merchant is added from the static field.
	 */
	protected void indomogPayOrder(String bundleID, int idn, String zoneId,
			String roleId, final String payType, final String productId,
			String extraparam1, String molchannel,
			HandlerCallback<JSONObject> callback, final String indomogType,
			final String text) {
		final String key = callbackKey();
		callbackMap.put(key, callback);

		threadPoolExecutor.execute(new Runnable() {
			@Override
			public void run() {
				String result = gameviewUtils.payOrder(bundleID, idn, zoneId,
						roleId, payType, productId, merchant, extraparam1,
						molchannel, indomogType, text);
				Bundle bundle = new Bundle();
				bundle.putString("result", result);
				bundle.putString("CALLBACK_KEY", key);
				Message message = new Message();
				message.setData(bundle);
				handler.sendMessage(message);
			}
		});
	}
	/**
	 * Chains three steps. It reports the role data, then on code SUCCESS stores the level and the
	 * flag value startPay checks, then fetches achievement settings. If HaveAchievement is true it
	 * connects GoogleCalls and unlocks each achievement whose RequireLevel is at most the level;
	 * if ShowAchievementBoard is true it connects and opens the board. Example: level "12" with
	 * entries requiring 10 and 15 unlocks only the first. A null reply or a non-integer level
	 * throws inside the try, the error is printed, and nothing is stored.
	 */
	public void SendGameData(final Activity activity,final String idn,
			final String zoneId,final String roleId,final String gamelevel) {
		
		SendData(idn, zoneId, roleId, gamelevel, new HandlerCallback<JSONObject>() {
			@Override
			public void run(JSONObject t) {
				try {
					int code  = t.getInt("code");
					if(code==SUCCESS){
						Log.d(TAG, code+"SendGameData");
						save.saveInt("gamelevel", Integer.parseInt(gamelevel));
						// Within this class, this is the only write of the value startPay requires
						// before it opens any pay screen.
						save.saveString("TAGshabi", "shabi");
						// Rebuilt with this activity so the achievement calls below use it rather
						// than whichever activity first created the shared object.
						googleCalls = new GoogleCalls(activity);
						getGooglearChievement(new HandlerCallback<JSONObject>() {
							
							@Override
							public void run(JSONObject t) {
								try {
									JSONObject achievementInfo = t.getJSONObject("data");
									JSONArray achievementList = achievementInfo.getJSONArray("Achievements");
									boolean HaveAchievement = achievementInfo.getBoolean("HaveAchievement");
									boolean ShowAchievementBoard = achievementInfo.getBoolean("ShowAchievementBoard");
									
									if(HaveAchievement){
										getGoogleCalls(activity).startConnect(new GoogleCalls.GoogleAccountCallback() {
											
											@Override
											public void postGoogleAccount(GoogleCalls.GoogleAccount account) {
												for(int s = 0;s<achievementList.length();s++){
													try {
														
														String Achievement = achievementList.getJSONObject(s).getString("Achievement");
														int RequireLevel = achievementList.getJSONObject(s).getInt("RequireLevel");
														String AchievementID = achievementList.getJSONObject(s).getString("AchievementID");
														Log.d(TAG, Achievement+":"+RequireLevel+":"+AchievementID+"Googlear");
														if(RequireLevel<=Integer.parseInt(gamelevel)){
															getGoogleCalls(activity).achievements(AchievementID);
														}
														
													} catch (JSONException e) {
														e.printStackTrace();
													}
												}
											}
										}, null);
										
									}
									if(ShowAchievementBoard){
										getGoogleCalls(activity).startConnect(new GoogleCalls.GoogleAccountCallback() {
											
											@Override
											public void postGoogleAccount(GoogleCalls.GoogleAccount account) {
												getGoogleCalls(activity).achievementsShow(activity);
												
											}
										}, null);
										
										
									}
									
								} catch (Exception e) {
									e.printStackTrace();
								}
								
							}
							
						});
					}
					
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		});
		
		
		
	}
	/**
	 * Besides the caller's values, it sends the logIDN integer from local storage. save must
	 * already exist; otherwise the worker throws before posting and the callback does not run.
	 */
	public void SendData(final String idn, final String zoneId,
			final String roleId,final String gamelevel,HandlerCallback<JSONObject> callback) {
		final String key = callbackKey();
		callbackMap.put(key, callback);

		threadPoolExecutor.execute(new Runnable() {
			@Override
			public void run() {
				String result = gameviewUtils.gvAgain(idn, save.loadInt("logIDN"), zoneId, roleId, gamelevel);
				Bundle bundle = new Bundle();
				bundle.putString("result", result);
				bundle.putString("CALLBACK_KEY", key);
				Message message = new Message();
				message.setData(bundle);
				handler.sendMessage(message);
			}
		});
	}
	/**
	 * Unlike the wrappers around it, this runs on the calling thread and returns payOrderToUrl's
	 * result directly, with merchant added from the static field.
	 */
	protected String indomogPayOrderUrl(int idn, String zoneId, String roleId,
			final String payType, final String productId, String extraparam1,
			String molchannel, final String indomogType, final String text) {

		return gameviewUtils.payOrderToUrl(idn, zoneId, roleId, payType,
				productId, merchant, extraparam1, molchannel, indomogType, text);

	}

	/**
	 * Passes the purchase data and its signature through unchanged to
	 * gameviewUtils.googleResultCallBack on a pool thread.
	 */
	protected void googleResultCallBack(final String orderId, final int idn,
			final String zoneId, final String roleId, final String payType,
			final String original, final String signature,
			HandlerCallback<JSONObject> callback) {
		final String key = callbackKey();
		callbackMap.put(key, callback);

		threadPoolExecutor.execute(new Runnable() {
			@Override
			public void run() {
				String result = gameviewUtils.googleResultCallBack(orderId,
						idn, zoneId, roleId, payType, original, signature);
				Bundle bundle = new Bundle();
				bundle.putString("result", result);
				bundle.putString("CALLBACK_KEY", key);
				Message message = new Message();
				message.setData(bundle);
				handler.sendMessage(message);
			}
		});
	}

	/**
	 * Transfer order arguments pass through unchanged; the reply reaches the callback as parsed
	 * JSON or null.
	 */
	protected void transferSubmit(String orderId, String productId, int idn,
			String zoneId, String roleId, String payType, String extraparam1,
			HandlerCallback<JSONObject> callback) {
		final String key = callbackKey();
		callbackMap.put(key, callback);

		threadPoolExecutor.execute(new Runnable() {
			@Override
			public void run() {
				String result = gameviewUtils.transferSubmit(orderId,
						productId, idn, zoneId, roleId, payType, extraparam1);
				Bundle bundle = new Bundle();
				bundle.putString("result", result);
				bundle.putString("CALLBACK_KEY", key);
				Message message = new Message();
				message.setData(bundle);
				handler.sendMessage(message);
			}
		});
	}

	/**
	 * Forwards the payment result fields to gameviewUtils.molpayRec on a pool thread, in the same
	 * order as received.
	 */
	public void molpayRec(String orderId, String amount, String desc,
			String id, String status_code, HandlerCallback<JSONObject> callback) {
		final String key = callbackKey();
		callbackMap.put(key, callback);

		threadPoolExecutor.execute(new Runnable() {
			@Override
			public void run() {
				String result = gameviewUtils.molpayRec(orderId, amount, desc,
						id, status_code);
				Bundle bundle = new Bundle();
				bundle.putString("result", result);
				bundle.putString("CALLBACK_KEY", key);
				Message message = new Message();
				message.setData(bundle);
				handler.sendMessage(message);
			}
		});
	}

	/**
	 * Queries one order's status by order id and pay type.
	 */
	public void queryTxStatus(final String orderId, final String payType,
			HandlerCallback<JSONObject> callback) {
		final String key = callbackKey();
		callbackMap.put(key, callback);

		threadPoolExecutor.execute(new Runnable() {
			@Override
			public void run() {
				String result = gameviewUtils.queryTxStatus(orderId, payType);
				Bundle bundle = new Bundle();
				bundle.putString("result", result);
				bundle.putString("CALLBACK_KEY", key);
				Message message = new Message();
				message.setData(bundle);
				handler.sendMessage(message);
			}
		});
	}

	/**
	 * Sends the contact details for the given member number.
	 */
	public void saveUserInfo(final int idn, final String contact,
			final String email, final String name,
			HandlerCallback<JSONObject> callback) {
		final String key = callbackKey();
		callbackMap.put(key, callback);

		threadPoolExecutor.execute(new Runnable() {
			@Override
			public void run() {
				String result = gameviewUtils.saveUserInfo(idn, contact, email,
						name);
				Bundle bundle = new Bundle();
				bundle.putString("result", result);
				bundle.putString("CALLBACK_KEY", key);
				Message message = new Message();
				message.setData(bundle);
				handler.sendMessage(message);
			}
		});
	}

	/**
	 * Two chained requests feed the exit dialog. The first fetches the ad description; its
	 * callback registers a byte callback under a second key and downloads BannerURL. The byte
	 * callback decodes the image and sets the static ad and button fields that exitGame reads. A
	 * null ad reply, a missing BannerURL or a failed download leaves those fields as they were.
	 */
	public void ad(final Context context) {
		final String key = callbackKey();
		callbackMap.put(key, new HandlerCallback<JSONObject>() {
			@Override
			public void run(JSONObject t) {
				if (t != null) {
					try {
						final JSONObject json = t.getJSONObject("data");
						// This inner key shadows the outer one, so the image reply is routed to
						// the byte callback below, not back to this JSON callback.
						String key = callbackKey();
						final String imgUrl = json.getString("BannerURL");
						Log.d(TAG, "http: next:" + imgUrl);
						callbackMap.put(key, new HandlerCallback<byte[]>() {
							@Override
							public void run(byte[] data) {

								if (data != null) {

									Log.d(TAG, "http bytes data:" + data.length);

									try {
										Bitmap tmpbitmap = BitmapFactory
												.decodeByteArray(data, 0,
														data.length);
										String tmpadUri = json
												.getString("RedirectURL");
										Log.d(TAG, "http: bitMap:" + tmpbitmap);
										// Fields are assigned one at a time, so a reply missing a
										// later key such as ButtonText leaves the earlier ones
										// already updated when the catch runs.
										adUri = tmpadUri;
										adBitmap = tmpbitmap;
										adType = json.getInt("BannerType");
										buttonType = json.getInt("ButtonType");
										buttonURL = json.getString("ButtonURL");
										buttonName = json.getString("ButtonText");
									} catch (Exception e) {
										Log.w(TAG, e);
									}
								}
							}
						});

						threadPoolExecutor.execute(new Runnable() {
							@Override
							public void run() {
								byte[] result = gameviewUtils.imgLoad(imgUrl);

								// A null download posts nothing, so the byte callback stays in
								// callbackMap and does not run.
								if (result != null) {
									Log.d(TAG, "http req: size:" + result.length);

									Bundle bundle = new Bundle();
									bundle.putByteArray("bytes", result);
									bundle.putString("CALLBACK_KEY", key);
									Message message = new Message();
									message.setData(bundle);
									handler.sendMessage(message);
								}
							}
						});

					} catch (JSONException e) {
						Log.w(TAG, e);
					} 

				}
			}
		});

		threadPoolExecutor.execute(new Runnable() {
			@Override
			public void run() {
				String result = gameviewUtils.ad();

				Bundle bundle = new Bundle();
				bundle.putString("result", result);
				bundle.putString("CALLBACK_KEY", key);
				Message message = new Message();
				message.setData(bundle);
				handler.sendMessage(message);
			}
		});

	}

	protected void copyRight(HandlerCallback<JSONObject> callback) {
		final String key = callbackKey();
		callbackMap.put(key, callback);

		threadPoolExecutor.execute(new Runnable() {
			@Override
			public void run() {
				String result = gameviewUtils.copyRight();
				Bundle bundle = new Bundle();
				bundle.putString("result", result);
				bundle.putString("CALLBACK_KEY", key);
				Message message = new Message();
				message.setData(bundle);
				handler.sendMessage(message);
			}
		});
	}

	public synchronized static void startPay(Activity activity,
			String zoneId,
			String roleId,
			int pdid,
			String extraparam1) {
	}

	/**
	 * readMF only fills merchant from the channel config while it is null or empty, so a value set
	 * here before initialization is kept.
	 */
	public static void setMerchant(String mt) {
		Log.d(TAG, "sky add mt:" + mt);
		merchant = mt;
	}

	@Deprecated
	public static void request(Activity activity) {
	}

	/**
	 * The member number is read on the worker when the request runs, not when loadScoreData is
	 * called.
	 */
	public void loadScoreData(HandlerCallback<JSONObject> callback) {
		final String key = callbackKey();
		callbackMap.put(key, callback);

		threadPoolExecutor.execute(new Runnable() {
			@Override
			public void run() {
				String result = gameviewUtils.listScore(idn);
				Bundle bundle = new Bundle();
				bundle.putString("result", result);
				bundle.putString("CALLBACK_KEY", key);
				Message message = new Message();
				message.setData(bundle);
				handler.sendMessage(message);
			}
		});
	}

	/**
	 * Replaced by reinitCallbackHander; workers read it when they post, so the most recent handler
	 * receives each reply.
	 */
	private Handler handler;
	private final String CALLBACK_KEY = "CALLBACK_KEY";
	/**
	 * Synchronized because callbacks are added from caller threads and from the handler thread (as
	 * in ad()) and removed on the handler thread, and the TreeMap alone is not thread-safe.
	 */
	private Map<String, HandlerCallback<?>> callbackMap = Collections
			.synchronizedMap(new TreeMap<String, HandlerCallback<?>>());

	private Map<String, GamePayObj> cacheGamePayObj = new TreeMap<String, GamePayObj>();

	/**
	 * Set by appsflyInit and used by makeUpEvent and startLogin when AppsFlyer tracking starts.
	 */
	protected static String appsflyer_key;
	private static String talkingGame_AppId;
	protected static String chartboost_appId;
	protected static String chartboost_appSignature;
	protected static String facebook_app_id;

	private static String party_track_Key;
	private static int party_track_APP_Id;

	/**
	 * Sorted pay types built in the constructor; isSupport binary-searches it, so any change must
	 * keep it sorted.
	 */
	protected static String[] support = null;

	//模拟后台供排序使用

	public static final String PAY_TYPE_GOOGLE = "google";
	/**
	 * These values are the pay_type strings isSupport matches. "others" is not among the types the
	 * constructor puts in support, so isSupport("others") is false.
	 */
	public static final String PAY_TYPE_MOL_STORE = "molstore";
	public static final String PAY_TYPE_TRANSFER = "transfer";
	public static final String PAY_TYPE_MOL_PAY = "molpay";
	public static final String PAY_TYPE_MYCARD_PAY = "mycard";
	public static final String PAY_TYPE_UNIPIN_PAY = "unipin";
	public static final String PAY_TYPE_INDOMOG_PAY = "indomog";
	public static final String PAY_TYPE_OTHER_PAY = "other";
	public static final String PAY_TYPE_OTHER_PAY_GOOGLE = "others";
	public static final String PAY_TYPE_EASY2PAY_PAY = "easy2pay";
	public static final String PAY_TYPE_ROJO_PAY = "rojo";

	/**
	 * Per-channel result codes; PAY_RESULT_CODE is the request code every pay screen here is
	 * started with.
	 */
	public final static int GOOGLE_RESULT_CODE = 101;
	public final static int MOL_STORE_RESULT_CODE = 102;
	public final static int TRANSFER_RESULT_CODE = 103;
	public final static int MOL_PAY_RESULT_CODE = 104;
	public final static int MYCARD_RESULT_CODE = 105;
	public final static int UNIPIN_RESULT_CODE = 106;
	public final static int INDOMOG_RESULT_CODE = 107;
	public final static int EASY2PAY_RESULT_CODE = 109;
	public final static int OTHER_RESULT_CODE = 108;
	public final static int ROJO_RESULT_CODE = 110;
	public final static int PAY_RESULT_CODE = 1000;

	public final static String KEY_MemberIDN = "MemberIDN";
	public final static String KEY_LoginID = "LoginID";
	public final static String KEY_Token = "Token";
	public final static String KEY_BalancePoint = "BalancePoint";
	public final static String KEY_GameID = "GameID";

	public static final String Login_Cannel = "onCancel";

	private static Activity firstActivity = null;

	/**
	 * Loads the channel config once per process: conf is assigned before loading, so a failed load
	 * leaves an empty Properties object and later calls do not retry. Properties.load reads the
	 * asset as key=value text. merchant is filled only while it is null or empty: a line
	 * "merchant=google" with no earlier setMerchant gives "google", and a loaded asset without
	 * that key gives "".
	 */
	public static synchronized void readMF(final Context context) {
		if (conf == null) {
			conf = new Properties();
			InputStream in = null;
			try {
				Log.d(TAG, "Conf:game_sdk_channel.png");
				conf.load(in = context.getResources().getAssets()
						.open("game_sdk_channel.png"));
				Log.d(TAG, "Conf:" + conf);
				if (merchant == null || "".equals(merchant)) {
					String tmMerchant = conf.getProperty("merchant");
					if (tmMerchant == null || "".equals(tmMerchant)) {
						merchant = "";
					} else {
						merchant = tmMerchant;

					}
				}
			} catch (IOException e) {
				// The failure report goes off on the pool, merchant keeps its value, and the
				// method carries on with the empty config.
				PostError("game_sdk_channel.png get error", e.toString());
				Log.w(TAG, e);
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						Log.w(TAG, e);
					}
				}
			}
		}
	}

	protected static LoginCallback getLoginCallback() {
		Log.d(TAG,"sky=="+loginCallback);
		return loginCallback;
	}

	/**
	 * Activates Facebook app events with the configured app id and starts AppsFlyer tracking. An
	 * exception from either turns its flag off, so later calls skip that service for the rest of
	 * the process.
	 */
	public static void makeUpEvent(Activity activity) {
		if (facebookFlag) {
			try {
				AppEventsLogger.activateApp(activity.getApplicationContext(),
						facebook_app_id);
			} catch (Exception e) {
				facebookFlag = false;
				Log.w(TAG, e);
			}
		}

		if (appsflyerFlag) {
			try {
				AppsFlyerLib.getInstance().startTracking(
						activity.getApplication(), appsflyer_key);
			} catch (Exception e) {
				Log.w(TAG, e);
				appsflyerFlag = false;
			}
		}

		Log.i(TAG, "makeUpEvent() success!");

	}

	/**
	 * Activates the tracking services as makeUpEvent does (Facebook without an explicit app id),
	 * keeps loginCallback, then picks a login path from stored values. When isFirst is "noFirst"
	 * or auto guest login is off, a saved non-Facebook session shows the auto-login dialog with
	 * the saved id, and anything else opens GV_Login_Activity with request code 0. In the
	 * remaining case, a first run with auto guest login on, the dialog shows the guest-login label
	 * and GameViewAutoLogin is told it is a first login.
	 */
	public synchronized static void startLogin(Activity activity,
			LoginCallback loginCallback) {
		
		SdkConfig.initialJack("dashabi");

		if (facebookFlag) {
			try {
				AppEventsLogger.activateApp(activity.getApplicationContext());
			} catch (Exception e) {
				facebookFlag = false;
				Log.w(TAG, e);
			}
		}

		if (appsflyerFlag) {
			try {
				AppsFlyerLib.getInstance().startTracking(
						activity.getApplication(), appsflyer_key);
			} catch (Exception e) {
				Log.w(TAG, e);
				appsflyerFlag = false;
			}
		}

		// startLogin may be the first caller to need save, so it creates it here when initialSdk
		// has not.
		if (save == null) {
			save = new Jack_Save(activity);
		}
		
		GameviewHandlerUtils.loginCallback = loginCallback;

		String id = save.loadString("id");
		String pw = save.loadString("pw");// 帐户密码
		Log.d(TAG, "startLogin  id:"+id+"fblogin:"+ save.loadString("fblogin")+
				"GameViewLoginSession:"+save.loadString("GameViewLoginSession"));
		Log.d(TAG, "startLogin: "+GameviewHandlerUtils.isAutoGuestLogin());
		if (save.loadString("isFirst").equals("noFirst")||!GameviewHandlerUtils.isAutoGuestLogin()) {
			Log.d(TAG, "startLogin: jackzpp");
			if (!save.loadString("fblogin").equals("YES")&&save.loadString("GameViewLoginSession").equals("GameViewLoginSession")
					&& id != null && pw != null) {
				showAutoLogin(activity, id, pw, false);
			} else {
				Intent intent = new Intent(activity, GV_Login_Activity.class);
				activity.startActivityForResult(intent, 0);
				firstActivity = activity;
			}
		} else {
			showAutoLogin(activity,
					LangConfig.getInstance().findMessage("guest.login"), pw,
					true);
		}

	}

	/**
	 * Only the Yes button starts GameViewAutoLogin with the given id, password and first-login
	 * flag; No only logs, and no other login path is started here.
	 */
	private static void showAutoLogin(final Activity activitys, String id,
			final String pw, final Boolean isfirst) {
		GameViewAutoDialog autoDialog = GameViewAutoDialog.createProgrssDialog(activitys, id,
				new DialogCallback() {
					@Override
					public void Yes(Bundle bundle) {
						Log.d(TAG, "Yes: ");
						new GameViewAutoLogin(activitys, id, pw, isfirst);
					}

					@Override
					public void No(Bundle bundle) {
						Log.d(TAG, "No: ");
					}
				});
		autoDialog.show();

	}
	/**
	 * Removes the stored board and banner data, then starts fresh requests for both; the static
	 * copies in memory are replaced only when the replies arrive.
	 */
	private static void removeData(Context context){
		if(save==null){
			save = new Jack_Save(context);
		}
		save.removeKey("boardInfoData");
		PreferenceManager.getDefaultSharedPreferences(context).edit().remove("bannerInfo2").commit();
		Log.d(TAG, "removeData: boardInfoDatabannerInfo2"+save.loadString("boardInfoData"));
		getInstance().boardInfos(context,SdkConfig.getLang());
		getInstance().bannerInfo2(context);
		
	}

	/**
	 * Sets the member number without touching AppsFlyer; updateUserId below does the same and also
	 * sets AppsFlyer's customer user id when that tracking is on.
	 */
	protected static void updateIdn(int idn_value) {
		idn = idn_value;
	}

	public static void updateUserId(int userId) {
		idn = userId;

		if (isAppsflyerFlag()) {
			try {
				AppsFlyerLib.getInstance().setCustomerUserId(
						String.valueOf(idn));
			} catch (Exception e) {
				Log.w(TAG, e);
			}
		}

		Log.d(TAG, "updateUserId() idn is:" + idn);
	}

	private static LoginCallback loginCallback;
	private static PayResultCallback payResultCallback;
	private static ExitCallBack exit;
	/**
	 * Set by asyncStartPay and not reset in this class, so doAsycRet polls on every call after the
	 * first async payment.
	 */
	private static boolean asynflag = false;
	private static boolean google_show = true;
	private static boolean loginshow = true;

	/**
	 * Zero means logged out; isLogin tests for a positive value.
	 */
	private static int idn; // 需要通过登录获取

	/**
	 * Stays null until setMerchant or a successful readMF. If it is still null when getProductList
	 * compares it, the comparison throws inside that callback's try and the user sees the
	 * data-error toast.
	 */
	private static String merchant = null;

	/**
	 * Fire-and-forget report on the pool; subject and error are joined into the form body as
	 * given.
	 */
	public static void PostError(final String subject, final String error) {
		threadPoolExecutor.execute(new Runnable() {
			@Override
			public void run() {
				HttpUtils.sendPostRequet("subject=" + subject + "&error="
						+ error);
			}
		});
	}

	/**
	 * Password login; merchant is added from the static field when the worker runs.
	 */
	public void login(String bundleID, String id, String pw, String imei,
			HandlerCallback<JSONObject> callback) {
		final String key = callbackKey();
		callbackMap.put(key, callback);
		threadPoolExecutor.execute(new Runnable() {
			@Override
			public void run() {
				String result = gameviewUtils.login(bundleID, id, pw, merchant,
						imei);
				Bundle bundle = new Bundle();
				bundle.putString("result", result);
				bundle.putString("CALLBACK_KEY", key);
				Message message = new Message();
				message.setData(bundle);
				handler.sendMessage(message);
			}
		});
	}

	/**
	 * Requests a guest account for the device id passed as imei and for the package name.
	 */
	public void guestLogin(String bundleID, String imei,
			HandlerCallback<JSONObject> callback) {

		final String key = callbackKey();

		callbackMap.put(key, callback);

		threadPoolExecutor.execute(new Runnable() {
			@Override
			public void run() {
				String result = gameviewUtils.getGuestAccount(bundleID, imei,
						merchant);
				Bundle bundle = new Bundle();
				bundle.putString("result", result);
				bundle.putString("CALLBACK_KEY", key);
				Message message = new Message();
				message.setData(bundle);
				handler.sendMessage(message);
			}
		});

	}

	/**
	 * Third-party login; all arguments pass through with merchant added.
	 */
	public void platformlogin(String bundleID, String id, String email,
			String plat, String imei, String thumb, String token,
			HandlerCallback<JSONObject> callback) {
		final String key = callbackKey();
		callbackMap.put(key, callback);

		threadPoolExecutor.execute(new Runnable() {
			@Override
			public void run() {
				String result = gameviewUtils.platLogin(bundleID, id, email,
						plat, merchant, imei, thumb, token);
				Bundle bundle = new Bundle();
				bundle.putString("result", result);
				bundle.putString("CALLBACK_KEY", key);
				Message message = new Message();
				message.setData(bundle);
				handler.sendMessage(message);
			}
		});
	}

	/**
	 * Resolves a Facebook access token on a worker with restfb. If the profile has a non-blank
	 * username, a second pool task looks it up with findFacebookId and posts that reply. Otherwise
	 * the callback gets a locally built object with "id" and the whole profile serialized by Gson
	 * under "json". Both paths post under the same key, so the callback runs once; if fetchObject
	 * throws, nothing is posted and the callback does not run.
	 */
	public void reqFaceBookUserId(final String token,
			HandlerCallback<JSONObject> callback) {
		final String key = callbackKey();
		callbackMap.put(key, callback);

		threadPoolExecutor.execute(new Runnable() {
			@Override
			public void run() {
				DefaultFacebookClient facebookClient = new DefaultFacebookClient(
						token);
				User user = facebookClient.fetchObject("me", User.class);

				if (user.getUsername() != null
						&& user.getUsername().trim().length() > 0) {
					threadPoolExecutor.execute(new Runnable() {
						@Override
						public void run() {
							String result = gameviewUtils.findFacebookId(user
									.getUsername());
							Bundle bundle = new Bundle();
							bundle.putString("result", result);
							bundle.putString("CALLBACK_KEY", key);
							Message message = new Message();
							message.setData(bundle);
							handler.sendMessage(message);
						}
					});
				} else {
					Log.d(TAG, "SKY ADD no userName:" + user);
					Bundle bundle = new Bundle();
					try {
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("id", user.getId());
						Gson gson = new Gson();
						String json = gson.toJson(user);
						jsonObject.put("json", json);
						bundle.putString("result", jsonObject.toString());
						bundle.putString("CALLBACK_KEY", key);
						Message message = new Message();
						message.setData(bundle);
						handler.sendMessage(message);
					} catch (JSONException e) {
						Log.w(TAG, e);
					}
				}
			}
		});

	}

	/**
	 * Registration; merchant is added from the static field.
	 */
	public void reg(String bundleID, String id, String pw, String email,
			String imei, HandlerCallback<JSONObject> callback) {
		final String key = callbackKey();
		callbackMap.put(key, callback);
		threadPoolExecutor.execute(new Runnable() {
			@Override
			public void run() {
				String result = gameviewUtils.reg(bundleID, id, pw, email,
						merchant, imei);
				Bundle bundle = new Bundle();
				bundle.putString("result", result);
				bundle.putString("CALLBACK_KEY", key);
				Message message = new Message();
				message.setData(bundle);
				handler.sendMessage(message);
			}
		});
	}

	/**
	 * Binds a guest account to an id and password with a nickname.
	 */
	public void binding(String id, String pw, String guestid, String nicknames,
			HandlerCallback<JSONObject> callback) {
		final String key = callbackKey();
		callbackMap.put(key, callback);

		threadPoolExecutor.execute(new Runnable() {
			@Override
			public void run() {
				String result = gameviewUtils.bind(id, pw, guestid, nicknames);
				Bundle bundle = new Bundle();
				bundle.putString("result", result);
				bundle.putString("CALLBACK_KEY", key);
				Message message = new Message();
				message.setData(bundle);
				handler.sendMessage(message);
			}
		});
	}

	/**
	 * Password recovery request for an id and email.
	 */
	public void forget(String id, String email, HandlerCallback<JSONObject> callback) {
		final String key = callbackKey();
		callbackMap.put(key, callback);

		threadPoolExecutor.execute(new Runnable() {
			@Override
			public void run() {
				String result = gameviewUtils.forget(id, email);

				Bundle bundle = new Bundle();
				bundle.putString("result", result);
				bundle.putString("CALLBACK_KEY", key);
				Message message = new Message();
				message.setData(bundle);
				handler.sendMessage(message);
			}
		});
	}

	/**
	 * Links a Facebook account to the given id and password.
	 */
	public void facebookBind(String fbid, String thumb, String name,
			String fbmail, String id, String pw,
			HandlerCallback<JSONObject> callback) {
		final String key = callbackKey();
		callbackMap.put(key, callback);

		threadPoolExecutor.execute(new Runnable() {
			@Override
			public void run() {
				String result = gameviewUtils.facebookBind(fbid, thumb, name,
						fbmail, id, pw);
				Bundle bundle = new Bundle();
				bundle.putString("result", result);
				bundle.putString("CALLBACK_KEY", key);
				Message message = new Message();
				message.setData(bundle);
				handler.sendMessage(message);
			}
		});
	}

	/**
	 * Changes the password from opw to pw.
	 */
	public void restPwd(String id, String opw, String pw,
			HandlerCallback<JSONObject> callback) {
		final String key = callbackKey();
		callbackMap.put(key, callback);

		threadPoolExecutor.execute(new Runnable() {
			@Override
			public void run() {
				String result = gameviewUtils.restPwd(id, opw, pw);

				Bundle bundle = new Bundle();
				bundle.putString("result", result);
				bundle.putString("CALLBACK_KEY", key);
				Message message = new Message();
				message.setData(bundle);
				handler.sendMessage(message);
			}
		});
	}

	/**
	 * Builds the exit dialog titled with the app label. The negative button shows the last ad's
	 * button text or a localized market label and opens buttonURL via startJmp. The positive
	 * button adds the session minutes, stops the float service when isServiceRunning returns
	 * false, then calls the stored exit callback. The ad image is added only once ad() has loaded
	 * adBitmap. Back and outside touches cannot cancel it, and exitCallBack must not be null since
	 * its class is logged first.
	 */
	public static void exitGame(final Activity activity,
			final ExitCallBack exitCallBack, CannelCallback cannelCallback) {
		Log.d("exitGame", "====>" + exitCallBack.getClass());
		exit = exitCallBack;
		Log.d("CustomDialog","cannelCallback =========== status:"+cannelCallback);
		PackageManager pm = activity.getApplicationContext()
				.getPackageManager();
		final String applicationName = (String) pm.getApplicationLabel(activity
				.getApplicationInfo());
		Log.d(TAG, "http: titile:" + applicationName);

		Log.d(TAG, "http: img:" + adBitmap);
		CustomDialog.Builder builder = null;
		String name = null;
		if (buttonName != null) {
			name = buttonName;
		} else {
			name = LangConfig.getInstance()
					.findMessage("gameview.pay.market");
		}
		Log.i(TAG, "market name:" + name);
		builder = new CustomDialog.Builder(activity)
				.setTitle(applicationName)
				.setNegativeButton(
						name,
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								startJmp(activity, buttonURL,
										buttonType);
							}
						})
				.setPositiveButton(
						LangConfig.getInstance().findMessage(
								"gameview.exit"),
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								// getEndTime needs the singleton and save; the minutes are added
								// before the exit callback runs.
								getInstance().getEndTime();
								Log.d("exitGame", "====>" + exitCallBack.getClass()+"to exit");
								if (!isServiceRunning(activity,
										"FloatWindowService")) {
									Intent intent = new Intent(activity,
											FloatWindowService.class);

									activity.stopService(intent);

									FloatMyWindowManager
											.removeSmallWindow(activity);
								}

								exit.exit();
							}
						});
		DisplayMetrics metric = new DisplayMetrics();
		activity.getWindow().getWindowManager().getDefaultDisplay()
				.getMetrics(metric);
		// The dialog width is the shorter screen side: 1080x1920 and 1920x1080 both give 1080, so
		// the width is the same in either orientation.
		int popWidth = 0;
		if (metric.widthPixels < metric.heightPixels) {
			popWidth = metric.widthPixels;
		} else {
			popWidth = metric.heightPixels;
		}
		if (adBitmap != null) {
			builder.setImageContent(adBitmap, new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startJmp(activity, adUri, adType);
				}
			}, popWidth);
		}

		CustomDialog dialog = builder.create(cannelCallback);
		android.view.WindowManager.LayoutParams lp = dialog.getWindow()
				.getAttributes();
		lp.width = popWidth;
		dialog.getWindow().setAttributes(lp);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
		Log.d(TAG, "dialogWinow w:" + metric.widthPixels + " h:"
				+ metric.heightPixels);

	}

	public static void exitGame(Activity activity, ExitCallBack exitCallBack) {
		exitGame(activity, exitCallBack, null);
	}

	private static void startJmp(Activity activity, String uri,
			int adType) {
		if (adType == 1) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(uri));
			activity.startActivity(intent);
		} else if (adType == 0 || adType == 2) {
			String pName = uri;
			PackageManager pm = activity.getApplicationContext()
					.getPackageManager();
			Intent it = pm.getLaunchIntentForPackage(pName);
			if (it != null) {
				activity.startActivity(it);

			} else {
				it = new Intent(Intent.ACTION_VIEW);

				it.setData(Uri.parse("market://details?id=" + pName));
				activity.startActivity(it);

			}
		}

	}

	/**
	 * Pay entry point. It proceeds only when local storage holds the value SendGameData writes;
	 * otherwise it shows an "info: Error" dialog whose buttons do nothing. It keeps the result
	 * callback, rereads the config and calls init, which builds a new instance and refetches the
	 * advertising id. It then asks that instance for the product list. save must already exist,
	 * since it is read first.
	 */
	public synchronized static void startPay(final Activity activity,
			String zoneId, String roleId, final int currencyNum,
			String extraparam1, PayResultCallback callback) {
		String my = save.loadString("TAGshabi");
		Log.w("CAOsss", my);
		if (my.equals("shabi")) {
			if (SdkConfig.isMface_debugAble()) {
				Log.d(TAG, String.format(
								"Activity:%s appId:%s idn:%s zoneId:%s roleId:%s currencyNum:%s extraparam1:%s callback:%s",
								activity, SdkConfig.getMface_AppId(),
								idn, zoneId,
								roleId, currencyNum, extraparam1, callback));

			} else {
				Log.d(TAG, "startActivity");
			}

			// Stored statically, so the pay screens can reach it through getPayResultCallback on
			// whichever instance they get.
			payResultCallback = callback;

			readMF(activity.getApplicationContext());

			init(SdkConfig.getMface_AppId(), SdkConfig.getMface_SecretKey(),
					activity.getApplicationContext(), ORIENTATION,
					SdkConfig.getLang());
			Log.i(TAG,"star to open pay :"+GameviewHandlerUtils.version);
			getInstance().getProductList(activity, zoneId, roleId, currencyNum,
					extraparam1);
		} else {
			GVAlertDialog dialog = new GVAlertDialog(activity, "info: Error",
					"Yes", "No");
			dialog.showDialog(new DialogCallback() {
				@Override
				public void Yes(Bundle bundle) {
				}

				@Override
				public void No(Bundle bundle) {
				}
			});
		}

	}

	/**
	 * Marks the start of an online-time span at whole-second precision; getEndTime later counts
	 * minutes from this value.
	 */
	public void getCurrentTime() {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String strDate = df.format(curDate);
		save.saveString("CurrentTime", strDate);
		Log.d(TAG, "开始统计在线时间："+strDate);
	}

	/**
	 * Closes the online-time span, then removes the float window and stops its service.
	 */
	public void onStop(Activity activity) {
		getEndTime();
		Intent intent = new Intent(activity, FloatWindowService.class);
		FloatMyWindowManager.removeSmallWindow(activity.getApplicationContext());
		activity.stopService(intent);
	}
	private void getEndTime() {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
		Date   endDate   =   new  Date(System.currentTimeMillis());   
		try {
			Date startDate = df.parse(save.loadString("CurrentTime")) ;
			// Example: a start of "10:00:00" and a current time of 10:07:45 give 465000 ms, so 7
			// minutes are added and the start moves to 10:07:00, leaving 45 seconds for the next
			// count. An unparsable stored start is printed and changes nothing.
			long time = endDate.getTime() - startDate.getTime();
			// Integer division truncates to whole minutes.
			int onLineTime = new Long(time / (1000 * 60)).intValue();

			Log.d(TAG, "在线时间："+onLineTime+":min");

			int savedOnlineTime = save.loadInt("onLineTime");
			Log.d(TAG, "上次在线时间："+savedOnlineTime+":min");
			int totalOnlineTime = onLineTime+savedOnlineTime;
			// A running total: each stop adds the minutes since the last recorded start, and
			// CurrentTime moves on by the minutes counted, so no stretch is counted twice.
			save.saveInt("onLineTime", totalOnlineTime);
			save.saveString("CurrentTime", df.format(new Date(startDate.getTime() + onLineTime * 60000L)));
			Log.d(TAG, "已经在线时间："+save.loadInt("onLineTime")+":min");
		} catch (ParseException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Builds the GamePayObj and pay bundle, shows a cancelable progress dialog, fetches the
	 * product list, then chooses a screen. getEndTime runs first so the online minutes include the
	 * session up to now. A failing reply or an empty list shows a toast. The first merchant value
	 * compared goes straight to GameviewPayActivity. Merchant "google" with Unlock false goes to
	 * GooglePayActivity; with Unlock true, the unlock rules choose between that and the choice
	 * dialog. Other merchants open nothing.
	 */
	private void getProductList(final Activity activity, String zoneId,
			String roleId, final int currencyNum, String extraparam1
			) {
		Log.d(TAG, "merchant=" + merchant);
		final GvProgrssDialog aDialog = GvProgrssDialog
				.createProgrssDialog(activity);// 创建进度条实例
		getEndTime();
		final int StratPayhaveOnlineTime = save.loadInt("onLineTime");
		final ToastCommom toastCommom = ToastCommom.createToastConfig();
		// Snapshots idn now, so a login that finishes later does not change this order's member
		// number.
		final GamePayObj gpo = new GamePayObj(SdkConfig.getMface_AppId(), SdkConfig.getMface_SecretKey(),
				idn, zoneId, roleId, currencyNum, extraparam1);
		final Bundle bundlePay = new Bundle();
		bundlePay.putSerializable(GamePayObj.class.getName(), gpo);

		// Cancelling the dialog only hides it; the request still runs and its callback still opens
		// a screen.
		if (aDialog != null) {
			aDialog.show();// 显示进度条
			aDialog.setCancelable(true);

		}

		handlerProductList(gpo.getIdn(), gpo.getCurrencyNum(),
				new HandlerCallback<JSONObject>() {
					@Override
					public void run(JSONObject t) {
						if (aDialog != null) {
							aDialog.dismiss();
						}
						try {
							// A null reply or a failing code shows a toast and ends the flow; so
							// does a reply that lacks a field read below (the catch).
							if (t != null && t.getInt("code") == SUCCESS) {
								;
							} else {
								toastCommom.ToastShow(activity,
										LangConfig.getInstance().findMessage(
												"gameview.data.err"));
								return;
							}
							Log.d(TAG, "产品列表请求成功");

							JSONObject jsonObject = t.getJSONObject("data");
							JSONArray jsonArray = jsonObject
									.getJSONArray("pay_list");
							String product_name = jsonObject
									.getString("product_name");
							String product_desc = jsonObject
									.getString("product_desc");
							bundlePay.putString("product_name", product_name);
							bundlePay.putString("product_desc", product_desc);
							List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
							// Each pay_list entry keeps only pay_type and product_id; an entry
							// without either key throws and ends in the data-error toast.
							for (int i = 0; i < jsonArray.length(); i++) {
								Map<String, Object> maps = new HashMap<String, Object>();
								JSONObject product = jsonArray.getJSONObject(i);
								String PayType = product
										.getString("pay_type");
								String product_id = product
										.getString("product_id");
								maps.put("pay_type", PayType);
								maps.put("product_id", product_id);
								list.add(maps);
							}
							SerializableList myList = new SerializableList();
							myList.setList(list);
							bundlePay.putSerializable(
									"ProductListInfo", myList);
							if (jsonArray.length() == 0) {
								toastCommom.ToastShow(activity, "后台商品列表为空");
							} else {
								// This merchant returns here before UnlockThirdParty is read, so
								// its replies need no unlock settings.
								if(merchant.equals("mface360")){
									Log.d(TAG, "开始第三方支付");
									Intent intent = new Intent(activity,
											GameviewPayActivity.class);

									intent.putExtras(bundlePay);

									activity.startActivityForResult(intent,
											PAY_RESULT_CODE);
									return;
								}
								///判断：google play or  第三     google play的限制条件
								int gamelevel = save.loadInt("gamelevel");
								// Read for every merchant but mface360, so a reply without
								// UnlockThirdParty throws here and ends with the toast below.
								JSONObject UnlockThirdParty = jsonObject.getJSONObject("UnlockThirdParty");
								boolean Unlock = UnlockThirdParty.getBoolean("Unlock");
								// For merchants other than the two compared here, nothing is
								// opened after UnlockThirdParty is read.
								if(merchant.equals("google")){

									if(Unlock){

										int UnlockLevel = UnlockThirdParty.getInt("UnlockLevel");
										int UnlockTime = UnlockThirdParty.getInt("UnlockTime");
										int UnlockPaidUserLevel = UnlockThirdParty.getInt("UnlockPaidUserLevel");
										JSONArray UnlockIDArray = UnlockThirdParty.getJSONArray("UnlockID");
										Log.d(TAG, "总开关"+Unlock+"-特定等级:"+UnlockLevel+"-在线时间:"+UnlockTime+":"+
												"-以前的付费用户等级："+UnlockPaidUserLevel+"-游戏等级:"+gamelevel+"-特定账户:");
										List<String> fauCodeList = new ArrayList<String>();

										// A listed account sets isUnlockID and an empty list
										// clears it. A non-empty list without this account leaves
										// the instance's current value, which is false because
										// startPay's init builds a new instance before this runs.
										if (UnlockIDArray != null && UnlockIDArray.length() > 0) { 
											String[] arr = new String[UnlockIDArray.length()];
											for(int s=0;s<UnlockIDArray.length();s++){
												arr[s] = UnlockIDArray.getString(s);
											}
											fauCodeList = Arrays.asList(arr);
											// The member number is compared as a decimal string,
											// so idn 1234 matches an entry reading 1234.
											if(fauCodeList.contains(String.valueOf(gpo.getIdn()))){
												isUnlockID = true;
											}
										}else{
											isUnlockID = false;
										}
										Log.d(TAG, "google特定条件支付方式选择");
										
										// Example with UnlockPaidUserLevel 20: level 25 gets the
										// choice dialog at once; 0 switches this test off. Failing
										// it, the choice dialog still follows when UnlockLevel is
										// at most the level, when the account is listed, or when
										// online minutes reach UnlockTime. With
										// UnlockPaidUserLevel 0, UnlockLevel 30, level 12, no
										// listing and UnlockTime 60, 75 minutes give the choice
										// and 40 minutes give Google Play only.
										if(UnlockPaidUserLevel!=0&&UnlockPaidUserLevel<=gamelevel){
											//进行付费用户判断
											showPaySelect(activity, bundlePay);
										}else{
											// This test is the exact negation of the one above, so
											// it holds whenever this else is reached.
											if(gamelevel<UnlockPaidUserLevel||UnlockPaidUserLevel==0){
												//从未付费过的用户进行游戏等级，在线时间，特定账户，进行判断
												if(UnlockLevel<=gamelevel){
													showPaySelect(activity, bundlePay);
												}else{
													if(isUnlockID){
														showPaySelect(activity, bundlePay);
													} else {
														if(StratPayhaveOnlineTime>=UnlockTime){
															showPaySelect(activity, bundlePay);
														}else {
															Intent intent = new Intent(activity,
																	GooglePayActivity.class);

															intent.putExtras(bundlePay);

															activity.startActivityForResult(intent,
																	PAY_RESULT_CODE);
														}
													}
												}
											}
											
										}
									}else {
										Log.d(TAG, "开始google支付");
										Intent intent = new Intent(activity,
												GooglePayActivity.class);

										intent.putExtras(bundlePay);

										activity.startActivityForResult(intent,
												PAY_RESULT_CODE);
									}
								}
							}

						} catch (Exception e) {
							toastCommom.ToastShow(activity,
									LangConfig.getInstance().findMessage(
											"gameview.data.err"));
						}
					}
				});

	}
	/**
	 * Per-instance flag for the listed-account rule in getProductList.
	 */
	boolean isUnlockID = false;

	/**
	 * Yes opens GooglePayActivity and No opens GameviewPayActivity, both with the same bundle and
	 * PAY_RESULT_CODE, so the result comes back through the caller's onActivityResult either way.
	 */
	private void showPaySelect(final Activity activity, final Bundle bundlePay) {
		GVAlertDialog alertDialog = new GVAlertDialog(activity,"", "","");
		alertDialog.showPayDialog(new DialogCallback() {

			@Override
			public void Yes(Bundle bundle) {
				Intent intent = new Intent(activity,
						GooglePayActivity.class);

				intent.putExtras(bundlePay);

				activity.startActivityForResult(intent,
						PAY_RESULT_CODE);
			}

			@Override
			public void No(Bundle bundle) {
				Intent intent = new Intent(activity,
						GameviewPayActivity.class);

				intent.putExtras(bundlePay);

				activity.startActivityForResult(intent,
						PAY_RESULT_CODE);
			}
		});
	}

	/**
	 * Looks up a string resource named ga_trackingId through ResUtils; once it is found, gaFlag
	 * stays set and later calls skip the lookup, while a missing resource is logged and tried
	 * again on the next call.
	 */
	public static void ga_onStart(Activity activity) {

		if (!gaFlag) {
			try {
				int ga_trackingId = ResUtils.getResId(
						activity.getApplicationContext(), "ga_trackingId",
						"values");
				String ga_string = activity.getApplicationContext()
						.getResources().getString(ga_trackingId);
				if (ga_string != null) {
					gaFlag = true;
				}
			} catch (Exception e) {
				Log.w(TAG, e);
			}
		}

		if (gaFlag) {
		}

	}
	//本地消息推送
	public static void statrLocatonNotification(Activity activity,int delayTime,String title,String count,int icon){
		
		// Stores one notification record with its title, delay, icon and text through GvDBManager,
		// then starts GameViewNotificationPushService.
		GvDBManager dbManager = new GvDBManager(activity);
		ArrayList<NotificationBean> notifications = new ArrayList<NotificationBean>();     
		NotificationBean notification = new NotificationBean(title,delayTime,icon,count);
		notifications.add(notification);
		dbManager.add(notifications);
		
		Intent intent = new Intent(activity, GameViewNotificationPushService.class);
		//启动本地消息服务
		activity.startService(intent);
		
	}
	/**
	 * Same resource check as ga_onStart; either method can be the first to set gaFlag.
	 */
	public static void ga_onStop(Activity activity) {
		if (!gaFlag) {
			try {
				int ga_trackingId = ResUtils.getResId(
						activity.getApplicationContext(), "ga_trackingId",
						"values");
				String ga_string = activity.getApplicationContext()
						.getResources().getString(ga_trackingId);
				if (ga_string != null) {
					gaFlag = true;
				}
			} catch (Exception e) {
				Log.w(TAG, e);
			}
		}

		if (gaFlag) {
		}

	}

	public static void startActivity(Activity activity, String appId,
			String secretKey, int idn, String zoneId, String roleId,
			int currencyNum, String extraparam1, PayResultCallback callback) {

		// Initializes with language 2 and orientation 1, overwrites idn with the caller's value
		// and turns on three of the tracking flags, Facebook and AppsFlyer among them.
		Log.d(TAG, "========appId:" + appId);

		initialSdk(appId, secretKey, false, 2, 1, activity.getApplicationContext()); //lang orientation

		GameviewHandlerUtils.idn = idn;
		facebookFlag = true;
		chartboostFlag = true;
		appsflyerFlag = true;

	}



	/**
	 * Opens one of two hard-coded packages, the second when the language is 3. It launches the
	 * package when installed and otherwise opens its market details page, the same rule as
	 * startJmp's package case.
	 */
	public static void openMarket(Activity activity) {
		PackageManager pm = activity.getApplicationContext()
				.getPackageManager();
		Intent it = new Intent();
		String pName = "com.gv.mface360";
		if (SdkConfig.getLang() == 3) {

			pName = "com.gv.mface360e";
		}
		Intent launchIntent = pm.getLaunchIntentForPackage(pName);
		if (launchIntent != null) {
			activity.startActivity(launchIntent);

		} else {
			launchIntent = new Intent(Intent.ACTION_VIEW);

			launchIntent.setData(Uri.parse("market://details?id=" + pName));
			activity.startActivity(launchIntent);

		}

	}

	/**
	 * payResultCallback is static, so any instance returns the one startPay kept last.
	 */
	public PayResultCallback getPayResultCallback() {
		return payResultCallback;
	}

	/**
	 * Relies on support being sorted: "google" is found and gives true, while "others" gives a
	 * negative index and false. A null pay_type throws from the search.
	 */
	protected boolean isSupport(String pay_type) {
		int index = Arrays.binarySearch(support, pay_type);
		return index >= 0;
	}

	/**
	 * Setting the key turns AppsFlyer on for later makeUpEvent and startLogin calls.
	 */
	public static void appsflyInit(String af_key) {
		appsflyer_key = af_key;
		appsflyerFlag = true;
	}

	public static void talkingGameAppId(String talkingGameAppId) {
		talkingGameFlag = true;
		talkingGame_AppId = talkingGameAppId;
	}

	public static void chartboostInit(String cb_appId, String cb_appSignature) {
		chartboost_appId = cb_appId;
		chartboost_appSignature = cb_appSignature;
		chartboostFlag = true;
	}

	public static boolean isAppsflyerFlag() {
		return appsflyerFlag;
	}

	public static boolean isFacebookFlag() {
		return facebookFlag;
	}
	public static boolean isShowFacebook() {
		return showfbflag;
	}
	public static boolean isChartboostFlag() {
		return chartboostFlag;
	}

	public static void partyInit(int app_id, String key) {
		party_track_APP_Id = app_id;
		party_track_Key = key;
		PARTY_FLAG = true;
	}

	/**
	 * Logs a purchase to Facebook and AppsFlyer, each only while its flag is on. price must parse
	 * as a float for the Facebook event. An unparsable price throws inside that inner try, so only
	 * that event is skipped and AppsFlyer still gets the order id and currency. Only an error
	 * outside the inner tries reaches the outer catch and its toast.
	 */
	protected void logPayResult(Context context, String orderId, String currency_code ,String price) {
		try {
			Context cx = context.getApplicationContext();

			Bundle parameters = new Bundle();
			parameters.putString("fb_currency", currency_code);
			parameters.putString("fb_content_type", "currency");

			parameters.putString("fb_content_id", orderId);
			if (facebookFlag) {
				try {

					AppEventsLogger.newLogger(cx).logEvent(
							"fb_mobile_add_to_cart",
							Float.parseFloat(price), parameters);
				} catch (Exception e) {
					Log.w(TAG, e);
				}
			}

			if (appsflyerFlag) {
				try {
					Map<String, Object> eventValue = new HashMap<String, Object>();
					eventValue.put("GV_RefID", orderId);
					eventValue.put("GV_Google_Pay_Currency_code", currency_code);
					AppsFlyerLib.getInstance().trackEvent(context,
							"GV-Google-Pay", eventValue);

					Log
							.d(TAG, "appsflyerLis purchase :" + price + " "
									+ currency_code);
				} catch (Exception e) {
					Log.w(TAG, e);
				}
			}

		} catch (Exception e) {
			Log.w(TAG, e);
			try {
				Toast.makeText(context, "log for pay error", Toast.LENGTH_SHORT)
						.show();

			} catch (Exception e1) {
				Log.w(TAG, e);
			}
		}

	}

	/**
	 * Updates the language in SdkConfig, then removeData reloads board and banner data for it;
	 * this needs appContext, which init sets.
	 */
	public static void updateLang(int lang) {
		SdkConfig.updateLang(lang);
		removeData(appContext);
	}

	/**
	 * Order matters: the four values are committed first so getInstance(Context) can rebuild
	 * later. save is created before init because StartTrack and getCacheInfo read it, and
	 * SdkConfig is set before them because getCacheInfo reads the language from it. Then init
	 * builds the singleton, StartTrack reports a first install once, and getCacheInfo starts the
	 * timer and fetches board, banner and exit-ad data.
	 */
	public static void initialSdk(String mface_AppId, String mface_SecretKey,
			boolean mface_debugAble, int lang, int orientation, Context context) {
		SharedPreferences.Editor sharedata = context.getSharedPreferences(
				"data", Context.MODE_PRIVATE).edit();
		sharedata.putString("mface_app_appid", mface_AppId);
		sharedata.putString("mface_app_secretkey", mface_SecretKey);
		sharedata.putString("mface_app_orientation", String.valueOf(orientation));
		sharedata.putString("mface_app_lang", String.valueOf(lang));
		sharedata.commit();
		Log.d(TAG, "initialSdk() appId:" + mface_AppId);
		save = new Jack_Save(context);
		SdkConfig.initialMface(mface_AppId, mface_SecretKey, mface_debugAble,
				lang, orientation);
		init(mface_AppId, mface_SecretKey, context, orientation, lang);
		StartTrack(save, context);
		getInstance().getCacheInfo(context);
	}

	/**
	 * Starts the online-time span and refreshes board, banner and exit-ad data; all three fetches
	 * return at once and fill the static caches later.
	 */
	private void getCacheInfo(Context context) {
		getInstance().getCurrentTime();
		getInstance().boardInfos(context, SdkConfig.getLang());
		getInstance().bannerInfo2(context);
		getPic(context);
	}

	// 首次启动时上报安装
	private static void StartTrack(final Jack_Save saves, Context con) {
		// Reports an install once: the marker is saved when any reply arrives, even a null one, so
		// a failed report is not retried on later launches. A worker that throws before posting
		// leaves the marker unset, and the report is sent again next time. The check reads the
		// static save, which initialSdk has just set to the same object as saves.
		Log.d(TAG, "GAMEVIEWFISTEOPEN");
		if (!save.loadString("GAMEVIEWFISTEOPEN").equals("GAMEVIEWFISTEOPEN")) {
			getInstance().SendTrackInstall(Gv_UUID.getUniquePsuedoID(),
					con.getPackageName(), new HandlerCallback<JSONObject>() {
						@Override
						public void run(JSONObject jsonObject) {
							saves.saveString("GAMEVIEWFISTEOPEN",
									"GAMEVIEWFISTEOPEN");
						}
					});
		}
	}

	public String getMerchant() {
		return merchant;
	}

	public static boolean isTalkingGameFlag() {
		return talkingGameFlag;
	}


	/**
	 * The first application context passed to init; used to rebuild the singleton and by
	 * updateLang.
	 */
	private static Context appContext = null;
	/**
	 * Orientation from the last init, used for banner requests; 1 until then.
	 */
	private static int ORIENTATION = 1;
	private static final String TAG = GameviewHandlerUtils.class
			.getSimpleName();

	/**
	 * Null until readMF's first call, and non-null after it even when loading failed.
	 */
	private static Properties conf = null;

	/**
	 * Tracking switches: AppsFlyer and the others start off until their init methods run, and
	 * Facebook starts on. makeUpEvent and startLogin clear a flag when its service throws.
	 */
	private static boolean appsflyerFlag = false;
	private static boolean chartboostFlag = false;

	private static boolean talkingGameFlag = false;
	private static boolean facebookFlag = true;
	private static boolean gaFlag = false;
	private static boolean PARTY_FLAG = false;

	public static void initShowFacebookLogin(boolean bl) {
		showfbflag = bl;
	}

	private static boolean showfbflag = true;

	/**
	 * Starts the exit-ad download through getInstance(context), which also rebinds the handler to
	 * the calling thread.
	 */
	public static void getPic(Context context) {
		GameviewHandlerUtils.getInstance(context).ad(context.getApplicationContext());
	}

	/**
	 * Exit-dialog ad state, written by ad()'s image callback and read by exitGame for the image
	 * and its click target.
	 */
	private static Bitmap adBitmap;
	private static String adUri;
	private static int adType;
	private View currentView;
	/**
	 * The most recent banner pop-up; each showAd call replaces it, and the click and close
	 * handlers dismiss whichever one is current.
	 */
	public static PopupWindow popupWindow;
	private DisplayMetrics displaymetrics;
	private ImageView close;
	private ImageView click;
	private ImageView bannerImg;
	/**
	 * Screen height minus the status bar, and full width, measured in showAd and used as the
	 * pop-up size.
	 */
	private int height = 0;
	private int width = 0;

	private View view;

	/**
	 * Login-screen switches, all on by default; bannerBytes turns each off when the server's
	 * LoginFunction says false, and only the setters below turn them back on.
	 */
	private static boolean GuestLoginFlag = true;
	private static boolean iconVisitable = true;// 两个用于控制，登录界面内容
	private static boolean AutoGuestLogin = true;
	/**
	 * Defaults for the exit dialog's market button, replaced by ad()'s image callback; type 1
	 * makes startJmp open buttonURL as a web address.
	 */
	private static String buttonURL = "http://link.example/market";
	private static int buttonType = 1;
	private static String buttonName = null;
	/**
	 * Set true just before a pop-up is shown and false when one is dismissed.
	 */
	private static boolean isShow = false;

	public void showAdView(Activity activity, Runnable runnable) {
		Log.d(TAG, "开始显示登录广告");
		popView(activity, runnable);

	}

	/**
	 * Shows cached login banners one after another and runs runnable after the last; with no
	 * cache, ShowBanner false or an empty list, runnable runs at once.
	 */
	@SuppressLint("SimpleDateFormat")
	public void popView(Activity activity, Runnable runnable) {
		AtomicInteger count = new AtomicInteger();

		if (bannerInfo2 != null && bannerInfo2.ShowBanner
				&& bannerInfo2.Banner.size() > 0) {
			
			Log.d(TAG, "show ad:" + count + " size:"
					+ bannerInfo2.Banner.size());
			showAd(activity, count, runnable);
			
		} else {
			runnable.run();
		}

	}

	/**
	 * Shows banner number count. The image file name is the MD5 of the banner URL, the name
	 * bannerBytes saves it under; if the file is missing, runnable runs and the remaining banners
	 * are skipped. Showing is posted to the content view so showAtLocation runs once that view is
	 * attached. Click, close and the hidden case each advance count and recurse until the list
	 * ends.
	 */
	private void showAd(final Activity activity, final AtomicInteger count,
			final Runnable runnable) {
		final Banner banner = bannerInfo2.Banner.get(count.get());
		String fileName = MD5.getMD5(banner.BannerURL.getBytes());
		final File file = new File(activity.getFilesDir(), fileName);
		
		if (file.exists()) {
			LayoutInflater layoutInflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				Log.d(TAG, "当前屏幕方向为横屏");
				int res_id = ResUtils.getResId(activity,
						"gameview_sdk_img_popu3", "layout");
				view = layoutInflater.inflate(res_id, null);
			currentView = activity.findViewById(android.R.id.content);
			Log.d(TAG, "Connection currentView");
			displaymetrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay()
					.getMetrics(displaymetrics);
			Rect rect = new Rect();
			activity.getWindow().getDecorView()
					.getWindowVisibleDisplayFrame(rect);
			Log.i(TAG, "状态栏高度:" + rect.top);
			// For example, a 1920 px height with a 60 px status bar gives an 1860 px pop-up.
			height = displaymetrics.heightPixels - rect.top;
			width = displaymetrics.widthPixels;

			bannerImg = (ImageView) view.findViewById(ResUtils.getResId(
					activity, "gv_login_banner2", "id"));
			close = (ImageView) view.findViewById(ResUtils.getResId(activity,
					"gv_login_close2", "id"));
			click = (ImageView) view.findViewById(ResUtils.getResId(activity,
					"gv_login_click2", "id"));

			bannerImg.setBackgroundColor(Color.WHITE);
			bannerImg.setClickable(true);

			Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());

			popupWindow = new PopupWindow(view.getRootView(), width, height);
			Log.d(TAG, "showAdView() 宽度:" + width + " 高度:" + height);

			bannerImg.setImageBitmap(bitmap);
			popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			popupWindow
					.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			// Only types 0 and 1 get a click handler; the target passes through
			// SdkConfig.initialRedUrl, and whatever gameviewUtils.redUrls() returns is used with
			// the banner type.
			if (banner.BannerType == 0 || banner.BannerType == 1) {
				bannerImg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						SdkConfig.initialRedUrl(banner.RedirectURL);
						startJmp(activity, gameviewUtils.redUrls(),
								banner.BannerType);
					}
				});
			}
			// Hides this banner for the rest of the day: it stores today's yyyyMMdd string under
			// the position key plus "gv" and false under the position key, then moves on. Clicking
			// banner 0 writes "0gv" and "0", so the posted check below skips banner 0 until the
			// day string changes. The keys are positions, not URLs, so a reordered list inherits
			// the old choices.
			click.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Date cDate = new Date();
					String fDate = new SimpleDateFormat("yyyyMMdd")
							.format(cDate);
					String bannerKey = count.get()+"";
					save.saveString(bannerKey + "gv", fDate);
					save.saveBoolean(bannerKey, false);
					
					popupWindow.dismiss();
					isShow = false;
					if (bannerInfo2.Banner.size() > count.get() + 1) {
						count.incrementAndGet();
						Log.d(TAG,
								"show ad a:" + count + " size:"
										+ bannerInfo2.Banner.size());
						showAd(activity, count, runnable);
					} else {
						runnable.run();
					}

				}
			});
			Log.d(TAG, "showAdView() initial finish");
			currentView.post(new Runnable() {
				@Override
				@SuppressLint("SimpleDateFormat")
				public void run() {
					try {
						Date cDate = new Date();
						String fDate = new SimpleDateFormat("yyyyMMdd")
								.format(cDate);
						String bannerKey = count.get()+"";
						String saveDate = save.loadString(bannerKey + "gv");
							
						Log.d(TAG, "showAdView() initial show");
						isShow = true;
						// Shown when the position key is true or the stored day is not today;
						// otherwise the next banner is tried, or runnable runs after the last. An
						// exception is only logged and ends the sequence there.
						if (save.loadBoolean(bannerKey)
								|| !saveDate.equals(fDate)) {
							
							popupWindow.showAtLocation(currentView,
									Gravity.BOTTOM, 0, 0);

						} else if (bannerInfo2.Banner.size() > count.get() + 1) {
							count.incrementAndGet();
							showAd(activity, count, runnable);
						} else if (bannerInfo2.Banner.size() <= count.get() + 1) {
							runnable.run();
						}

					} catch (Exception e) {
						Log.w(TAG, e);
					}
				}
			});

			// Close advances without recording anything, so the banner appears again next time.
			close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					isShow = false;
					if (bannerInfo2.Banner.size() > count.get() + 1) {
						count.incrementAndGet();
						Log.d(TAG,
								"show ad b:" + count + " size:"
										+ bannerInfo2.Banner.size());
						showAd(activity, count, runnable);
					} else {
						runnable.run();
					}
				}
			});
			// CloseTime is only logged here; no timer uses it.
			Log.d(TAG, "show ad colse:" + banner.CloseTime);
		} else {
			runnable.run();
		}
	}

	/**
	 * Sends the static idn as a string, read when the worker runs.
	 */
	public void getPrizeList(final HandlerCallback<JSONObject> callback) {
		final String key = callbackKey();
		callbackMap.put(key, callback);
		threadPoolExecutor.execute(new Runnable() {
			@Override
			public void run() {
				String result = gameviewUtils.getPrizeList(String.valueOf(idn));
				Bundle bundle = new Bundle();
				bundle.putString("result", result);
				bundle.putString("CALLBACK_KEY", key);
				Message message = new Message();
				message.setData(bundle);
				handler.sendMessage(message);
			}
		});
	}
	/**
	 * Fetches the achievement settings SendGameData acts on; no member number is sent.
	 */
	public void getGooglearChievement(final HandlerCallback<JSONObject> callback) {
		final String key = callbackKey();
		callbackMap.put(key, callback);
		threadPoolExecutor.execute(new Runnable() {
			@Override
			public void run() {
				String result = gameviewUtils.getGooglearchievement();
				Bundle bundle = new Bundle();
				bundle.putString("result", result);
				bundle.putString("CALLBACK_KEY", key);
				Message message = new Message();
				message.setData(bundle);
				handler.sendMessage(message);
			}
		});
	}

	/**
	 * Sends the static idn as a string, read when the worker runs.
	 */
	public void getMessage(final HandlerCallback<JSONObject> callback) {
		final String key = callbackKey();
		callbackMap.put(key, callback);
		threadPoolExecutor.execute(new Runnable() {
			@Override
			public void run() {
				String result = gameviewUtils.getMessage(String.valueOf(idn));
				Bundle bundle = new Bundle();
				bundle.putString("result", result);
				bundle.putString("CALLBACK_KEY", key);
				Message message = new Message();
				message.setData(bundle);
				handler.sendMessage(message);
			}
		});
	}

	/**
	 * Claims one prize for the current static idn, read when the worker runs.
	 */
	public void colPrize(final String prizeid,
			final HandlerCallback<JSONObject> callback) {
		final String key = callbackKey();
		callbackMap.put(key, callback);
		threadPoolExecutor.execute(new Runnable() {
			@Override
			public void run() {
				String result = gameviewUtils.colPrize(String.valueOf(idn),
						prizeid);
				Bundle bundle = new Bundle();
				bundle.putString("result", result);
				bundle.putString("CALLBACK_KEY", key);
				Message message = new Message();
				message.setData(bundle);
				handler.sendMessage(message);
			}
		});
	}

	public static void initShowGuestLogin(boolean bl) {
		GuestLoginFlag = bl;
	}

	public static boolean isShowGuestLogin() {
		return GuestLoginFlag;
	}

	public static void setIconVisitable(boolean flag) {
		iconVisitable = flag;
	}

	public static boolean isShowIcon() {
		return iconVisitable;
	}

	public static void setAutoGuestLogin(boolean bl) {
		AutoGuestLogin = bl;
	}

	public static boolean isAutoGuestLogin() {
		return AutoGuestLogin;
	}

	/**
	 * Static caches: bannerInfo2 and boardInfo hold the latest parsed banner and notice data,
	 * filled from storage first and replaced when a refresh succeeds. save is the key-value store
	 * that initialSdk, startLogin or removeData creates.
	 */
	private static BannerInfo bannerInfo2;
	private static BoardInfos boardInfo;
	private static Jack_Save save;

	/**
	 * Gson model; Gson matches JSON keys to field names exactly by default, so these fields are
	 * filled only from keys spelled the same.
	 */
	private static class LoginFunction {

		private boolean FBLogin;
		private boolean GuestLogin;
		private boolean GoogleLogin;
		private boolean GVLOGO;
	}

	/**
	 * Gson model for one notice entry; BoardInfos holds a list of these under "data".
	 */
	private static class data {
		private int BannerType;
		private String BannerURL;
		private String RedirectURL;
		private Boolean BannerHorizon;
	}

	/**
	 * First applies the server's login switches: each key read as false turns its option off. The
	 * keys are read in order, so a missing key throws and leaves the switches after it unchanged.
	 * When ShowBanner is true, each banner image is downloaded and saved under the MD5 of its URL,
	 * and the new set is cached and made current only after every reply is handled. When
	 * ShowBanner is false, the set replaces the cache at once.
	 */
	private void bannerBytes(JSONObject loginFunction, final BannerInfo bannerInfoData,
			final Context context) {
		try {
			if (!loginFunction.getBoolean("FBLogin")) {
				initShowFacebookLogin(false);
			}
			if (!loginFunction.getBoolean("GuestLogin")) {
				initShowGuestLogin(false);
			}
			if (!loginFunction.getBoolean("GoogleLogin")) {
				setGoogle_show(false);
			}
			if (!loginFunction.getBoolean("GVLOGO")) {
				setIconVisitable(false);
			}
			if (!loginFunction.getBoolean("AutoGuestLogin")) {
				setAutoGuestLogin(false);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (bannerInfoData.ShowBanner) {

			final AtomicInteger count = new AtomicInteger();

			for (final Banner current : bannerInfoData.Banner) {
				// count ends the loop at the number of banners, and each image reply lowers it
				// even when writing the file failed. Three banners give 3, and the third reply
				// takes it to 0 and commits. A download that returns null posts nothing, so count
				// stays above 0 and the previous set stays in use.
				count.incrementAndGet();
				String key = callbackKey();

				// Registered before its download is queued, so the reply finds its callback
				// whichever thread posts first.
				callbackMap.put(key, new HandlerCallback<byte[]>() {

					@Override
					public void run(byte[] data) {
						if (data != null) {

							Log.d(TAG, "http bytes data:" + data.length);

							FileOutputStream fos = null;
							try {
								fos = new FileOutputStream(new File(context
										.getFilesDir(), MD5.getMD5(current.BannerURL
										.getBytes())));
								fos.write(data);
							} catch (Exception e) {
								Log.w(TAG, e);
							} finally {
								if (fos != null) {
									try {
										fos.close();
									} catch (IOException e) {
										Log.w(TAG, e);
									}
								}
							}

							int value = count.decrementAndGet();
							if (value == 0) {

								SharedPreferences prefs = PreferenceManager
										.getDefaultSharedPreferences(context);
								SharedPreferences.Editor edit = prefs.edit();
								edit.putString("bannerInfo2",
										new Gson().toJson(bannerInfoData));
								edit.commit();

								Log.i(TAG, "bannerInfo刷新数据");
								bannerInfo2 = bannerInfoData;
							}
						}
					}

				});

				threadPoolExecutor.execute(new Runnable() {
					@Override
					public void run() {
						byte[] result = gameviewUtils
								.imgLoad(current.BannerURL);
						if (result != null) {
							Log.d(TAG, "http req: size:" + result.length);

							Bundle bundle = new Bundle();

							bundle.putByteArray("bytes", result);
							bundle.putString("CALLBACK_KEY", key);

							Message message = new Message();
							message.setData(bundle);
							handler.sendMessage(message);
						}
					}
				});

			}

		} else {
			// banners switched off: this replaces the cached set, so it shows no more
			PreferenceManager.getDefaultSharedPreferences(context).edit()
					.putString("bannerInfo2", new Gson().toJson(bannerInfoData)).commit();
			// Without the image downloads there is nothing to wait for, so the set becomes current
			// immediately.
			bannerInfo2 = bannerInfoData;
		}
	}

	/**
	 * Loads the stored banner set first so popView can use it before the refresh returns, then
	 * asks the server for the current one. A null reply, or one whose data lacks LoginFunction,
	 * sets bannerInfo2 to null, so no banners show until a later refresh succeeds. A good reply
	 * goes to bannerBytes.
	 */
	public void bannerInfo2(final Context context) {

		Context aContext = context.getApplicationContext();

		String text = PreferenceManager.getDefaultSharedPreferences(aContext)
				.getString("bannerInfo2", null);
		if (text != null) {
			bannerInfo2 = new Gson().fromJson(text, BannerInfo.class);
		}

		bannerInfo2(ORIENTATION, new HandlerCallback<JSONObject>() {
			@SuppressWarnings("deprecation")
			@Override
			public void run(JSONObject obj) {
				if (obj == null) {
					bannerInfo2 = null;
				} else {
					Log.d(TAG, "pop add:Connection jsonRespond:" + obj);
					Log.i(TAG, "bannerInfo开始刷新数据");
					try {
						JSONObject data = obj.getJSONObject("data");
						JSONObject loginFunction = data.getJSONObject("LoginFunction");
						final BannerInfo bannerInfo = new Gson().fromJson(
								data.toString(), BannerInfo.class);
						bannerBytes(loginFunction, bannerInfo, aContext);
					} catch (Exception e) {
						Log.w(TAG, e);
						bannerInfo2 = null;
					}
				}
			}
			
		});

	}

	/**
	 * Gson model of one banner; CloseTime is only logged.
	 */
	private static class Banner {
		private String BannerURL;
		private int BannerType;
		private String RedirectURL;
		private int CloseTime;
	}

	/**
	 * Gson model of the banner reply; loginFunction is spelled in lower case, so Gson fills it
	 * only from a key spelled that way, and bannerInfo2 reads LoginFunction from the raw JSON
	 * instead.
	 */
	private static class BannerInfo {

		private boolean ShowBanner;
		private LoginFunction loginFunction;
		private List<Banner> Banner;
	}

	/**
	 * Gson model of the whole notice reply, not of a data field inside it.
	 */
	private static class BoardInfos {
		private boolean ShowBanner;
		private List<data> data;
	}

	/**
	 * The refresh started here returns later, so this call shows the notices already in memory or
	 * storage; fresh ones show next time.
	 */
	public void showBoardView(Activity activity, int language, Runnable runnable) {
		getInstance(activity).boardInfos(activity, language);
		Log.d(TAG, "开始显示公告");
		boardView(activity, runnable);

	}

	/**
	 * Runs runnable at once unless notices are on and the list is non-empty.
	 */
	public void boardView(Activity activity, final Runnable runnable) {
		AtomicInteger count = new AtomicInteger();

		if (boardInfo != null && boardInfo.ShowBanner
				&& boardInfo.data.size() > 0) {
			showBoard(activity, count, runnable);
		} else {
			runnable.run();
		}
	}

	/**
	 * Shows notice number count in a pop-up the size of the screen. As in showAd, a missing image
	 * file runs runnable and skips the rest. The image area is 70% of the screen width by 80% of
	 * its height, so 1080x1920 gives 756 by 1536. Tapping popupElements or close dismisses and
	 * advances; showing is posted to the content view, and any error while showing is ignored.
	 */
	private void showBoard(final Activity activity, final AtomicInteger count,final Runnable runnable) {

		final data board = boardInfo.data.get(count.get());
		String fileName = MD5.getMD5(board.BannerURL.getBytes());
		final File file = new File(activity.getFilesDir(), fileName);
		if (file.exists()) {
			LayoutInflater layoutInflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			int res_id = ResUtils.getResId(activity,
					"boardimage_pop", "layout");
			View popupView = layoutInflater.inflate(res_id, null);
			final View currentView = activity.findViewById(android.R.id.content);

			RelativeLayout popupElements = (RelativeLayout) popupView
					.findViewById(ResUtils.getResId(activity,
							"popup_elements", "id"));
			
				ImageView close = (ImageView) popupView
						.findViewById(ResUtils.getResId(activity,
								"close", "id"));
				ImageView imageview = (ImageView) popupView
						.findViewById(ResUtils.getResId(activity,
								"baordImg", "id"));
				RelativeLayout boardLayout = (RelativeLayout) popupView
						.findViewById(ResUtils.getResId(activity,"cao" , "id"));
				
				imageview.setBackgroundColor(Color.WHITE);
				// The board is laid out as in portrait, so the landscape branches below never run;
				// the ORIENTATION field keeps the game's orientation for later banner requests.
				final int boardOrientation = 1;
				imageview.setClickable(true);
				DisplayMetrics displaymetrics = new DisplayMetrics();
				activity.getWindowManager().getDefaultDisplay()
						.getMetrics(displaymetrics);
				Bitmap bitmap = null;
				bitmap = BitmapFactory.decodeFile(file.getPath());
				if (boardOrientation == 2) {
					 Matrix matrix = new Matrix();
					 bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
				}
				// popWidth 为弹窗高度，bitWidth 为弹窗宽度
				int popWidth = 0;
				int bitWidth = 0;
				if (boardOrientation == 2) {
					if (displaymetrics.widthPixels > displaymetrics.heightPixels) {
						popWidth = (displaymetrics.heightPixels * 8) / 10;
						bitWidth = (displaymetrics.widthPixels * 7) / 10;
					} else {
						popWidth = (displaymetrics.heightPixels * 8) / 10;
						bitWidth = (displaymetrics.widthPixels * 7) / 10;
					}
				}else{
						popWidth = (displaymetrics.heightPixels * 8) / 10;
						bitWidth = (displaymetrics.widthPixels * 7) / 10;
				}

				final PopupWindow popupWindow = new PopupWindow(popupView,
						displaymetrics.widthPixels, displaymetrics.heightPixels);
				imageview.setScaleType(ImageView.ScaleType.FIT_XY);
				Log.d(TAG, "广告图片的 宽:"+bitWidth+" 高："+popWidth);
				if(boardOrientation==2){
					boardLayout.setLayoutParams(new RelativeLayout.LayoutParams(bitWidth,popWidth));
					imageview.setLayoutParams(new FrameLayout.LayoutParams(bitWidth,popWidth));
				}else{
					boardLayout.setLayoutParams(new RelativeLayout.LayoutParams(bitWidth,popWidth));
					imageview.setLayoutParams(new FrameLayout.LayoutParams(bitWidth,popWidth));
				}
				imageview.setImageBitmap(bitmap);
				popupView.setVisibility(View.VISIBLE);
				if (board.BannerType == 0 || board.BannerType == 1) {
					popupView.findViewById(
							ResUtils.getResId(activity,
									"baordImg", "id")).setOnClickListener(
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									startJmp(activity, board.RedirectURL, board.BannerType);
								}
							});
				}
				popupElements.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
						isShow = false;
						if (boardInfo.data.size() > count.get() + 1) {
							count.incrementAndGet();
							Log.d(TAG,
									"show ad b:" + count + " size:"
											+ boardInfo.data.size());
							showBoard(activity, count, runnable);
						} else {
							runnable.run();
						}
					}
				});
				close.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
						isShow = false;
						if (boardInfo.data.size() > count.get() + 1) {
							count.incrementAndGet();
							Log.d(TAG,
									"show ad b:" + count + " size:"
											+ boardInfo.data.size());
							showBoard(activity, count, runnable);
						} else {
							runnable.run();
						}
					}
				});
				currentView.post(new Runnable() {
				
					@Override
					public void run() {
						try{
							isShow = true;
							popupWindow.showAtLocation(currentView,
									Gravity.CENTER, 0, 0);
						}catch (Exception e){
							
						}
					
					}

				});
			
		} else {
			runnable.run();
		}

	}

	/**
	 * Sets boardInfo from storage first, then refreshes. The whole reply is parsed as BoardInfos,
	 * so it must carry ShowBanner and data at the top level. A good reply is stored and made
	 * current before its images download, so a notice whose file is not yet saved ends the
	 * sequence in showBoard. A null or unparsable reply sets boardInfo to null.
	 */
	public void boardInfos(Context context, int langguage) {
		
		final Context contexts = context.getApplicationContext();
		
	
		String texts = save.loadString("boardInfoData");
		
		if (texts != null) {
			boardInfo = new Gson().fromJson(texts, BoardInfos.class);
		}
		Log.d(TAG, "run: texts");

		boardInfo(langguage, new HandlerCallback<JSONObject>() {

			@SuppressWarnings("deprecation")
			@Override
			public void run(JSONObject jsonObject) {
				
				Log.d(TAG, "run: " + jsonObject);
				if (jsonObject == null) {
					boardInfo = null;

				} else if (jsonObject != null) {
					Log.d(TAG, "run: jsonObject");
					try {
						BoardInfos boardInfos = new Gson().fromJson(
								jsonObject.toString(), BoardInfos.class);
						save.saveString("boardInfoData",
								new Gson().toJson(boardInfos));
						Log.i(TAG, "board刷新数据");
						boardInfo = boardInfos;
						BoardBytes(boardInfos,contexts);

					} catch (Exception e) {
						Log.w(TAG, e);
						boardInfo = null;

					}
				}

			}

		});

	}

	/**
	 * Requests the notices for the given language code.
	 */
	public void boardInfo(final int language, HandlerCallback<JSONObject> callback) {
		final String key = callbackKey();
		callbackMap.put(key, callback);
		threadPoolExecutor.execute(new Runnable() {
			@Override
			public void run() {
				String result = gameviewUtils.getBoardInfo(language);
				Bundle bundle = new Bundle();
				bundle.putString("result", result);
				bundle.putString("CALLBACK_KEY", key);
				Message message = new Message();
				message.setData(bundle);
				handler.sendMessage(message);
			}
		});
	}

	/**
	 * Fetches float-button data with the caller's identity and the wifi flag.
	 */
	public void floatInfo(final int idn, final String language, final String zoneId,
			final String roleid, final String SDK_SecretKEY, final Boolean isWifi,
			HandlerCallback<JSONObject> callback) {
		final String key = callbackKey();
		callbackMap.put(key, callback);
		threadPoolExecutor.execute(new Runnable() {
			@Override
			public void run() {
				String result = gameviewUtils.getFloatInfo(idn, language,
						zoneId, roleid, SDK_SecretKEY, isWifi);
				Bundle bundle = new Bundle();
				bundle.putString("result", result);
				bundle.putString("CALLBACK_KEY", key);
				Message message = new Message();
				message.setData(bundle);
				handler.sendMessage(message);
			}
		});
	}

	/**
	 * Downloads each notice image and saves it under the MD5 of its URL, the name showBoard looks
	 * for. The task is queued before its callback is registered. This holds when BoardBytes runs
	 * on the handler's thread, as it does from boardInfos, because the reply cannot be handled
	 * until the current callback returns.
	 */
	private void BoardBytes(BoardInfos info, final Context context) {
		
		if (info.ShowBanner) {
			AtomicInteger counts = new AtomicInteger();

			for (final data board : info.data) {
				counts.incrementAndGet();
				String key = callbackKey();
				threadPoolExecutor.execute(new Runnable() {
					@Override
					public void run() {
						byte[] result = gameviewUtils
								.imgLoad(board.BannerURL);
						if (result != null) {
							Bundle bundle = new Bundle();
							bundle.putByteArray("bytes", result);
							bundle.putString("CALLBACK_KEY", key);

							Message message = new Message();
							message.setData(bundle);
							handler.sendMessage(message);
						}
					}
				});
				callbackMap.put(key, new HandlerCallback<byte[]>() {

					@Override
					public void run(byte[] data) {
						if (data != null) {

							Log.d(TAG, "http bytes data:" + data.length);

							FileOutputStream fos = null;
							try {
								fos = new FileOutputStream(new File(context
										.getFilesDir(), MD5.getMD5(board.BannerURL
										.getBytes())));
								fos.write(data);
							} catch (Exception e) {
								Log.w(TAG, e);
							} finally {
								if (fos != null) {
									try {
										fos.close();
									} catch (Exception e) {
										Log.w(TAG, e);
									}
								}
							}
						}
					}

				});


			}

		}
	}

	/**
	 * Same pattern as the other wrappers, calling getBannerInfo with the given orientation.
	 */
	private void bannerInfo(int orientation,
			final HandlerCallback<JSONObject> callback) {
		final String key = callbackKey();
		callbackMap.put(key, callback);
		threadPoolExecutor.execute(new Runnable() {
			@Override
			public void run() {
				String result = gameviewUtils.getBannerInfo(orientation);
				Bundle bundle = new Bundle();
				bundle.putString("result", result);
				bundle.putString("CALLBACK_KEY", key);
				Message message = new Message();
				message.setData(bundle);
				handler.sendMessage(message);
			}
		});
	}

	/**
	 * Fetches the advertising data reply with no arguments.
	 */
	public void advInfo(HandlerCallback<JSONObject> callback) {
		final String key = callbackKey();
		callbackMap.put(key, callback);
		threadPoolExecutor.execute(new Runnable() {
			@Override
			public void run() {
				String result = gameviewUtils.getAdvData();
				Bundle bundle = new Bundle();
				bundle.putString("result", result);
				bundle.putString("CALLBACK_KEY", key);
				Message message = new Message();
				message.setData(bundle);
				handler.sendMessage(message);
			}
		});
	}

	

	/**
	 * Asks for the login banner set for the given orientation; bannerInfo2(Context) passes
	 * ORIENTATION.
	 */
	private void bannerInfo2(final int orientation,
			final HandlerCallback<JSONObject> callback) {
		final String key = callbackKey();
		callbackMap.put(key, callback);
		threadPoolExecutor.execute(new Runnable() {
			@Override
			public void run() {
				String result = gameviewUtils.getBannerInfo2(orientation);
				Bundle bundle = new Bundle();
				bundle.putString("result", result);
				bundle.putString("CALLBACK_KEY", key);
				Message message = new Message();
				message.setData(bundle);
				handler.sendMessage(message);
			}
		});
	}

	/**
	 * Install report that StartTrack sends with the pseudo device id, the package name and
	 * merchant.
	 */
	private void SendTrackInstall(final String identifier,final String bundleID,
			final HandlerCallback<JSONObject> callback) {
		final String key = callbackKey();
		callbackMap.put(key, callback);
		threadPoolExecutor.execute(new Runnable() {
			@Override
			public void run() {
				String result = gameviewUtils.getTrackInstall(identifier,
						bundleID,
						merchant);
				Bundle bundle = new Bundle();
				bundle.putString("result", result);
				bundle.putString("CALLBACK_KEY", key);
				Message message = new Message();
				message.setData(bundle);
				handler.sendMessage(message);
			}
		});
	}

	/**
	 * Fetches the like count reply with no arguments.
	 */
	public void FacebookLikeMun(HandlerCallback<JSONObject> callback) {
		final String key = callbackKey();
		callbackMap.put(key, callback);
		threadPoolExecutor.execute(new Runnable() {
			@Override
			public void run() {
				String result = gameviewUtils.getLikeNum();
				Bundle bundle = new Bundle();
				bundle.putString("result", result);
				bundle.putString("CALLBACK_KEY", key);
				Message message = new Message();
				message.setData(bundle);
				handler.sendMessage(message);
			}
		});
	}

	/**
	 * Returned by getShareCallBack; the share methods below store their callback in
	 * GameViewFacebookSupport.shareCallBack, a separate field.
	 */
	private static ShareCallBack shareCallBack;

	protected static ShareCallBack getShareCallBack() {
		return shareCallBack;
	}

	/**
	 * Fetches the share settings reply with no arguments.
	 */
	public void serverShare(HandlerCallback<JSONObject> callback) {
		final String key = callbackKey();
		callbackMap.put(key, callback);
		threadPoolExecutor.execute(new Runnable() {
			@Override
			public void run() {
				String result = gameviewUtils.loadShare();
				Bundle bundle = new Bundle();
				bundle.putString("result", result);
				bundle.putString("CALLBACK_KEY", key);
				Message message = new Message();
				message.setData(bundle);
				handler.sendMessage(message);
			}
		});
	}

	/*
	 * 跟服务器无关
	 */
	public static void FbSharePublish(Activity activity, String name,
			String Link, String picture, String description, String caption,
			ShareCallBack back) {
		// Copies only non-null fields into the ShareActivity extras, so missing ones are absent
		// rather than null, and stores the callback statically on GameViewFacebookSupport. Request
		// code 0 is the same one startLogin uses for the login screen.
		FaceBookShare facebook = new FaceBookShare();
		facebook.setName(name);
		facebook.setLink(Link);
		facebook.setPicture(picture);
		facebook.setDescription(description);
		facebook.setCaption(caption);
		GameViewFacebookSupport.shareCallBack = back;
		Intent intent = new Intent(activity, ShareActivity.class);

		if (null != facebook.name) {
			intent.putExtra("name", facebook.name);
		}
		if (null != facebook.caption) {
			intent.putExtra("caption", facebook.caption);
		}
		if (null != facebook.description) {
			intent.putExtra("description", facebook.description);
		}
		if (null != facebook.link) {
			intent.putExtra("link", facebook.link);
		}

		if (null != facebook.picture) {
			intent.putExtra("picture", facebook.picture);
		}
		intent.putExtra("Action", "FBShare");

		activity.startActivityForResult(intent, 0);

	}

	/*
	 * 跟服务器无关
	 */
	public static void publishStory(Activity activity,
			FaceBookShare facebookShare, ShareCallBack back) {
		// Same as FbSharePublish with a prepared FaceBookShare; each call replaces the stored
		// callback.
		GameViewFacebookSupport.shareCallBack = back;
		Intent intent = new Intent(activity, ShareActivity.class);

		if (null != facebookShare.name) {
			intent.putExtra("name", facebookShare.name);
		}
		if (null != facebookShare.caption) {
			intent.putExtra("caption", facebookShare.caption);
		}
		if (null != facebookShare.description) {
			intent.putExtra("description", facebookShare.description);
		}
		if (null != facebookShare.link) {
			intent.putExtra("link", facebookShare.link);
		}

		if (null != facebookShare.picture) {
			intent.putExtra("picture", facebookShare.picture);
		}
		intent.putExtra("Action", "FBShare");
		activity.startActivityForResult(intent, 0);

	}

	public static final String getVersion() {
		Log.d(TAG, "version:"+ version);
		return version;
	}
	
	/**
	 * Registers logging callbacks with the caller's CallbackManager, which the caller feeds from
	 * onActivityResult, then shows the invite dialog only when AppInviteDialog.canShow() allows
	 * it.
	 */
	public static void facebookInvite(Activity activity,String appLinkUrl,String previewImageUrl,CallbackManager callbackManager){
		FacebookCallback<AppInviteDialog.Result> appInviteCallback = new FacebookCallback<AppInviteDialog.Result>() {
		    @Override
		    public void onSuccess(AppInviteDialog.Result result) {
		        Log.d(TAG, "Success!");
		    }

		    @Override
		    public void onCancel() {
		        Log.d(TAG, "Canceled");
		    }

		    @Override
		    public void onError(FacebookException error) {
		        Log.d(TAG, String.format("Error: %s", error.toString()));
		    }
		};
		AppInviteDialog appInviteDialogs = new AppInviteDialog(activity);
		appInviteDialogs.registerCallback(callbackManager, appInviteCallback);
		AppInviteContent content = new AppInviteContent.Builder()
		    .setApplinkUrl(appLinkUrl)
		    .setPreviewImageUrl(previewImageUrl)
		    .build();
		if (AppInviteDialog.canShow()) {
			AppInviteDialog.show(activity, content);     
		}
	}
	
	/**
	 * Initializes the Facebook SDK, then reads the App Link target and data from the launching
	 * intent; both are only logged.
	 */
	public static void facebookInviteResult(Activity activity){
		FacebookSdk.sdkInitialize(activity);
		Uri targetUrl = AppLinks.getTargetUrl(activity.getIntent());
		Bundle data = AppLinks.getAppLinkData(activity.getIntent());
		
		if (targetUrl != null) {
	        Log.i("Activity", "App链接目标URL：" + targetUrl.toString());
	        // data can be null even when a target URL exists (a plain deep link).
	        Log.i("Activity", "App链接目标data：" + data);
	    }
	}
}
