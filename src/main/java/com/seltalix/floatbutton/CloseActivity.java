/*
 * Shows a confirmation dialog for the floating button with two choices. Cancel closes the dialog,
 * while exit removes the small floating window and stops FloatWindowService. onCreate sizes the
 * window from the "ori" extra, then initView looks up the three text views and fills them from
 * LangConfig messages. Both cancel and onDestroy make FloatWindowSmallView.smallWindowLayout
 * visible again, so that static layout must already exist when this activity opens.
 */
package com.seltalix.floatbutton;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.seltalix.sdk.LangConfig;
import com.seltalix.util.ResUtils;

public class CloseActivity extends Activity{

	private TextView messageText;
	private TextView cancelButton;
	private TextView exitButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setFinishOnTouchOutside(false); 
		setContentView(ResUtils.getResId(getApplicationContext(), "dialog_close", "layout"));
		Intent intent = getIntent();
		// getExtras is read without a null check, so the starting intent must carry an "ori" int;
		// values other than 1 and 2 leave the window at its default size.
		int ori = intent.getExtras().getInt("ori");
		WindowManager m = getWindowManager();
		if (ori == 1) {
			Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
			android.view.WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
			// Example: on a 1080x1920 display, ori 1 gives a window 432 pixels wide and 768 high.
			p.height = (int) (d.getHeight() * 0.4);   //高度设置为屏幕的0.4
			p.width = (int) (d.getWidth() * 0.4);    //宽度设置为屏幕的0.4
			getWindow().setAttributes(p);     //设置生效
			getWindow().setGravity(Gravity.CENTER);
		} else if(ori == 2) {
			Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
			android.view.WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
			// Example: on the same 1080x1920 display, ori 2 gives 594 pixels wide and 384 high.
			p.height = (int) (d.getHeight() * 0.2);   //高度设置为屏幕的0.2
			p.width = (int) (d.getWidth() * 0.55);    //宽度设置为屏幕的0.55
			getWindow().setAttributes(p);     //设置生效
			getWindow().setGravity(Gravity.CENTER);
		}
		initView();
	}
	private void initView() {
		messageText = (TextView) findViewById(ResUtils.getResId(getApplicationContext(), "message_close", "id"));
		cancelButton = (TextView) findViewById(ResUtils.getResId(getApplicationContext(), "back", "id"));
		exitButton = (TextView) findViewById(ResUtils.getResId(getApplicationContext(), "close_back", "id"));
		messageText.setText(LangConfig.getInstance().findMessage("dialog_message"));
		messageText.setTextSize(20);
		cancelButton.setTextSize(20);
		cancelButton.setText(LangConfig.getInstance().findMessage("gameview.cannel"));
		cancelButton.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				finish();
				FloatWindowSmallView.smallWindowLayout.setVisibility(View.VISIBLE);
			}
		});
		exitButton.setTextSize(20);
		exitButton.setText(LangConfig.getInstance().findMessage("gameview.exit"));
		exitButton.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				Intent stopFloatedBallService = new Intent(CloseActivity.this, FloatWindowService.class);
				// The window is removed first, then the service is stopped; while the service
				// runs, its refresh task would create the window again.
				FloatMyWindowManager.removeSmallWindow(getApplicationContext());
				stopService(stopFloatedBallService);
				finish();
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs however the activity ends, including after exit, so the layout is set visible even
		// when its window has just been removed.
		FloatWindowSmallView.smallWindowLayout.setVisibility(View.VISIBLE);
	}
}
