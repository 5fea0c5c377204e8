/*
 * Builds three AlertDialogs over the given Activity. Each is shown first, and its whole window
 * content is then replaced with a layout looked up by name through ResUtils. showDialog and
 * showPayDialog offer two buttons that dismiss and call Yes or No, plus a close button that
 * dismisses with no callback. showLoginDialog runs a three-second countdown and then calls Yes, or
 * No when the stored "isLogin" value equals "YES"; its switch button writes that value before
 * opening GV_Login_Activity. Every handler dismisses through the dialog field, which each show
 * call overwrites, and the shared key listener keeps BACK from closing any of these dialogs.
 */
package com.seltalix.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltalix.sdk.GV_Login_Activity;
import com.seltalix.sdk.GameviewHandlerUtils;
import com.seltalix.sdk.LangConfig;

public class GVAlertDialog {

	private AlertDialog dialog;
	private Activity activity;
	private String title, mYes, mNo, timeC;
	/**
	 * Holds the isLogin value that the login dialog's switch button writes and its countdown
	 * reads.
	 */
	private Jack_Save save ;
	public GVAlertDialog(Activity activity,String title,String yes,String no) {
		this.activity = activity;
		this.title = title;
		this.mYes = yes;
		this.mNo = no;
		save = new Jack_Save(activity);
	}
	public  void showDialog(final DialogCallback dialogCallback) {
		// Created without content. The custom layout is set only after show() because the
		// AlertDialog installs its own layout when first shown, which would replace anything set
		// earlier.
		dialog = new AlertDialog.Builder(activity, ResUtils.getResId(activity, "MyDialogStyle","style")).create(); // 创建AlertDialog对象

		// Neither a touch outside nor BACK (through keylistener) can close it, so it ends only
		// through one of its three buttons.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnKeyListener(keylistener);
		if(!dialog.isShowing()){
			dialog.show();
		}
		// 关键在下面的两行,使用window.setContentView,替换整个对话框窗口的布局
		Window window = dialog.getWindow();
		window.setContentView(ResUtils.getResId(activity, "view_alertdialog", "layout"));
		TextView tv_title = (TextView) window.findViewById(ResUtils.getResId(activity, "txt_msg","id"));
		/*
		 * 设置文字内容
		 */
		tv_title.setText(title);

		// The Yes text and callback go on the btn_neg view, and the No ones on btn_pos.
		Button tv_confirm = (Button) window.findViewById(ResUtils.getResId(activity, "btn_neg","id"));
		Button tv_cancel = (Button) window.findViewById(ResUtils.getResId(activity, "btn_pos","id"));
		/*
		 * 第一个按钮设置
		 */
		tv_confirm.setText(mYes);
		// Closing here reports nothing, so the caller receives neither Yes nor No.
		Button button = (Button) window.findViewById(ResUtils.getResId(activity, "guest_close","id"));

		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		tv_confirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				dialogCallback.Yes(null);
			}
		});
		/*
		 * 第二个按钮设置
		 */
		tv_cancel.setText(mNo);
		tv_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				dialogCallback.No(null);
			}
		});
		// Set after the content so the window spans the screen width and wraps its height.
		window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT); 
		window.setGravity(Gravity.CENTER); // 此处可以设置dialog显示的位置
	}
	/**
	 * Static and shared by every dialog here. BACK events with repeat count 0, which covers the
	 * normal press and its release, are consumed so the dialog is not cancelled; long-press
	 * repeats and all other keys fall through to default handling.
	 */
	public static OnKeyListener keylistener = new OnKeyListener() {
		public boolean onKey(DialogInterface dialog, //
				int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (event.getRepeatCount() == 0) {
					return true;
				}
			}
			return false;
		}
	};

	/**
	 * 自动登录界面
	 * @param userId
	 * @param dialogCallback 回掉结果
	 */
	public void showLoginDialog(String userId,final DialogCallback dialogCallback) {
		// Uses the default theme, unlike the other two dialogs, and has no close button, so it
		// ends only when the countdown finishes.
		dialog = new AlertDialog.Builder(activity).create(); // 创建AlertDialog对象
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnKeyListener(keylistener);
		dialog.show();
		// 关键在下面的两行,使用window.setContentView,替换整个对话框窗口的布局
		Window window = dialog.getWindow();
		window.setContentView(ResUtils.getResId(activity, "gv_login_toast", "layout"));
		final TextView text = (TextView) window.findViewById(ResUtils.getResId(activity, "login_text","id"));
		TextView userName = (TextView) window.findViewById(ResUtils.getResId(activity, "UserName","id"));
		userName.setText(userId);
		ImageView mImageView= (ImageView) window.findViewById(ResUtils.getResId(activity, "login_iv","id"));
		Button cancel = (Button) window.findViewById(ResUtils.getResId(activity, "login_cancel","id"));
		cancel.setText(LangConfig.getInstance().findMessage("Switching"));
		mImageView.setBackgroundResource(ResUtils.getResId(activity, "gv_logo", "drawable"));
		// Ticks each second for 3000 ms; the shown number is truncated, so a tick with 2999 ms
		// left reads 2s.
		CountDownTimer countDownTimer =new CountDownTimer(3000 * 1, 1000) {
			public void onTick(long millisUntilFinished) {
				text.setText(millisUntilFinished / 1000 + "s "+LangConfig.getInstance().findMessage("will.login"));}

			// The switch button does not stop this timer, so onFinish still runs after a switch
			// press: it sends Yes unless isLogin reads YES, in which case it sends No.
			public void onFinish() {
				dialog.dismiss();
				if(!save.loadString("isLogin").equals("YES")){
					dialogCallback.Yes(null);	
				}else{
					dialogCallback.No(null);	
				}}}.start(); 
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Written before opening the login screen so that the pending onFinish reports No;
				// the dialog itself stays up until the timer ends.
				save.saveString("isLogin", "YES");
				activity.startActivity(new Intent(activity, GV_Login_Activity.class));
			}
		});

		window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT); 
		window.setGravity(Gravity.CENTER);
	}
	/**
	 * 选择支付方式dialog
	 * @param dialogCallback 回掉结果
	 */
	public void showPayDialog(final DialogCallback dialogCallback) {
		// Same build order as showDialog; the google button maps to Yes and the other button to
		// No.
		dialog = new AlertDialog.Builder(activity, ResUtils.getResId(activity, "MyDialogStyle","style")).create(); // 创建AlertDialog对象
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnKeyListener(keylistener);
		if(!dialog.isShowing()){
			dialog.show();
		}
		// 关键在下面的两行,使用window.setContentView,替换整个对话框窗口的布局
		Window window = dialog.getWindow();
		window.setContentView(ResUtils.getResId(activity, "gv_select_pay", "layout"));
		Button pay_close = (Button) window.findViewById(ResUtils.getResId(activity, "pay_close","id"));
		TextView title =  (TextView) window.findViewById(ResUtils.getResId(activity, "title","id"));
		title.setText(LangConfig.getInstance().findMessage("selectpay"));
		Button google = (Button) window.findViewById(ResUtils.getResId(activity, "google","id"));
		google.setText(LangConfig.getInstance().findMessage("googlepay"));
		Button other = (Button) window.findViewById(ResUtils.getResId(activity, "other","id"));
		other.setText(LangConfig.getInstance().findMessage("otherpay"));
		ImageView imageView = (ImageView) window.findViewById(ResUtils.getResId(activity, "gv_logo_3","id"));
		// The logo is hidden when GameviewHandlerUtils reports that icons are off.
		if(!GameviewHandlerUtils.isShowIcon()){
			imageView.setVisibility(View.GONE);
		}
		// Closing reports nothing to the callback.
		pay_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		google.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				dialogCallback.Yes(null);
			}
		});
		other.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				dialogCallback.No(null);
			}
		});
		window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT); 
		window.setGravity(Gravity.CENTER); // 此处可以设置dialog显示的位置
	}

}
