/*
 * A draggable floating button that follows the finger and snaps to the left or right screen edge
 * on release. Raw touch y is reduced by the status bar height so that mParams.x and mParams.y
 * track the window's top-left corner. setParams must be called with the window's layout params
 * before any move or release event arrives. A release at the exact press point counts as a tap and
 * opens FloatWindowWefareView's popup on the side of the chosen edge. Each new instance overwrites
 * the static smallWindowLayout and size fields, which other classes read.
 */
package com.seltalix.floatbutton;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.seltalix.sdk.DensityUtil;
import com.seltalix.sdk.ScreenUtils;
import com.seltalix.util.ResUtils;

import java.lang.reflect.Field;

public class FloatWindowSmallView extends LinearLayout {
	
	public static RelativeLayout smallWindowLayout;
	// 记录小悬浮窗的宽度
	public static int windowViewWidth;
	// 记录小悬浮窗的高度
	public static int windowViewHeight;
	// 记录系统状态栏的高度
	private static int statusBarHeight;
	// 用于更新小悬浮窗的位置
	private WindowManager windowManager;
	// 小悬浮窗的参数
	private WindowManager.LayoutParams mParams;
	// 记录当前手指位置在屏幕上的横坐标值
	private float xInScreen;
	// 记录当前手指位置在屏幕上的纵坐标值
	private float yInScreen;

	/**
	 * Press position on screen, compared with the release position to tell a tap from a drag.
	 */
	private float xDownInScreen;

	private float yDownInScreen;

	// 记录手指按下时在小悬浮窗的View上的横坐标的值
	private float xInView;
	// 记录手指按下时在小悬浮窗的View上的纵坐标的值
	private float yInView;
	private boolean isPressed;
	public static ImageView logo;
	int orientation;
	Context context;
	int idn;
	String language;
	String zoneId;
	String roleid;
	String SDK_SecretKEY;
	Boolean isWifi;

	public FloatWindowSmallView(Context context,int idn ,int orientation,String language,String zoneId,String roleid, String SDK_SecretKEY ,Boolean isWifi) {
		super(context);
		this.orientation = orientation;
		this.context = context;
		this.idn = idn;
		this.language = language;
		this.zoneId = zoneId;
		this.roleid = roleid;
		this.SDK_SecretKEY = SDK_SecretKEY;
		this.isWifi = isWifi;
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		LayoutInflater.from(context).inflate(ResUtils.getResId(context, "float_windowa_small", "layout"), this);
		smallWindowLayout = (RelativeLayout) findViewById(ResUtils.getResId(context, "small_window_layout", "id"));
		// 60dp square, converted to pixels for the current screen density.
		windowViewWidth = DensityUtil.dip2px(context, 60);
		windowViewHeight = DensityUtil.dip2px(context, 60);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			isPressed = true;
			xInView = event.getX();// 按下时 获取到小悬浮窗的位置
			yInView = event.getY();
			xDownInScreen = event.getRawX();
			yDownInScreen = event.getRawY() - getStatusBarHeight();
			xInScreen = event.getRawX();
			yInScreen = event.getRawY() - getStatusBarHeight();
			break;
		case MotionEvent.ACTION_MOVE:
			xInScreen = event.getRawX();
			yInScreen = event.getRawY() - getStatusBarHeight();
			updateViewPosition();
			break;
		case MotionEvent.ACTION_UP:
			isPressed = false;
			xInView = event.getX();
			yInView = event.getY();
			xInScreen = event.getRawX();
			yInScreen = event.getRawY() - getStatusBarHeight();
			// Example: on a screen 1080 pixels wide, a release at x 400 snaps left to x 0 and one
			// at x 700 snaps right; a release at exactly 540 matches neither branch and leaves the
			// window where it was dragged.
			if (xInScreen < ScreenUtils.getScreenW() / 2) {
				mParams.x = 0;//回归位置
				mParams.y = (int) (yInScreen - yInView);//悬浮高度生成
				if (xInView != 0 && yInView != 0 && mParams.x == 0) {
					if ((yInView - xInView > 15)) {
					}
				}
				windowManager.updateViewLayout(this, mParams);
				// Exact float equality: any movement between press and release makes it a drag, so
				// the popup is not shown.
				if (xDownInScreen == xInScreen && yDownInScreen == yInScreen) {
					FloatWindowWefareView.getInstence().showPopupWindow(context,smallWindowLayout.getRootView(),orientation, DensityUtil.dip2px(getContext(), 60), -DensityUtil.dip2px(getContext(), 50), idn,language,zoneId,roleid,SDK_SecretKEY,isWifi,true);
				}
			} else if (xInScreen > ScreenUtils.getScreenW() / 2) {
				if (xInView != 0 && yInView != 0 && xInView - yInView > 8) {
				}
				// Sets x to the full screen width to push the window to the right edge.
				mParams.x = ScreenUtils.getScreenW();
				mParams.y = (int) (yInScreen - yInView);
				windowManager.updateViewLayout(this, mParams);
				if (xDownInScreen == xInScreen && yDownInScreen == yInScreen ) {
					// On the right side the popup x offset is minus two button widths (-120dp)
					// instead of plus one, and the last flag is false.
					FloatWindowWefareView.getInstence().showPopupWindow(context,smallWindowLayout.getRootView(),orientation, -DensityUtil.dip2px(getContext(), 60) * 2, -DensityUtil.dip2px(getContext(), 50), idn,language,zoneId,roleid,SDK_SecretKEY,isWifi,false);
				}
			}
			break;
		default:
			break;
		}
		// Always consumes the event so that move and up events keep arriving after the down.
		return true;
	}

	public void setParams(WindowManager.LayoutParams params) {
		mParams = params;
	}

	/**
	 * 更新小悬浮窗在屏幕中的位置。
	 */
	private void updateViewPosition() {
		mParams.x = (int) (xInScreen - xInView);
		mParams.y = (int) (yInScreen - yInView);
		windowManager.updateViewLayout(this, mParams);
	}


	private int getStatusBarHeight() {
		// The height is looked up once and cached in the static field; if reflection fails the
		// field stays 0 and the lookup is tried again on the next call.
		if (statusBarHeight == 0) {
			try {
				@SuppressWarnings("rawtypes")
				Class c = Class.forName("com.android.internal.R$dimen");
				@SuppressWarnings("unchecked")
				Object o = c.newInstance();
				@SuppressWarnings("unchecked")
				Field field = c.getField("status_bar_height");
				@SuppressWarnings("unchecked")
				int x = (Integer) field.get(o);
				statusBarHeight = getResources().getDimensionPixelSize(x);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return statusBarHeight;
	}

}
