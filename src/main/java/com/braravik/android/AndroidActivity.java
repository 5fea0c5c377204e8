/*
 * Forwards each Activity lifecycle callback, plus activity results and new intents, to
 * AdaptEntryHelper.invokeAdaptEntryMethod. Each call passes an event constant and the AdaptData
 * shared through the application object. onCreate registers this activity with the application,
 * stores itself in AdaptData.activity and loads pay data before the create event is sent. Every
 * forwarded call catches any exception, prints it and finishes the activity. onPause and onResume
 * update activityPaused before dispatching, so handlers see the new state.
 */
package com.braravik.android;

import static com.valnetec.entertainment.fatalrace.AdaptData.Event.*;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.valnetec.entertainment.fatalrace.AdaptData;
import com.valnetec.entertainment.fatalrace.AdaptEntryHelper;
import com.valnetec.entertainment.fatalrace.CustomerServiceActivity;
import com.valnetec.entertainment.fatalrace.FatalRaceApplication;
import com.valnetec.entertainment.fatalrace.PayData;

public class AndroidActivity extends AndroidBaseActivity
{
	private AdaptData mAdaptData;
	public AdaptData getAdaptData()
	{
		return mAdaptData;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		
		// The tag is read from resources before super.onCreate, so the first log line comes before
		// any base-class setup.
		String TAG = getResources().getString(com.gv.racer.R.string.log_tag);
		Log.d(TAG, "androidactivity  onCreate begin");	
		super.onCreate(savedInstanceState);
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//防止屏幕黑屏

		FatalRaceApplication app = FatalRaceApplication.getApp();
		// mAdaptData must be set here, because every later lifecycle method dereferences it.
		mAdaptData = app.getAdaptData();
		app.addActivity(this);
		mAdaptData.activity = this;
		try {
			// Pay data is loaded before the create event so handlers can read payData. A failure
			// in either step finishes the activity.
			mAdaptData.payData = PayData.readPayData(this);
			AdaptEntryHelper.invokeAdaptEntryMethod(Event_Activity_onCreate,mAdaptData,this);
		} catch (Exception e ) {
			e.printStackTrace();
			finish();
		}
		Log.d(TAG, "androidactivity  onCreate end");
	}

	@Override
	protected void onStart() {
		super.onStart();
		try{
			AdaptEntryHelper.invokeAdaptEntryMethod(Event_Activity_onStart,mAdaptData,this);
		} catch (Exception e ) {
			e.printStackTrace();
			finish();
		}
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		// Set before dispatch so the onPause handler already sees the paused flag as true.
		mAdaptData.activityPaused = true;
		try{
			AdaptEntryHelper.invokeAdaptEntryMethod(Event_Activity_onPause,mAdaptData,this);
		} catch (Exception e ) {
			e.printStackTrace();
			finish();
		}
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		mAdaptData.activityPaused = false;
		try{
			AdaptEntryHelper.invokeAdaptEntryMethod(Event_Activity_onResume,mAdaptData,this);
		} catch (Exception e ) {
			e.printStackTrace();
			finish();
		}
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		try{
			// onDestroy, onStop and onRestart pass only the shared data, not this activity.
			AdaptEntryHelper.invokeAdaptEntryMethod(Event_Activity_onDestroy,mAdaptData);
		} catch (Exception e ) {
			e.printStackTrace();
			finish();
		}
	}
	
	public void startCustomerServiceActivity(){
		Intent intent = new Intent(AndroidActivity.this,CustomerServiceActivity.class);
		startActivity(intent);
	}
	
	 /**
	  * Declared native, so its body must come from a loaded native library.
	  */
	 public static native void initGameSettings(boolean landscape, String licensefile
		    ,String serverSignFile, String languagefile, boolean committext);
	 
	 @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 super.onActivityResult(requestCode, resultCode, data);
		 try{
			// Request code, result code and result intent are forwarded unchanged after the base
			// class has handled them.
			AdaptEntryHelper.invokeAdaptEntryMethod(Event_Activity_onActivityResult,mAdaptData,requestCode,resultCode,data);
		}  catch (Exception e ) {
			e.printStackTrace();
			finish();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		try{
			AdaptEntryHelper.invokeAdaptEntryMethod(Event_Activity_onStop,mAdaptData);
		}  catch (Exception e ) {
			e.printStackTrace();
			finish();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		try{
			AdaptEntryHelper.invokeAdaptEntryMethod(Event_Activity_onRestart,mAdaptData);
		}  catch (Exception e ) {
			e.printStackTrace();
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		try{
			AdaptEntryHelper.invokeAdaptEntryMethod(Event_Activity_onNewIntent,mAdaptData,intent);
		}  catch (Exception e ) {
			e.printStackTrace();
			finish();
		}
	}
}
