/*
 * Shows a focusable drop-down menu beside the floating button, built from one of two layouts
 * chosen by side, whose two entries open WefareActivity or CloseActivity. showPopupWindow tints
 * the shared static small-window layout, inflates the menu, and wires both entries to hide that
 * layout, dismiss the popup and start the target activity as a new task. The orientation, and for
 * the first entry the account values, travel in a Bundle. Dismissing the popup sets the small
 * window background alpha to 180. The popup is kept in a static field so the click listeners can
 * dismiss it.
 */
package com.seltalix.floatbutton;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.seltalix.util.ResUtils;

public class FloatWindowWefareView {

    static FloatWindowWefareView myPopu;
    static PopupWindow popupWindow;
    static PopupWindow popupWindow2;
    private LinearLayout lin;
    private LinearLayout stopService; 
    /**
     * Static, so getInstence can build a new instance from the context of the last constructor
     * call; getInstence needs the constructor to have run first, or the context it passes on is
     * null.
     */
    private static Context contexts;
    public static Button help;
    private ScrollView sc;
    public FloatWindowWefareView(Context context) {
         contexts = context;
    }

    public static FloatWindowWefareView getInstence() {
        myPopu = new FloatWindowWefareView(contexts);
        return myPopu;
    }
    private LayoutInflater inflater;
    /**
     * The contexts parameter shadows the static field, so the listeners below start activities
     * through the context passed here.
     */
    public void showPopupWindow(final Context contexts, View parent, final int orientation, int x, int y,final int idn,final String language,final String zoneId,final String roleid,final String SDK_SecretKEY,final Boolean isWifi,boolean isLeft) {
        View contentView = null;
  FloatWindowSmallView.smallWindowLayout.setBackgroundResource(ResUtils.getResId(contexts, "blue_1", "drawable"));
        inflater = LayoutInflater.from(contexts);
        // Exactly one of the two checks matches, so contentView always holds one of the two
        // layouts before it is read.
        if(isLeft){
        contentView = inflater.inflate(ResUtils.getResId(contexts, "float_window_big", "layout"), null);
        }
        if(!isLeft){
        contentView = inflater.inflate(ResUtils.getResId(contexts, "float_window_big_right", "layout"), null);
        }
        
        lin = (LinearLayout) contentView
                .findViewById(ResUtils.getResId(contexts, "jack", "id"));
        // The last argument makes the popup focusable, so it takes key input while shown.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        
        stopService=(LinearLayout) contentView.findViewById(ResUtils.getResId(contexts, "jack2", "id"));
        stopService.setOnClickListener(new View.OnClickListener(){
        
            @Override
            public void onClick(View v) {
                FloatWindowSmallView.smallWindowLayout.setVisibility(View.GONE);
                FloatWindowWefareView.popupWindow.dismiss();
                Intent intents = new Intent(contexts, CloseActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("ori", orientation);
                intents.putExtras(bundle);
                // FLAG_ACTIVITY_NEW_TASK is needed because contexts may not be an Activity.
                intents.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                contexts.startActivity(intents);
            }
         });
        help = (Button) contentView
                .findViewById(ResUtils.getResId(contexts, "help", "id"));
        
        lin.setOnClickListener(new View.OnClickListener() {
           
            @Override
            public void onClick(View arg0) {
                FloatWindowSmallView.smallWindowLayout.setVisibility(View.GONE);
                FloatWindowWefareView.popupWindow.dismiss();
                Intent intent = new Intent(contexts, WefareActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("ori", orientation);
                bundle.putInt("idn", idn);
                bundle.putString("language", language);
                bundle.putString("zoneId", zoneId);
                bundle.putString("roleid", roleid);
                bundle.putString("SDK_SecretKEY", SDK_SecretKEY);
                bundle.putBoolean("isWifi", isWifi);
                intent.putExtras(bundle);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                contexts.startActivity(intent);
            }
        });
        popupWindow.setTouchable(true);
        popupWindow.update();
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                FloatWindowSmallView.smallWindowLayout.getBackground().setAlpha(180);
            }
        });
        // Returning false leaves every touch to the popup's normal handling.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // On older platform versions a focusable PopupWindow needs a background set before it
        // closes on an outside touch or the back key.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // x and y offset the popup from the bottom-left corner of parent.
        popupWindow.showAsDropDown(parent, x, y);
    }
}
