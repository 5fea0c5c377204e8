/*
 * Builds a full-screen popup offer wall with an "Offers" and a "Video" tab over a three-column
 * grid, fills it from the ad list that GameviewHandlerUtils.advInfo hands to paseJson, and reports
 * each tap to the server before opening the chosen ad SDK. The constructor must build the views
 * through initGridView first, because paseJson and the orientation code use button1, button2 and
 * gv. A tile tap runs MyAdapter's listener, then runnable2 on a worker thread, then
 * sendPostRequet, then handler2 on the UI thread; the handler picks the action from the shared
 * AdsType and AdsName fields and the server reply. showVideo takes a parallel path through
 * bannerAnyncTask, and both paths build a fresh ad id from randInt, toMD5 and getUnixTime.
 */
package com.seltalix.sdk;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltalix.util.GvProgrssDialog;
import com.seltalix.util.HttpUtils;
import com.seltalix.util.Gv_UUID;
import com.seltalix.util.Jack_Save;
import com.seltalix.util.ResUtils;
import com.seltalix.util.ToastCommom;
import com.sponsorpay.SponsorPay;
import com.sponsorpay.publisher.SponsorPayPublisher;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.math.BigInteger;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import net.adxmi.android.AdManager;
import net.adxmi.android.os.OffersManager;
import net.adxmi.android.video.VideoAdListener;
import net.adxmi.android.video.VideoAdManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds one popup per instance; the shared fields below carry the selected ad between the click
 * handler, the worker thread and the UI-thread handler.
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public class ADV_Banner {
	private static final String TAG = "ADV_Banner";
	/**
	 * Host activity; the SDK managers, the progress dialog and the startActivityForResult call all
	 * go through it.
	 */
	private Activity activitys;
	private Jack_Save save;
	/**
	 * Adapter currently on the grid; each tab switch replaces it with a new one over the other row
	 * list.
	 */
	private MyAdapter adapter;
	private MyAdapters adapters;
	private PopupWindow popupWindowDialog;
	/**
	 * Replaced on every tile click; runnable2 reads it when it finishes, so it posts to the
	 * handler of the latest click.
	 */
	private Handler handler2 = null;
	/**
	 * im and tv point at the views of the tile most recently built by initItem; getView fills them
	 * right after calling initItem, before any other tile is built.
	 */
	private ImageView im;
	private TextView tv;
	private GridView gv;
	/**
	 * Last server reply received by handler2.
	 */
	private String mesg;
	private Button button1;
	private Button button2;
	private RelativeLayout views;
	private Button button3;
	/**
	 * AdsName and AdsType are set only by a tile click; bannerAnyncTask reads whatever the last
	 * click left, which is null if there was none.
	 */
	private String AdsName;
	private String AdsType;
	private GvProgrssDialog m_customProgrssDialog;
	private ToastCommom taCommom;
	private String user_id;
	private String roleID;
	private String zoneID;
	private String appID;
	private String extraParams;
	private String adsID;
	private GameViewBannerCallback callbacks;
	private String fyberAppId;
	private String fyberAppToken;

	/**
	 * 1 opens on the Offers tab, 2 on the Video tab; 3 also makes bannerAnyncTask register the ad
	 * id with the SDKs and play a video after a "Success" reply.
	 */
	private int types;
	private WQ_SDK.WQ_Callback_AdsWall callbackAdsWall;
	/**
	 * Builds the whole view tree and popup up front; showAdsWall only displays it.
	 */
	public ADV_Banner(final Activity activity, String user_id, String roleID,
					  String zoneID, String appID, String extraParams, int type, final WQ_SDK.WQ_Callback_AdsWall callbackAdsWalls) {
		callbackAdsWall = callbackAdsWalls;
		activitys = activity;
		this.user_id = user_id;
		this.roleID = roleID;
		this.zoneID = zoneID;
		this.appID = appID;
		this.types = type;
		this.extraParams = extraParams;

		save = new Jack_Save(activity);
		taCommom = ToastCommom.createToastConfig();
		views = new RelativeLayout(activity);
		views.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		views.setGravity(Gravity.CENTER);
		// The 90px top and bottom padding leaves an outer margin; a tap there reaches the listener
		// below.
		views.setPadding(0, 90, 0, 90);
		views.addView(initGridView(activity));

		// Any touch that no child consumes, including a tap on the close icon, which has no
		// listener of its own, dismisses the popup and tells the host. popupWindowDialog is
		// assigned at the end of this constructor, before any click can arrive.
		views.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupWindowDialog .isShowing()) {
					popupWindowDialog .dismiss();
				}
				callbackAdsWalls .dismissAdsWall();
			}
		});

		// Rows reach the grid only through this callback; until it runs the grid has no adapter.
		GameviewHandlerUtils.getInstance().advInfo(new HandlerCallback<JSONObject>() {

						@Override
						public void run(JSONObject t) {
							paseJson(activity, t);
						}
					});
		Configuration mConfiguration = activity.getResources()   
	            .getConfiguration(); //获取设置的配置信息   
	    int ori = mConfiguration.orientation; //获取屏幕方向   
	    // Relies on initGridView having created button1 and button2 a few lines earlier.
	    if (ori == Configuration.ORIENTATION_LANDSCAPE) {
	    	button1.setTextSize(20);
	    	button2.setTextSize(20);
	    	
	        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
	        	button1.setTextSize(18);
		    	button2.setTextSize(18);
	        }
	    
	        // Created last so it wraps the finished tree; the fourth argument makes the popup
	        // focusable, so it receives key and touch input ahead of the activity.
	        popupWindowDialog = new PopupWindow(views,
	        ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);

	}
	

	//弹出显示
	public void showAdsWall(View v) {
		// v only supplies the window token; the popup is centred in that window with no offset.
		popupWindowDialog .showAtLocation(v, Gravity.CENTER, 0, 0);

	}

	/**
	 * Builds one grid tile: a 140px icon over a one-line label, one sixth of the screen width wide
	 * and 220px tall (a 1080px screen gives 180px). Its icon and label are stored in im and tv so
	 * getView can adjust them.
	 */
	private LinearLayout initItem(Context context) {

		LinearLayout Litem = new LinearLayout(context);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams((ScreenUtils.getScreenW() / 6), 220);
		Litem.setLayoutParams(params);
		Litem.setOrientation(LinearLayout.VERTICAL);
		Litem.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		im = new ImageView(context);
		im.setLayoutParams(new ViewGroup.LayoutParams(140, 140));
		im.setScaleType(ScaleType.CENTER);
		im.setBackgroundResource(ResUtils.getResId(context, "ads_adxmi",
				"drawable"));
		Litem.addView(im);
		Configuration mConfiguration = context.getResources()   
	            .getConfiguration(); //获取设置的配置信息   
	    int orientation = mConfiguration.orientation; //获取屏幕方向   

		tv = new TextView(context);
		tv.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		tv.setMaxLines(1);
		tv.setTextColor(Color.parseColor("#000000"));
		tv.setText("Adxmi");
		tv.setTextSize(13);
		tv.setGravity(Gravity.CENTER);
		Litem.addView(tv);
		return Litem;
	}

	/**
	 * Splits the rows of the "data" array by AdsType and keeps only those whose Show is "1"; each
	 * kept row becomes a map with info (the type), isShow and name. For example, a Download row
	 * and a Video row with Show "0" yield one offer and no video. A row missing a key throws,
	 * which ends the loop but keeps the rows collected so far.
	 */
	private void paseJson(Context con, JSONObject json) {
		final ArrayList<HashMap<String, Object>> offerRows = new ArrayList<HashMap<String, Object>>();
		final ArrayList<HashMap<String, Object>> videoRows = new ArrayList<HashMap<String, Object>>();
		try {
			JSONArray array = json.getJSONArray("data");
			for (int i = 0; i < array.length(); i++) {
				JSONObject row = array.getJSONObject(i);
				HashMap<String, Object> map = new HashMap<String, Object>();

				if (row.getString("AdsType").equals("Download")
						&& row.getString("Show").equals("1")) {
					map.put("info", row.getString("AdsType"));
					map.put("isShow", row.getInt("Show"));
					map.put("name", row.getString("AdsName"));
					offerRows.add(map);
				}
				HashMap<String, Object> maps = new HashMap<String, Object>();
				if (row.getString("AdsType").equals("Video")
						&& row.getString("Show").equals("1")) {
					maps.put("info", row.getString("AdsType"));
					maps.put("isShow", row.getInt("Show"));
					maps.put("name", row.getString("AdsName"));
					videoRows.add(maps);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		  // Only types 1 and 2 pick a starting tab; any other value leaves the grid empty until a
		  // tab button is tapped.
		  if ( types == 1) {
		        		button1.setTextColor(Color.parseColor("#429FFF"));
		        		button2.setTextColor(Color.parseColor("#0A0A0A"));
		        		adapter = new MyAdapter(con, offerRows);
		        		gv .setAdapter(adapter);
		        	}
		        	if (types == 2) {
		        		adapter = new MyAdapter(con, videoRows);
		        		gv .setAdapter(adapter);
		                button1.setTextColor(Color.parseColor("#0A0A0A"));
		        		button2.setTextColor(Color.parseColor("#429FFF"));
		        	}
		        	// Tab buttons swap in a new adapter over the same captured lists and move the
		        	// blue highlight to the tapped tab.
		        	button1.setOnClickListener(new View .OnClickListener() {
		        		@Override
		        		public void onClick(View v) {
		        			adapter= new MyAdapter(con, offerRows);
		        			gv .setAdapter(adapter);
		        			adapter.notifyDataSetChanged();
		        			button1.setTextColor(Color.parseColor("#429FFF"));
		        			button2.setTextColor(Color.parseColor("#0A0A0A"));
		        		}
		        	});
		        	button2.setOnClickListener(new View .OnClickListener() {
		        		@Override
		        		public void onClick(View v) {
		        			adapter= new MyAdapter(con, videoRows);
		        			gv .setAdapter(adapter);
		        			button1.setTextColor(Color.parseColor("#0A0A0A"));
		        			button2.setTextColor(Color.parseColor("#429FFF"));
		        		}
		        	});
	}
	
	/**
	 * The offer wall's result returns to the host activity's onActivityResult under request code
	 * 5689.
	 */
	private void clickedFyber() {
		Intent offerWallIntent = SponsorPayPublisher.getIntentForOfferWallActivity(
		        this.activitys, true);
		this.activitys.startActivityForResult(offerWallIntent, 5689);

	}
	
	/**
	 * The callback is only invoked when types is 3 and the server answers "Success"; any other
	 * outcome just hides the dialog.
	 */
	public void showVideo(GameViewBannerCallback callback) {
		callbacks = callback;
		new bannerAnyncTask(activitys).execute();
	}
	
	/**
	 * nextInt(9000) gives 0 to 8999, so the result always has four digits, 1000 to 9999.
	 */
	private int randInt() {
		int randNum = 1000 + new Random().nextInt(9000);
		return randNum;
	}
	/**
	 * Sizes the frame from screen width alone, dividing before multiplying. In landscape a 1920px
	 * width gives 1280 by 1152; in portrait a 1080px width gives 980 by 972. The button bar and
	 * grid area split the height by weights 1 and 8.
	 */
	private LinearLayout initGridView(Context context) {
		Configuration mConfiguration = context.getResources()   
	            .getConfiguration(); //获取设置的配置信息   
	    int ori = mConfiguration.orientation; //获取屏幕方向   
	    LinearLayout jack = new LinearLayout(context);
	    LinearLayout lybutton = new LinearLayout(context);
	if (ori == Configuration.ORIENTATION_LANDSCAPE) {
		// The frame weight of 9 has no effect inside the RelativeLayout parent; the explicit sizes
		// decide.
		jack.setLayoutParams(new LinearLayout.LayoutParams((ScreenUtils.getScreenW() / 3) * 2,(ScreenUtils.getScreenW() / 5) * 3,9f));
		jack.setBackgroundResource(ResUtils.getResId(context, "rounded_background", "drawable"));
		jack.setPadding(2, 2, 2, 2);
		jack.setOrientation(LinearLayout.VERTICAL);
		lybutton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(ScreenUtils.getScreenW() / 10) * 1,1));
		lybutton.setOrientation(LinearLayout.HORIZONTAL);
		lybutton.setBackgroundColor(Color.parseColor("#FFFFFF"));
		lybutton.setGravity(Gravity.CENTER);
		jack.addView(lybutton);
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
        	jack.setLayoutParams(new LinearLayout.LayoutParams((ScreenUtils.getScreenW() / 11) * 10,(ScreenUtils.getScreenW() / 10) * 9,9f));
    		jack.setBackgroundResource(ResUtils.getResId(context, "rounded_background", "drawable"));
    		jack.setOrientation(LinearLayout.VERTICAL);
    		jack.setPadding(2, 2, 2, 2);
    		lybutton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(ScreenUtils.getScreenW() / 9) * 1, 1));
    		lybutton.setBackgroundColor(Color.parseColor("#FAFFFF"));
    		lybutton.setGravity(Gravity.CENTER);
    		lybutton.setOrientation(LinearLayout.HORIZONTAL);
    		jack.addView(lybutton);
        }
	
	button1 = new Button(context);
	button1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.MATCH_PARENT,1));
	button1.setText("Offers");
	button1.setTextColor(Color.parseColor("#429FFF"));
	button1.setBackgroundColor(Color.parseColor("#FFFFFF"));
	lybutton.addView(button1);
	ImageView imgs1 = new ImageView(context);
	imgs1.setLayoutParams(new LinearLayout.LayoutParams(2, LinearLayout.LayoutParams.MATCH_PARENT));
	imgs1.setBackgroundColor(Color.parseColor("#C7C7C7"));
	lybutton.addView(imgs1);
	
	button2 = new Button(context);
	button2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.MATCH_PARENT,1));
	button2.setText("Video");
	button2.setBackgroundColor(Color.parseColor("#FFFFFF"));
	lybutton.addView(button2);
	ImageView imgs3 = new ImageView(context);
	imgs3.setLayoutParams(new LinearLayout.LayoutParams(2, LinearLayout.LayoutParams.MATCH_PARENT));
	imgs3.setBackgroundColor(Color.parseColor("#C7C7C7"));
	lybutton.addView(imgs3);
	
	// The close icon is decoration only; dismissal comes from the outer layout's click listener.
	LinearLayout close = new LinearLayout(context);
	close.setLayoutParams(new ViewGroup.LayoutParams(160,120));
	close.setGravity(Gravity.CENTER);
	lybutton.addView(close);
	ImageView imgs2 = new ImageView(context);
	imgs2.setLayoutParams(new LinearLayout.LayoutParams(60, 60));
	imgs2.setPadding(30, 0, 0, 0);
	imgs2.setScaleType(ScaleType.CENTER);
	imgs2.setBackgroundResource(ResUtils.getResId(context, "close","drawable"));
	close.addView(imgs2);
	
	
	
	LinearLayout lin = new LinearLayout(context);
	// Grid area height is 24/45 of screen width, e.g. 576px on a 1080px screen.
	ViewGroup.LayoutParams pLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(ScreenUtils.getScreenW() / 45) * 24,8);
	lin.setLayoutParams(pLayoutParams);
	lin.setOrientation(LinearLayout.VERTICAL);
	lin.setGravity(Gravity.CENTER);
	jack.addView(lin);
	
	
	gv  = new GridView(context);
	gv.setLayoutParams(new ViewGroup.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT));
	gv.setBackgroundColor(Color.parseColor("#D5D5D5"));
	gv.setGravity(Gravity.CENTER_HORIZONTAL);
	gv.setPadding(10, 8, 10, 0);
	// Three columns with 2px gaps; the transparent selector hides the default press highlight.
	gv.setNumColumns(3);
	gv.setVerticalSpacing(2);
	gv.setHorizontalSpacing(2);
	gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
	
	lin.addView(gv); 
	
	return jack;
	}
	/**
	 * Only stored here; SponsorPay.start reads these on each tile click or types-3 showVideo, so
	 * call this first or it receives nulls.
	 */
	public void initFyber(String AppID, String AppToken) {
		this.fyberAppId = AppID;
		this.fyberAppToken = AppToken;

	}
	/**
	 * Initialises the Adxmi SDK, preloads a video ad and switches both managers to server-side
	 * reward callbacks; the custom user id is set later, per request.
	 */
	public void initAdxmi(String AppID, String AppSecret) {
		
		AdManager.getInstance(activitys).init(AppID, AppSecret);
		OffersManager.getInstance(activitys).onAppLaunch();
		VideoAdManager.getInstance(activitys).requestVideoAd();
		OffersManager.setUsingServerCallBack(true);
	    VideoAdManager.setUsingServerCallBack(true);
	}
		
	
	/**
	 * Bundle keys for the showVideo callbacks; each bundle maps the key to a string equal to the
	 * key itself.
	 */
	public static final String onVideoPlayComplete = "onVideoPlayComplete";
	public static final String onVideoPlayFail = "onVideoPlayFail";
	public static final String onVideoPlayInterrupt = "onVideoPlayInterrupt";


	/**
	 * Reports a showVideo request to the server and, for types 3, plays an Adxmi video once the
	 * reply is "Success".
	 */
	class bannerAnyncTask extends AsyncTask<String, Void, String> {
		private Activity activity;
		private String AdsID ="";
		
		/**
		 * Runs on the calling thread: the blocking dialog is shown and the id and post body are
		 * built before execute hands off to the background.
		 */
		public bannerAnyncTask(Activity context) {
			this.activity = context;
			showCustomProgrssDialog();

			// The id is four random digits, the 32-hex MD5 of the request fields, device id and a
			// second random number, then the Unix seconds; a ten-digit timestamp makes it 46
			// characters.
			AdsID = randInt()
					+ toMD5(user_id
							+ roleID
							+ zoneID
							+ appID
							+ AdsName
							+ AdsType
							+ Gv_UUID.getUniquePsuedoID()
							+ randInt()) + getUnixTime();
			if (types == 3) {
				OffersManager.getInstance(activitys).setCustomUserId(AdsID);
				VideoAdManager.getInstance(activitys).setCustomUserId(AdsID);
				try {
					// A RuntimeException from SponsorPay.start is printed and the request still
					// goes to the server.
					SponsorPay.start(fyberAppId, AdsID, fyberAppToken,
							activitys);
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
			}
			
			postData = "adsID=" + HttpUtils.encode(AdsID) + "&userID=" + HttpUtils.encode(user_id)
					+ "&roleID=" + HttpUtils.encode(roleID) + "&zoneID=" + HttpUtils.encode(zoneID)
					+ "&appID=" + HttpUtils.encode(appID) + "&extraParams="
					+ HttpUtils.encode(extraParams) + "&adsName="
					+ HttpUtils.encode(AdsName) + "&adsType=" + HttpUtils.encode(AdsType);
		}

		/**
		 * Although declared after the constructor, this initializer runs before the constructor
		 * body, so the body's assignment is the value doInBackground sends.
		 */
		String postData = "";

		@Override
		protected String doInBackground(String... params) {

			return sendPostRequet(postData);
		}

		@Override
		protected void onPostExecute(String result) {
			hideCustomProgressDialog();
			Log.d("ADVBANNER", result);
			if (result.equals("Success") && types == 3) {
				VideoAdManager.getInstance(activity).showVideo(activity,
						new VideoAdListener() {
							
							@Override
							public void onVideoPlayInterrupt() {
								Bundle bundle = new Bundle();
								bundle.putString(onVideoPlayInterrupt, "onVideoPlayInterrupt");
								callbacks.onVideoPlayInterrupt(bundle);
							}
							
							@Override
							public void onVideoPlayFail() {
								Bundle bundle = new Bundle();
								bundle.putString(onVideoPlayFail, "onVideoPlayFail");
								callbacks.onVideoPlayFail(bundle);
							}
							
							@Override
							public void onVideoPlayComplete() {
								Bundle bundle = new Bundle();
								bundle.putString(onVideoPlayComplete, "onVideoPlayComplete");
								callbacks.onVideoPlayComplete(bundle);
							}
							
							@Override
							public void onVideoCallback(boolean arg0) {
							}
						});
			}
			super.onPostExecute(result);

		}
	}
	
	/**
	 * Blocking POST of a form-encoded body to the ads endpoint on HttpUtils.getServer(); call it
	 * off the UI thread, as both callers do. Reply lines are joined without separators, and any
	 * exception yields "" or whatever was read before it.
	 */
	private String sendPostRequet(String param) {
		String url = HttpUtils.getServer() + "/ads_sy_games.php";
		PrintWriter out = null;
		BufferedReader in = null;
		String result = "";
		try {
			URL realUrl = new URL(url);
			URLConnection conn = realUrl.openConnection();
			conn.setRequestProperty("accept", "*/*");
			conn.setRequestProperty("connection", "Keep-Alive");
			conn.setDoOutput(true);
			conn.setDoInput(true);
			out = new PrintWriter(conn.getOutputStream());
			out.print(param);
			out.flush();
			in = new BufferedReader(new InputStreamReader(
					conn.getInputStream(), "UTF-8"));
			String line;
			while ((line = in.readLine()) != null) {
				result += line;
			}

		} catch (Exception e) {
			System.out.println("发送 POST 请求出现异常！" + e);
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * Worker body for a tile click: builds the same id and post body as bannerAnyncTask but always
	 * registers the id with both managers and SponsorPay, whatever types is. AdsType and AdsName
	 * are read when the thread runs, so they reflect the latest click.
	 */
	Runnable runnable2 = new Runnable() {

		@Override
		public void run() {

			Message msg = new Message();
			Bundle datas = new Bundle();
			String AdsID = randInt()
					+ toMD5(user_id
							+ roleID
							+ zoneID
							+ appID
							+ AdsName
							+ AdsType
							+ Gv_UUID.getUniquePsuedoID()
							+ randInt()) + getUnixTime();
			OffersManager.getInstance(activitys).setCustomUserId(AdsID);
			VideoAdManager.getInstance(activitys).setCustomUserId(AdsID);
			try {
				SponsorPay.start(fyberAppId, AdsID, fyberAppToken,
						activitys);
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			String postData = "adsID=" + HttpUtils.encode(AdsID) + "&userID=" + HttpUtils.encode(user_id)
					+ "&roleID=" + HttpUtils.encode(roleID) + "&zoneID=" + HttpUtils.encode(zoneID)
					+ "&appID=" + HttpUtils.encode(appID)
					+ "&extraParams=" + HttpUtils.encode(extraParams) + "&adsName="
					+ HttpUtils.encode(AdsName) + "&adsType=" + HttpUtils.encode(AdsType);

			String reply = sendPostRequet(postData);

			// The reply travels under the key "yongqi", which handler2 reads back.
			datas.putString("yongqi", reply);
			msg.setData(datas);
			handler2.sendMessage(msg);
		}
	};
	
    /**
     * Returns the digest as 32 lowercase hex digits, or "" if MD5 is unavailable.
     */
    public String toMD5(String s){
        String value = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform charset; all of its bytes are hashed.
            md.update(s.getBytes());
            BigInteger i = new BigInteger(1,md.digest());//把md5后的字节数组md.digest()变成BigInteger，1表示是个正数
            value = i.toString(16); //把数组转换成16进制字符串
            // BigInteger drops leading zero nibbles, so a digest starting 0x0a prints as "a..."
            // and is padded back to 32 characters.
            while(value.length() < 32){
                value = "0"+value;
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return value;
    }
	/**
	 * Whole seconds since the epoch, truncated, as a decimal string.
	 */
	public String getUnixTime() {
		long unixTime = System.currentTimeMillis() / 1000L;
		String unixTimeString = Long.toString(unixTime);
		return unixTimeString;
	}

	/**
	 * Creates the dialog lazily and reuses it until hideCustomProgressDialog clears it; it cannot
	 * be cancelled, so each path that shows it must hide it.
	 */
	private void showCustomProgrssDialog() {
		if (m_customProgrssDialog == null) {
			m_customProgrssDialog = GvProgrssDialog.createProgrssDialog(activitys);
		}
		if (m_customProgrssDialog != null) {
			m_customProgrssDialog.show();
			m_customProgrssDialog.setCancelable(false);
		}
	}

	/**
	 * Nulling the reference makes the next show create a new dialog.
	 */
	private void hideCustomProgressDialog() {
		if (m_customProgrssDialog != null) {
			m_customProgrssDialog.dismiss();
			m_customProgrssDialog = null;
		}
	}


	/**
	 * Grid adapter for one tab; getItem and getItemId both return the position, and rows are read
	 * from data directly.
	 */
	class MyAdapter extends BaseAdapter {

		private Context context;
		private ArrayList<HashMap<String, Object>> data;

		private MyAdapter(Context context,
				ArrayList<HashMap<String, Object>> data) {
			this.context= context;
			this.data = data;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Builds a new tile on every call and ignores convertView.
			LinearLayout item = new LinearLayout(context);
			item.setGravity(Gravity.CENTER);
			item.setBackgroundColor(Color.parseColor("#F7F7F7"));
			item.addView(initItem(context));
			// tv and im belong to the tile that initItem just built; a name other than the three
			// below keeps the default ads_adxmi icon set in initItem.
			tv.setText((String) data.get(position).get("name"));
			if (data .get(position).get("name").equals("Adxmi")) {
				im.setBackgroundResource(ResUtils.getResId(context, "ads_adxmi", "drawable"));
			}
			if (data.get(position).get("name").equals("Fyber")) {
				im.setBackgroundResource(ResUtils.getResId(context, "fyber", "drawable"));
			} 
				
			if (data.get(position).get("name").equals("Tapjoy")) {
				im.setBackgroundResource(ResUtils.getResId(context, "ad_tapjoy",
						"drawable"));
			} 
			item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Shown before the worker starts; every branch of handler2 hides it again.
					showCustomProgrssDialog();
					AdsType = (String) data .get(position).get("info");
					AdsName = (String) data .get(position).get("name");
					// The handler is assigned before the worker thread starts, so runnable2 always
					// has it to post its message to. The handler binds to the looper of the
					// thread running onClick, which is the UI thread.
					handler2 = new Handler() {

						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							Bundle da = msg.getData();
							mesg = da.getString("yongqi");

							 // The click branches run only when the server body is exactly
							 // "Success". Every outcome hides the progress dialog, which the user
							 // cannot dismiss (setCancelable(false)).
							 if (AdsType.equals("Download")&& AdsName.equals("Adxmi")&& mesg.equals("Success")) {
								 hideCustomProgressDialog();
								 OffersManager.getInstance(context).showOffersWall();
							 } 
							 else if (AdsType.equals("Download")&& AdsName.equals("Fyber")&& mesg.equals("Success")) {
								 hideCustomProgressDialog();
								 clickedFyber();
							 } 
							 else if (AdsType.equals("Download")&& AdsName.equals("Tapjoy")&& mesg.equals("Success")) {
								// Tapjoy offers have no action here
								hideCustomProgressDialog();
							} 
							else if (AdsType.equals("Video")&& AdsName.equals("Adxmi")&& mesg.equals("Success")) {
								hideCustomProgressDialog();
								VideoAdManager.getInstance(context).showVideo(context,
										new VideoAdListener() {
											
											@Override
											public void onVideoPlayInterrupt() {
												
											}
											
											@Override
											public void onVideoPlayFail() {
												
											}
											
											@Override
											public void onVideoPlayComplete() {
												
											}
											
											@Override
											public void onVideoCallback(
													boolean arg0) {
												
											}
										});
							} else if (AdsType.equals("Video")&& AdsName.equals("Tapjoy")&& mesg.equals("Success")) {
								hideCustomProgressDialog();
							} else {
								hideCustomProgressDialog();
							}
						}
					};
					// One new thread per tap; nothing stops a second tap while the first request
					// is still pending.
					new Thread(runnable2).start();

				}
			});
			return item;
		}
	}
	
	/**
	 * Draws tiles like MyAdapter but without a click listener, and has icons only for "Adxmi" and
	 * "Tapjoy".
	 */
	class MyAdapters extends BaseAdapter {

		private Context context;
		private ArrayList<HashMap<String, Object>> data;

		private MyAdapters(Context context,
				ArrayList<HashMap<String, Object>> data) {
			this.context= context;
			this.data = data;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView,
				ViewGroup parent) {
			LinearLayout item = new LinearLayout(context);
			item.setGravity(Gravity.CENTER);
			item.setBackgroundColor(Color.parseColor("#F7F7F7"));
			item.addView(initItem(context));
			// Same rule as MyAdapter: tv and im must refer to the tile initItem returned on the
			// line above.
			tv.setText((String) data.get(position).get("name"));
			if (data .get(position).get("name").equals("Adxmi")) {
				im.setBackgroundResource(ResUtils.getResId(context, "ads_adxmi", "drawable"));
			}
				
			if (data.get(position).get("name").equals("Tapjoy")) {
				im.setBackgroundResource(ResUtils.getResId(context, "ad_tapjoy",
						"drawable"));
			} 
			return item;
		}
	}
}
