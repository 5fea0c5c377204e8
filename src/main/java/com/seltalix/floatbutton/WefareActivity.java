/*
 * Shows a dialog-like panel with the user's picture and name, a grid of buttons and a grid of news
 * items, all filled from one floatInfo request. onCreate reads the values that
 * FloatWindowWefareView put in the intent, picks a layout and locked orientation from "ori", sizes
 * and centers the window, binds the views in initView, then sends the request. Its callback fills
 * the header, builds buttonData from "data" and newsData from "data2", and tapping a news item
 * opens its newsContent in a web window. The static small floating layout is hidden while this
 * activity is resumed and shown again when it finishes or is destroyed.
 */
package com.seltalix.floatbutton;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltalix.sdk.GameviewHandlerUtils;
import com.seltalix.sdk.HandlerCallback;
import com.seltalix.util.ResUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WefareActivity extends Activity {

    private ImageView userIcon;
    private ImageView close;
    private TextView user_name;

    private GridView wefare_avd_item;
    
    private TextView wefare_go;
    private GridView wefare_board_item;
    private List<HashMap<String,Object>> buttonData;
    private List<HashMap<String,Object>> newsData;
    /**
     * Created in initView; loadImage needs it, so initView must run before any image load.
     */
    private AsnycImageLoader loader=null;
    private static WindowManager mWindowManager;
    AdapterButton adapter;
    private AdapterList lvAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setFinishOnTouchOutside(false);
        
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // getExtras returns null for an intent without extras, so this activity must be started
        // with the Bundle built by the popup.
        final int idn = bundle.getInt("idn");
        final String language = bundle.getString("language");
        final String zoneId = bundle.getString("zoneId");
        final String roleid = bundle.getString("roleid");
        final String SDK_SecretKEY = bundle.getString("SDK_SecretKEY");
        final Boolean isWifi = bundle.getBoolean("isWifi");
        final  int ori = bundle.getInt("ori");
        // Only 1 (landscape) and 2 (portrait) set a content view; initView reads views from that
        // layout, so ori must be one of these.
        if(ori == 1){
              setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
              setContentView(ResUtils.getResId(getApplicationContext(), "float_wefare_my", "layout"));
        }else if(ori == 2){
              setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
              setContentView(ResUtils.getResId(getApplicationContext(), "float_wefare", "layout"));
        }
        
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        android.view.WindowManager.LayoutParams p = getWindow().getAttributes();
        // The window is 80% of the display height and 90% of its width, truncated; on a 1080 by
        // 1920 display that gives 972 wide by 1536 high.
        p.height = (int) (d.getHeight() * 0.8);
        p.width = (int) (d.getWidth() * 0.9);
        getWindow().setAttributes(p);
        getWindow().setGravity(Gravity.CENTER);
        initView();
        
        GameviewHandlerUtils.getInstance().floatInfo(idn, language, zoneId, roleid, SDK_SecretKEY,isWifi,new HandlerCallback<JSONObject>(){

        @Override
        public void run(JSONObject object) {
            List<HashMap<String, Object>> buttonList = new ArrayList<HashMap<String, Object>>();
            List<HashMap<String, Object>> newsList = new ArrayList<HashMap<String, Object>>();
            // A missing or mistyped key throws a JSONException, which is only printed; views
            // already updated stay as they are, so a bad "data2" still leaves the header and
            // button grid filled.
            try {
                loadImage(userIcon,object.getString("ProfilePicture"), ResUtils.getResId(WefareActivity.this, "user_icon", "id"));
                user_name.setText(object.getString("UserName"));
                user_name.setTextColor(Color.parseColor("#FFFFFF"));
                JSONArray array=object.getJSONArray("data"); 
                for(int i=0;i<array.length();i++){
                    JSONObject JsonObject=array.getJSONObject(i);
                    HashMap<String,Object> map=new HashMap<String,Object>();
                    map.put("myUrl",JsonObject.getString("ButtonLink"));
                    map.put("name",JsonObject.getString("ButtonName"));
                    map.put("picImg",JsonObject.getString("ButtonImage"));
                    map.put("type", JsonObject.getInt("ButtonType"));
                    buttonList.add(map);
                    // A new adapter is set after each item, so after the loop the grid shows the
                    // whole list; with an empty "data" array no adapter is set and the grid stays
                    // empty.
                    buttonData = buttonList;
                    adapter=new AdapterButton(WefareActivity.this,buttonData);
                    wefare_avd_item.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
                JSONArray arrays = object.getJSONArray("data2");
                    for (int i = 0; i < arrays.length(); i++) {
                        JSONObject JsonObject = arrays.getJSONObject(i);
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("NewsThumb", JsonObject.getString("NewsThumb"));
                        map.put("subject", JsonObject.getString("subject"));
                        map.put("newsContent", JsonObject.getString("newsContent"));
                        newsList.add(map);
                        newsData = newsList;
                        lvAdapter = new AdapterList(WefareActivity.this,newsData);
                        wefare_board_item.setAdapter(lvAdapter);
                        // The listener reads newsData at click time, and newsData is the same
                        // newsList being filled, so position indexes the full list even though the
                        // listener is set again on each pass.
                        wefare_board_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> main_list, View arg1, int position, long paramLong) {
                            FloatWindowWebViews.getInstence().showWebWindow(WefareActivity.this,arg1,newsData.get(position).get("newsContent").toString());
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
     * Views are looked up by resource name through ResUtils, so the layout chosen in onCreate must
     * contain every id named here.
     */
    private void initView() {
        loader = new AsnycImageLoader();
        userIcon = (ImageView) findViewById(ResUtils.getResId(getApplicationContext(), "user_icon", "id"));
        close = (ImageView) findViewById(ResUtils.getResId(getApplicationContext(), "close", "id"));
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                WefareActivity.this.finish();
                FloatWindowSmallView.smallWindowLayout.setVisibility(View.VISIBLE);
            }
        });
        user_name = (TextView) findViewById(ResUtils.getResId(getApplicationContext(), "user_name", "id"));
        // The cast requires wefare_avd_item to be an UnScrollGridView in the layout.
        wefare_avd_item = (UnScrollGridView) findViewById(ResUtils.getResId(getApplicationContext(), "wefare_avd_item", "id"));
        
        
        wefare_avd_item.setVerticalSpacing(6);
        wefare_avd_item.setHorizontalSpacing(6);

        wefare_go = (TextView) findViewById(ResUtils.getResId(getApplicationContext(), "wefare_go", "id"));
        wefare_board_item = (GridView) findViewById(ResUtils.getResId(getApplicationContext(), "wefare_board_item", "id"));
        wefare_board_item.setVerticalSpacing(6);
        
        // Transparent selectors stop both grids from drawing the default press highlight.
        wefare_avd_item.setSelector(new ColorDrawable(Color.TRANSPARENT));
        wefare_board_item.setSelector(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * view.findViewById returns view itself when its id matches, which is how onCreate passes
     * userIcon with its own id. A non-null result from the loader is shown at once; otherwise
     * imageLoaded sets the image later.
     */
    public void loadImage(View view, String ImageUrl, int imageId) {
         final ImageView imageView = (ImageView) view.findViewById(imageId);
         Drawable cacheImage = loader.loadDrawable(ImageUrl, new AsnycImageLoader.ImageCallback() {

             @Override
             public void imageLoaded(Drawable imageDrawable) {
                 imageView.setImageDrawable(imageDrawable);
           }
        });
        if (cacheImage != null) {
             imageView.setImageDrawable(cacheImage);
        }
   }
    private static WindowManager getWindowManager(Context context) {
        if (mWindowManager == null) {
            mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        return mWindowManager;
    }

	/**
	 * Hides the floating button every time the activity comes to the front, including after
	 * returning from another screen.
	 */
	@Override
	protected void onResume() {
		FloatWindowSmallView.smallWindowLayout.setVisibility(View.GONE);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		FloatWindowSmallView.smallWindowLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Restores the floating button as soon as finish is called rather than waiting for onDestroy;
	 * the close button and onDestroy set the same visibility again, which changes nothing further.
	 */
	@Override
	public void finish() {
		super.finish();
		FloatWindowSmallView.smallWindowLayout.setVisibility(View.VISIBLE);
	}
}
