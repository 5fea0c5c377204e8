/*
 * Shows a full-screen popup over a translucent grey backdrop with a two-row list of ad actions.
 * Row 0 opens the offers wall and row 1 plays a video ad. The constructor builds the view tree and
 * the popup once, and showAdsWall shows that same popup centred. initAdxmi sets up the ad managers
 * with user_id, and setCallbackAdsWall supplies the callback that each dismissal calls. MyAdapter
 * builds the rows from the maps in getData.
 */
package com.seltalix.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltalix.util.ResUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.adxmi.android.AdManager;
import net.adxmi.android.os.OffersManager;
import net.adxmi.android.video.VideoAdListener;
import net.adxmi.android.video.VideoAdManager;

public class WQ_SDK {

	Context context = null;
	RelativeLayout views = null;
	String user_id;
	PopupWindow popupWindowDialog = null;
	WQ_Callback_AdsWall callbackAdsWall;
	/**
	 * Row maps from getData, read by MyAdapter by position.
	 */
	private List<Map<String, Object>> data;
	/**
	 * These point at the views of the row built most recently; initItem assigns them and getView
	 * fills them right after.
	 */
	ImageView im;
	TextView tv1;
	TextView tv2;
	@SuppressWarnings("deprecation")
	public WQ_SDK(final Context context, String user_id) {
		this.context = context;
		this.user_id = user_id;
		views = new RelativeLayout(context);
		views.setLayoutParams(new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		views.setPadding(0, 90, 0, 90);
		views.setBackgroundColor(Color.parseColor("#ABABAB"));
		// An alpha of 100 out of 255 makes the grey backdrop partly see-through.
		views.getBackground().setAlpha(100);

		views.addView(initListView(context));
		// Tapping the backdrop dismisses the popup and notifies callbackAdsWall, which the caller
		// sets with setCallbackAdsWall before the popup is shown.
		views.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindowDialog.dismiss();
				callbackAdsWall.dismissAdsWall();
			}
		});
		// FILL_PARENT in both directions covers the screen, and the true flag makes the popup
		// focusable.
		popupWindowDialog = new PopupWindow(views,
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);

	}

	/**
	 * 初始化 adxmi 广告的 id/secret
	 *
	 * @param AppID
	 * @param AppSecret
	 */
	public void initAdxmi(String AppID, String AppSecret) {
		// AdManager gets the app credentials before the offers and video managers are used; both
		// managers then get the same user_id.
		AdManager.getInstance(context).init(AppID, AppSecret);
		OffersManager.getInstance(context).onAppLaunch();
		VideoAdManager.getInstance(context).requestVideoAd();
		OffersManager.getInstance(context).setCustomUserId(user_id);
		VideoAdManager.getInstance(context).setCustomUserId(user_id);
		OffersManager.setUsingServerCallBack(true);
		VideoAdManager.setUsingServerCallBack(true);
	}

	/**
	 * A nested copy of the top-level interface with the same method. Inside WQ_SDK this nested
	 * type hides the top-level one, so the callbackAdsWall field and setCallbackAdsWall use it.
	 */
	public interface WQ_Callback_AdsWall {
		void dismissAdsWall();
	}

	/** The callback that closing the popup calls. */
	public void setCallbackAdsWall(WQ_Callback_AdsWall callbackAdsWall) {
		this.callbackAdsWall = callbackAdsWall;
	}

	/**
	 * v only anchors the popup to a window; Gravity.CENTER with offsets 0,0 centres it.
	 */
	public void showAdsWall(View v) {
		popupWindowDialog.showAtLocation(v,
				Gravity.CENTER, 0, 0);
	}

	@SuppressLint("NewApi")
	private RelativeLayout initListView(Context context) {
		// A 900-pixel-wide box centred both ways inside the backdrop, holding the list.
		RelativeLayout jack = new RelativeLayout(context);
		jack.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				900, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		jack.setPadding(0, 30, 0, 30);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		jack.setBackgroundResource(ResUtils.getResId(context,
				"rounded_background", "drawable"));
		jack.setLayoutParams(params);
		final ListView lv = new ListView(context);
		lv.setLayoutParams(new LayoutParams(900,
				LayoutParams.WRAP_CONTENT));
		// data must be set before the adapter is attached, because getCount reads it.
		data = getData(context);
		MyAdapter adapter = new MyAdapter(context);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions follow getData's order: 0 is "Downlaod & Run" (offers wall), and 1,
				// the only other row, plays a video. The video listener methods are empty, so no
				// video outcome is reported here.
				if (position == 0) {
					OffersManager.getInstance(context).showOffersWall();
				} else {
					VideoAdManager.getInstance(context).showVideo(context,
							new VideoAdListener() {

								@Override
								public void onVideoPlayFail() {

								}

								@Override
								public void onVideoPlayComplete() {

								}

								@Override
								public void onVideoCallback(boolean callback) {

								}

								@Override
								public void onVideoPlayInterrupt() {

								}
							});
				}
			}

		});
		jack.addView(lv);

		return jack;
	}

	/**
	 * Builds a 900-pixel row with a 180-pixel icon column holding a 160x160 image and a vertical
	 * column of two single-line texts, and stores those three views in im, tv1 and tv2.
	 */
	private LinearLayout initItem(Context context) {
		LinearLayout linearLayout = new LinearLayout(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				900, LayoutParams.WRAP_CONTENT);
		linearLayout.setLayoutParams(layoutParams);
		linearLayout.setGravity(Gravity.CENTER_VERTICAL);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout iconLayout = new LinearLayout(context);
		LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
				180, LayoutParams.MATCH_PARENT);
		iconLayout.setLayoutParams(iconParams);
		iconLayout.setPadding(25, 0, 0, 0);
		linearLayout.addView(iconLayout);

		im = new ImageView(context);
		im.setLayoutParams(new LayoutParams(160, 160));
		im.setBackgroundResource(ResUtils.getResId(context, "ads_adxmi",
				"drawable"));
		iconLayout.addView(im);
		LinearLayout textLayout = new LinearLayout(context);
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		textLayout.setLayoutParams(textParams);
		textLayout.setOrientation(LinearLayout.VERTICAL);
		textLayout.setPadding(15, 20, 0, 0);
		linearLayout.addView(textLayout);
		tv1 = new TextView(context);
		tv1.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		tv1.setMaxLines(1);
		tv1.setTextColor(Color.parseColor("#000000"));
		tv1.setText("Adxmi");
		tv1.setTextSize(17);
		textLayout.addView(tv1);
		tv2 = new TextView(context);
		tv2.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		tv2.setMaxLines(1);
		tv2.setTextColor(Color.parseColor("#000000"));
		tv2.setText("GameView");
		tv2.setTextSize(17);
		textLayout.addView(tv2);
		return linearLayout;
	}

	/**
	 * Returns two maps with keys img, title and info; their order sets the positions onItemClick
	 * checks.
	 */
	private List<Map<String, Object>> getData(Context context) {
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("img", ResUtils.getResId(context, "ads_adxmi", "drawable"));
		map.put("title", "Adxmi");
		map.put("info", "Downlaod & Run");
		data.add(map);
		Map<String, Object> map1 = new HashMap<String, Object>();
		map1.put("img", ResUtils.getResId(context, "ads_adxmi", "drawable"));
		map1.put("title", "Adxmi");
		map1.put("info", "Watch Videos");
		data.add(map1);

		return data;
	}

	class MyAdapter extends BaseAdapter {
		Context context;

		private MyAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the row's map.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is built on every call and convertView is not reused. The fields set by
			// initItem are then filled, so position 1 shows "Adxmi" over "Watch Videos".
			RelativeLayout item = new RelativeLayout(context);
			item.addView(initItem(context));
			im.setBackgroundResource((Integer) data.get(position).get("img"));
			tv1.setText((String) data.get(position).get("title"));
			tv2.setText((String) data.get(position).get("info"));
			// Tapping the icon closes the popup the same way a tap on the backdrop does.
			im.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					popupWindowDialog.dismiss();
					callbackAdsWall.dismissAdsWall();
				}
			});
			return item;
		}
	}

}
