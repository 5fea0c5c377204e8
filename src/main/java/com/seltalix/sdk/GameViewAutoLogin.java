/*
 * Runs a login as soon as the object is constructed, either with a given name and password or as a
 * guest. It reports success to the login callback held by GameviewHandlerUtils. The constructor
 * triggers ad and banner loading, shows a progress dialog, then calls login() or guestLogin().
 * Each network callback hides the dialog and, on a success code, hands the response to runLogin().
 * runLogin() saves the session and credentials with Jack_Save and copies the response data into a
 * Bundle. It then either prompts a repeat guest to bind an account or shows an ad view before
 * calling the success callback.
 */
package com.seltalix.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.seltalix.fragment.GameViewOtherActivity;
import com.seltalix.util.DialogCallback;
import com.seltalix.util.GVAlertDialog;
import com.seltalix.util.GvProgrssDialog;
import com.seltalix.util.Gv_UUID;
import com.seltalix.util.Jack_Save;
import com.seltalix.util.ToastCommom;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GameViewAutoLogin {

	private static final String TAG = "GameViewAutoLogin";
	private final Activity mActivity;
	private GvProgrssDialog m_customProgrssDialog = null;
	private ToastCommom toastCommom;
	/**
	 * Set by the guest login response; decides whether the guest prompt path sends a registration
	 * event or a login event.
	 */
	boolean isFirstGuest=false;
	private Jack_Save save;
	private String imei;

	public GameViewAutoLogin(Activity mActivity, String name, String pwd, Boolean isFirst) {
		this.mActivity = mActivity;
		this.toastCommom = ToastCommom.createToastConfig();
		this.save = new Jack_Save(mActivity);
		// Without an initialised GameviewHandlerUtils nothing else runs: no ads, no progress
		// dialog and no login.
		if (GameviewHandlerUtils.getInstance(mActivity) == null) {
			this.toastCommom.ToastShow(mActivity, "GameviewHandlerUtils is not init!");
			Log.d(TAG,"gv get instance is null");
			return;
		}
		Log.d(TAG,"gameview instance:"+GameviewHandlerUtils.getInstance(mActivity));
		Log.d(TAG,"gameview ApplicationContext:"+mActivity.getApplicationContext());
		// ========= 廣告=======================
		GameviewHandlerUtils.getInstance(mActivity).ad(mActivity.getApplicationContext());
		// ===========BannerInfo==================
		GameviewHandlerUtils.getInstance(mActivity).bannerInfo2(mActivity.getApplicationContext());
		showCustomProgrssDialog();
		// Exactly one of the two branches runs; isFirst is unboxed here, so the Boolean argument
		// must not be null.
		if (!isFirst) {
			login(name, pwd);
		}
		if(isFirst){
			guestLogin();
		}
	}

  private void guestLogin (){
		// The same pseudo device ID is sent as the device identifier for both guest and password
		// logins.
		String imei = Gv_UUID.getUniquePsuedoID();
		GameviewHandlerUtils.getInstance(mActivity)
				.guestLogin(mActivity.getPackageName(), imei,
						new HandlerCallback<JSONObject>() {

							@Override
							public void run(JSONObject response) {
								hideCustomProgressDialog();
								isFirstGuest = true;
								// A null response only closes the progress dialog; unlike login(),
								// no message is shown and no login screen is opened.
								if (response != null) {
									try {
										if (response.getInt("code") == GameviewHandlerUtils.SUCCESS) {
											JSONObject jsonObject = response
													.getJSONObject("data");
											String loginId =  jsonObject.getString("GameLoginID");
											String password = jsonObject.getString("Password");
											// The generated credentials are kept under the guest
											// keys and removed from data, so the Bundle handed to
											// the login callback does not contain them.
											jsonObject.remove("GameLoginID");
											jsonObject.remove("Password");
											save.saveString("guestId",loginId);
											save.saveString("guestPwd",password);
											runLogin(response,loginId,password,false);
										} else {
											toastCommom.ToastShow(mActivity,
													response.getString("message"));
										}
									} catch (Exception e) {
										// Missing keys and errors thrown by runLogin both end here
										// and are shown as a generic data error.
										e.printStackTrace();
										toastCommom
												.ToastShow(
														mActivity,
														LangConfig
																.getInstance()
																.findMessage(
																		"gameview.data.err"));

									}
								}

							}
						});
	}

	private void login(final String userName, final String pwd ) {
		String imei = Gv_UUID.getUniquePsuedoID();

		GameviewHandlerUtils.getInstance(mActivity)
				.login(mActivity.getPackageName(), userName, pwd, imei,
						new HandlerCallback<JSONObject>() {

							@Override
							public void run(JSONObject response) {
								hideCustomProgressDialog();
								try {
									// Every failure path in this callback opens the login screen
									// so the user can enter credentials by hand.
									if(response == null){
										toastCommom
												.ToastShow(
														mActivity,
														LangConfig
																.getInstance()
																.findMessage(
																		"gameview.data.err"));
										startLoginActivty();
									}else if (response.getInt("code") == GameviewHandlerUtils.SUCCESS) {
										runLogin(response , userName , pwd , false);

									} else {
										toastCommom.ToastShow(
												mActivity,
												response.getString("message"));
										startLoginActivty();
									}
								} catch (Exception e) {
									e.printStackTrace();
									// Reports the failure with a fixed label and the exception
									// text before falling back to the login screen.
									GameviewHandlerUtils.PostError("GV\u767b\u9646\u6570\u636e\u8bf7\u6c42\u5931\u8d25", e.toString());
									startLoginActivty();
								}
							}
						});
	}


	/**
	 * Throws JSONException when logIDN or data is missing, and NumberFormatException when
	 * MemberIDN is absent or not a number; both callers catch these. Every call in this file
	 * passes false for fblogin.
	 */
	private void runLogin(JSONObject response , final String userName, final String passWord , final boolean fblogin )throws JSONException {
		final int logIDN = response.getInt("logIDN");
		save.saveString("isFirst","noFirst");
		save.saveInt("logIDN",logIDN);
		Log.d(TAG,"logIDN"+logIDN);
		JsonElement jsonElement = new JsonParser().parse(response
				.getJSONObject("data").toString());
		JsonObject jo = jsonElement.getAsJsonObject();
		final Bundle bundles = new Bundle();
		JsonObject load = jo.getAsJsonObject();
		// Only primitive values are copied, as strings; nested objects, arrays and JSON nulls are
		// skipped. For example, {"LoginID":"a","Level":5} yields LoginID="a" and Level="5".
		for (Map.Entry<String, JsonElement> entry : load.entrySet()) {
			if (entry.getValue().isJsonPrimitive()) {
				bundles.putString(entry.getKey(), entry
						.getValue().getAsString());
				Log.d(TAG,"http getValue:"+ entry.getKey()+"=>"+entry
						.getValue().getAsString());
			}
		}
		SdkConfig.initialIdn(bundles.getString("MemberIDN"));
		bundles.putBoolean("fblogin", fblogin);

		// The fblogin key is cleared here and set only in the else branch, so it records which
		// kind of login succeeded last.
		if (userName != null && passWord != null) {
			save.saveString("id", userName);
			save.saveString("pw", passWord);
			save.removeKey("isLogin");
			save.removeKey("fblogin");
		} else {
			save.saveString("fblogin", "YES");
		}
		//更新Idn
		GameviewHandlerUtils.updateIdn(Integer.parseInt(bundles.getString("MemberIDN")));
		//appsflyer
		if(GameviewHandlerUtils.isAppsflyerFlag()){
			try{
				// A failure to set the AppsFlyer user ID is only logged, so the login still
				// completes.
				AppsFlyerLib.getInstance().setCustomerUserId(bundles.getString("MemberIDN"));
			}catch (Exception e){
				Log.w(TAG,e);
			}
		}
		final String loginId = bundles.getString("LoginID");
		Log.d(TAG,"login Success to return! ");
		save.saveString("GameViewLoginSession", "GameViewLoginSession");
		// Login counter that is raised only in the else branch below, so once a guest passes 3 it
		// stays there.
		int guestCount=save.loadInt("IsGuestThree");

		//訪客帳號登入超過3次，提示綁定帳號

		if((response.has("data") && response.getJSONObject("data").has("IsGuest")
				&& response.getJSONObject("data").getInt("IsGuest") == 1 && guestCount > 3)
				|| (response.getJSONObject("data").has("isGuest")
				&& response.getJSONObject("data").getBoolean("isGuest") && guestCount > 3)){
			// The guest flag is accepted either as IsGuest equal to 1 or as boolean isGuest.
			// Example: a stored count of 3 gives no prompt and saves 4; the next guest login sees
			// 4 > 3 and prompts, without raising the count again.
			GVAlertDialog gVAlertDialog = new GVAlertDialog(mActivity,
					LangConfig.getInstance()
							.findMessage(
									"gameview.hit.guestuser"),
					LangConfig.getInstance()
							.findMessage(
									"guest.bind.go"), LangConfig
					.getInstance()
					.findMessage(
							"guest.game.go"));
			gVAlertDialog
					.showDialog(new DialogCallback() {

						@Override
						public void No(Bundle bundle) {
							// Choosing No continues into the game; the success callback is inside
							// the Runnable handed to showAdView.
							GameviewHandlerUtils.getInstance(mActivity).showAdView(mActivity,
									new Runnable() {

										@Override
										public void run() {
											GameviewHandlerUtils
													.getLoginCallback()
													.onSuccess(bundles);
											// A guest account created by guestLogin reports a
											// registration event to AppsFlyer; otherwise a guest
											// login event is sent.
											if(isFirstGuest){
												Map<String, Object> eventValue = new HashMap<String, Object>();
												eventValue.put("GV_Action", "Register");
												eventValue.put("GV_Type ", "GV");
												eventValue.put("GV_ID", userName);
												eventValue.put("GV_IDN", SdkConfig.getIdn());
												AppsFlyerLib.getInstance()
														.trackEvent(mActivity, "GV_Reg", eventValue);
											}else{
												GameviewHandlerUtils
														.doevent(mActivity, "Login","Guest",userName,SdkConfig.getIdn());
											}


											if(GameviewHandlerUtils.isShowIcon())
												toastCommom
														.ToastShow(
																mActivity,
																String.format(LangConfig
																				.getInstance()
																				.findMessage(
																						"gameview.login.success"),
																		loginId));

										}
									});
						}

						@Override
						public void Yes(Bundle bundle) {
							// Choosing Yes opens the binding screen instead, and this path does
							// not call the login success callback.
							Intent intent = new Intent(
									mActivity,
									GameViewOtherActivity.class);
							intent.putExtra("Action", "Binding");
							mActivity
									.startActivityForResult(
											intent,
											0);
						}
					});
		}else{
			// Non-guest logins raise the counter as well.
			save.saveInt("IsGuestThree",guestCount+1);
			GameviewHandlerUtils.getInstance(mActivity).showAdView(mActivity,new Runnable() {

				@Override
				public void run() {
					GameviewHandlerUtils.getLoginCallback().onSuccess(bundles);
					// Stays GV in this file, because every call to runLogin passes false for
					// fblogin.
					String loginType = "GV"; // GV || fb
					if (fblogin)
						loginType = "fb";

					GameviewHandlerUtils
							.doevent(mActivity, "Login",loginType,userName,SdkConfig.getIdn());


					if(GameviewHandlerUtils.isShowIcon())
						toastCommom
								.ToastShow(
										mActivity,
										String.format(LangConfig
														.getInstance()
														.findMessage(
																"gameview.login.success"),
												loginId));

				}
			});
			}

		}


	private void startLoginActivty() {
		Intent intent = new Intent(mActivity,
				GV_Login_Activity.class);
		mActivity.startActivity(intent);

	}

	private void showCustomProgrssDialog() {
		// Created lazily and reused until it is hidden.
		if (m_customProgrssDialog == null) {
			m_customProgrssDialog = GvProgrssDialog.createProgrssDialog(mActivity);
		}

		if (m_customProgrssDialog != null) {
			m_customProgrssDialog.show();
			m_customProgrssDialog.setCancelable(true);
		}
	}

	private void hideCustomProgressDialog() {
		if (m_customProgrssDialog != null) {
			m_customProgrssDialog.dismiss();
			// Cleared so that a second hide does nothing and a later show builds a fresh dialog.
			m_customProgrssDialog = null;
		}
	}

}
