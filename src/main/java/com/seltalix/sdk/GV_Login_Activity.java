/*
 * Login screen of the SDK that offers account, guest, Facebook and Google sign-in and reports the
 * outcome to the login callback held by GameviewHandlerUtils. Each route shows the progress dialog
 * and sends a request through the GameviewHandlerUtils instance. On a success code the response
 * goes to runLogin, which flattens its data into a Bundle and saves credentials and counters in
 * the Jack_Save store. runLogin may then ask a guest to bind the account; otherwise it shows an
 * ad, finishes and passes the bundle to onSuccess. Register, settings, password reset and binding
 * run in GameViewOtherActivity and come back through onActivityResult, which may start a login or
 * prefill the form; Facebook and Google sign-in results also pass through it. The back key reports
 * onCancel instead.
 */
package com.seltalix.sdk;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.seltalix.fragment.GameViewOtherActivity;
import com.seltalix.util.DialogCallback;
import com.seltalix.util.GVAlertDialog;
import com.seltalix.util.GvProgrssDialog;
import com.seltalix.util.Gv_UUID;
import com.seltalix.util.Jack_Save;
import com.seltalix.util.ResUtils;
import com.seltalix.util.ToastCommom;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 注册登录界面，主要包括游客登录跟账号登录两种方式
 */
public class GV_Login_Activity extends FragmentActivity implements View.OnClickListener {
	private ImageView gvlogo;

	private static final String TAG = "GameViewLogin";
	
	// 登录按钮
	private Button loginButton;
	/**
	 * Resource id resolved by name in initView; onClick matches the clicked view's id against this
	 * and the other id fields below to choose an action.
	 */
	private int loginResId;
	
	// 设置按钮
	private TextView loginSeting;
	private int settingId;
	private LinearLayout settingButton;

	
	// 游客登录按钮
	private Button guestButton;
	private int guestLoginId;
	
	// Google登录按钮
	private ImageView googleButton;
	private int googleLoginId;
	
	// 注册按钮
	private TextView regButton;
	private int regResId;
	
	// 忘记密码按钮
	private TextView resectPw;
	private int resectPwid;
	
	// facebook登录按钮
	private ImageView facebookButton;
	private int facebookImgId;

	//进度条
	private GvProgrssDialog m_customProgrssDialog;
	private GVAlertDialog jackAlertDialog;
	/**
	 * Created in onCreate before any Facebook login can start; onActivityResult forwards unclaimed
	 * results to it so the LoginManager can deliver them to fblogincb.
	 */
	private CallbackManager callbackManager;
	private ToastCommom toastCommom;
	/**
	 * Key-value store shared by every login path: saved account id and pw, guest credentials,
	 * device id, logIDN and the IsGuestThree counter all go through it.
	 */
	private Jack_Save save;
	
	// 窗口高宽
	private int height=0;
	/**
	 * Screen size in pixels, filled in initView and used only to size the MYjack container.
	 */
	private int width=0;
	
	// 横屏竖屏设置
	private LinearLayout MYjack;
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView below, otherwise the platform
		// throws, so title removal and the fullscreen flags come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);    
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
				WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		
		// The Facebook SDK is initialised and the callback manager created before the layout is
		// inflated, so both exist before any click can start a Facebook login.
		FacebookSdk.sdkInitialize(getApplicationContext());
		callbackManager = CallbackManager.Factory.create();
		// The layout, like every view id in this class, is looked up by name through ResUtils
		// rather than by a compiled constant.
		setContentView(ResUtils.getResId(this,"gameview_loginxss", "layout"));
		initView();
	}

	/**
	 * @Parameter
	 * @Description 初始化界面
	 * @Return
	 */
	private void initView() {
		// The store is created first because later lines read saved credentials from it.
		save = new Jack_Save(this);

		// 目前的屏幕方向
		int ori = SdkConfig.getOrientation();
		
		/**
		 * 获取窗口的高宽
		 */
		DisplayMetrics displaymetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		height=displaymetrics.heightPixels;
		width=displaymetrics.widthPixels;

		toastCommom = ToastCommom.createToastConfig();
		MYjack=(LinearLayout) findViewById(ResUtils.getResId(this, "MYjack", "id"));
		
		// 游客登录
		this.guestLoginId = ResUtils.getResId(this,"user_login_guest", "id");
		this.guestButton = (Button) this.findViewById(guestLoginId);
		this.guestButton.setText(LangConfig.getInstance().findMessage("guest.login"));
		this.guestButton.setOnClickListener(this);
		
		// Each optional entry point (guest, Facebook, Google, logo) is hidden when its
		// GameviewHandlerUtils flag is off; the click listener stays registered, but a gone view
		// receives no clicks.
		if(!GameviewHandlerUtils.isShowGuestLogin()){
			guestButton.setVisibility(View.GONE);
		}
		// Orientation 1 sizes the MYjack container to 80% of the width and 40% of the height,
		// orientation 2 to 60% by 70%; on a 1080x1920 display with orientation 1 that is 864x768.
		// Any other value keeps the layout's own size.
		if (ori==1) {
			MYjack.setLayoutParams(new LinearLayout.LayoutParams(width*8/10, height*4/10));
		}else if (ori==2) {
			MYjack.setLayoutParams(new LinearLayout.LayoutParams(width*6/10, height*7/10));
			}
		// 忘记密码
		resectPwid = ResUtils.getResId(this,"text", "id");
		resectPw = (TextView) this.findViewById(resectPwid);
		resectPw.setOnClickListener(this);
		resectPw.setText(LangConfig.getInstance().findMessage("gameview.hit.forgetpwd"));
		
		// 登录按钮
		this.loginResId = ResUtils.getResId(this,"user_login", "id");
		this.loginButton = (Button) this.findViewById(loginResId);
		this.loginButton.setOnClickListener(this);
		this.loginButton.setText(LangConfig.getInstance().findMessage("gameview.login"));

		this.regResId = ResUtils.getResId(this,"zhuce", "id");
		this.regButton = (TextView) this.findViewById(regResId);
		this.regButton.setText(LangConfig.getInstance().findMessage("gameview.reg"));
		this.regButton.setOnClickListener(this);
		
		// 已保存的账号跟密码
		String id = save.loadString("id");
		String pw = save.loadString("pw");

		// 账号登录信息填写
		EditText userName = (EditText) findViewById(ResUtils.getResId(this, "ed_user_name", "id"));
		EditText pwd = (EditText) findViewById(ResUtils.getResId(this, "ed_user_pwd", "id"));
		userName.setText(id);
		pwd.setText(pw);
		userName.setHintTextColor(Color.GRAY);
		userName.setHint(LangConfig.getInstance().findMessage("gameview.hit.userName"));
		pwd.setHintTextColor(Color.GRAY);
		pwd.setHint(LangConfig.getInstance().findMessage("gameview.hit.pwd"));

		// facebook登录按钮
		this.facebookImgId = ResUtils.getResId(this,"user_login_fb", "id");
		this.facebookButton = (ImageView) this.findViewById(facebookImgId);
		this.facebookButton.setOnClickListener(this);
		if(!GameviewHandlerUtils.isShowFacebook()){
			facebookButton.setVisibility(View.GONE);
		}
		
		// 谷歌登录按钮
		this.googleLoginId = ResUtils.getResId(this,"user_login_google", "id");
		this.googleButton = (ImageView) this.findViewById(googleLoginId);
		this.googleButton.setOnClickListener(this);
		if(!GameviewHandlerUtils.isGoogle_show()){
			googleButton.setVisibility(View.GONE);
		}
		
		// 设置按钮
		loginSeting= (TextView) findViewById(ResUtils.getResId(this, "login_setting", "id"));
		loginSeting.setText(LangConfig.getInstance().findMessage("loginSetting"));
		this.settingId = ResUtils.getResId(this,"gv_setting", "id");
		this.settingButton = (LinearLayout) this.findViewById(settingId);
		this.settingButton.setOnClickListener(this);
		
		gvlogo = (ImageView) this.findViewById(ResUtils.getResId(this,"gv_logo_login", "id"));
		
		// 是否显示logo
		if(!GameviewHandlerUtils.isShowIcon()){
			gvlogo.setVisibility(View.GONE);
		}
		// The instance check runs only after every view is wired; with no instance the screen
		// shows a toast and finishes, skipping the ad and banner requests below, which call
		// methods on that instance.
		if(GameviewHandlerUtils.getInstance(GV_Login_Activity.this)==null){
			toastCommom.ToastShow(GV_Login_Activity.this, "GameviewHandlerUtils is not init!");
			Log.d("GameViewLogin", "gv get instance is null");
			finish();
			return;
		}
		Log.d("GameViewLogin", "gameview instance:"+GameviewHandlerUtils.getInstance(GV_Login_Activity.this));
		Log.d("GameViewLogin", "gameview ApplicationContext:"+getApplicationContext());
		// 获取广告信息
		GameviewHandlerUtils.getInstance(GV_Login_Activity.this).ad(this.getApplicationContext());
		GameviewHandlerUtils.getInstance(GV_Login_Activity.this).bannerInfo2(this.getApplicationContext());
	}

	/**
	 * @Parameter view 当前按钮
	 * @Description 按钮跳转
	 */
	@Override
	public void onClick(View view) {
		// Each branch compares the clicked id with the ids resolved in initView. The form fields
		// are read at click time, so text filled in by onActivityResult is what gets sent.
		if(loginResId==view.getId()){
			EditText userName = (EditText) findViewById(ResUtils.getResId(this, "ed_user_name", "id"));
			EditText pwd = (EditText) findViewById(ResUtils.getResId(this, "ed_user_pwd", "id"));
			login(userName.getEditableText().toString(), pwd.getEditableText()
						.toString());
		}else if(guestLoginId==view.getId()){
			// Passes the stored guest credentials; guestLogin decides whether to reuse them or
			// request a new guest account.
			guestLogin(save.loadString("guestId"), save.loadString("guestPwd"));
			Log.d(TAG, "login with guestId:"+save.loadString("guestId"));
		}else if(facebookImgId==view.getId()){
			facebookLogin();
		}else if(googleLoginId==view.getId()){
			googleLogin();
		}else if(regResId==view.getId()){
			// Register, Setting and Forget all open GameViewOtherActivity with request code 0 and
			// differ only in the Action extra; what they send back is handled in onActivityResult.
			Intent intent = new Intent(GV_Login_Activity.this,
					GameViewOtherActivity.class);
			intent.putExtra("Action", "Reg");
			startActivityForResult(intent, 0);
		}else if (settingId == view.getId()) {
			Intent intent = new Intent(GV_Login_Activity.this,
					GameViewOtherActivity.class);
			intent.putExtra("Action", "Setting");
			startActivityForResult(intent, 0);
		}else if (resectPwid == view.getId()) {
			Intent intent = new Intent(GV_Login_Activity.this,
					GameViewOtherActivity.class);
			intent.putExtra("Action", "Forget");
			startActivityForResult(intent, 0);
		}
		
	}


	/**
	 * Google登录
	 */
	private void googleLogin() {
		// The dialog is hidden by googleCallBack once the server answers, or in the catch below if
		// reading the account throws.
		showCustomProgrssDialog();
		GameviewHandlerUtils.getGoogleCalls(this).startConnect(new GoogleCalls.GoogleAccountCallback(){

			@Override
			public void postGoogleAccount(GoogleCalls.GoogleAccount account) {
				try {
					String googleid = account.getId();
					String name = account.getDisplayName();
					String email = account.getEmail();
					Log.i(TAG, "---" + googleid + "---" + name + "---" + email);
					googleCallBack(googleid, email, name);
				} catch (Exception e) {
					toastCommom.ToastShow(GV_Login_Activity.this,
							LangConfig.getInstance().findMessage("gameview.data.err"));
					hideCustomProgressDialog();
				}
				
			}}, null);
	}
	
	/**
	 * facebook登录
	 */
	private void facebookLogin() {
		Log.d(TAG, "facebook login start");
		showCustomProgrssDialog();
		
		// A current, unexpired token skips the Facebook login screen: a LoginResult is built from
		// it and fed straight into fblogincb, as if the login UI had just succeeded.
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		if(accessToken!=null && !accessToken.isExpired()){  
			fblogincb.onSuccess(new LoginResult(accessToken, accessToken.getPermissions(),
					accessToken.getDeclinedPermissions()));
		}else{  
	        LoginManager loginManager = LoginManager.getInstance();
	        // The callback is registered on callbackManager before the login starts; the result
	        // reaches fblogincb only after onActivityResult forwards it to callbackManager.
	        loginManager.registerCallback(callbackManager,fblogincb);
			loginManager.logInWithReadPermissions(this, Arrays.asList("email", "public_profile", "user_friends","user_status"));
		} 		
	}


	/**
	 * 游客登录
	 * @param id
	 * @param pw
	 */
	private void guestLogin(final String id, final String pw) {
		// Both stored guest values must be non-null and non-empty to be reused as an ordinary
		// account login; otherwise a new guest account is requested for this device.
		if(id!=null && id.length()>0 && pw!=null && pw.length()>0){
			login(id, pw);
		}else{
			showCustomProgrssDialog();
			String deviceId = save.loadString("deviceId");
			// With a saved device id equal to the empty string, the pseudo id from Gv_UUID is used
			// instead, or an empty string if that returns null; colons are then removed either way
			// before the id is sent.
			if("".equals(deviceId)){
				String imei = Gv_UUID.getUniquePsuedoID();
				StringBuffer sb = new StringBuffer();
				if(imei != null) {
					Log.d(TAG,"device imei:"+imei);
					sb.append(imei);
				}
				deviceId = sb.toString();
			}
			deviceId = deviceId.replace(":", "");
			GameviewHandlerUtils.getInstance(GV_Login_Activity.this).guestLogin(getPackageName(), deviceId, new HandlerCallback<JSONObject>() {

				@Override
				public void run(JSONObject result) {
					try {
						if(result == null) {
							Toast.makeText(GV_Login_Activity.this, LangConfig.getInstance().findMessage("gameview.data.err"), Toast.LENGTH_LONG).show();
						} else {
							// On success the server-issued GameLoginID and Password are saved as
							// guestId and guestPwd, so the next guest click takes the login path
							// above. They are also removed from data so runLogin does not copy
							// them into the bundle handed to the login callback.
							if(result.getInt("code") == GameviewHandlerUtils.SUCCESS) {
								JSONObject jsonObject = result.getJSONObject("data");
								String uuid = jsonObject.getString("GameLoginID");
								String pwd = jsonObject.getString("Password");
								jsonObject.remove("GameLoginID");
								jsonObject.remove("Password");
								save.saveString("guestId", uuid);
								save.saveString("guestPwd", pwd);
								runLogin(result,uuid,pwd,false);
							} else  {
								toastCommom.ToastShow(GV_Login_Activity.this, result.getString("message"));

							}
						}
					} catch (Exception ex) {
						ex.printStackTrace();
						toastCommom.ToastShow(GV_Login_Activity.this,
								LangConfig.getInstance().findMessage("gameview.data.err"));

					}
					// Runs after every branch, errors included; runLogin may already have hidden
					// the dialog, and hiding twice is harmless because hideCustomProgressDialog
					// checks and clears the field.
					hideCustomProgressDialog();
				}
			});
			
		}
	}

	
	/**
	 * 登录
	 * @param userName
	 * @param pwd
	 */
	private void login(final String userName, final String pwd) {
		// Blank or whitespace-only values are rejected with a toast before any request and before
		// the dialog is shown; values that pass are sent untrimmed.
		if (userName == null || userName.trim().length() == 0 ) {
			toastCommom.ToastShow(GV_Login_Activity.this,LangConfig.getInstance().findMessage("gameview.username.not.empty"));
			return;
		}
		if (pwd == null || pwd.trim().length() == 0) {
			toastCommom.ToastShow(GV_Login_Activity.this, LangConfig.getInstance().findMessage("gameview.password.not.empty")); 
			return;
		}
		showCustomProgrssDialog();
		// The device pseudo id is sent to the server together with the credentials.
		String imei = Gv_UUID.getUniquePsuedoID();
		Log.d(TAG, "login: " + imei);
		
		GameviewHandlerUtils.getInstance(GV_Login_Activity.this).login(getPackageName(), userName, pwd, imei, new HandlerCallback<JSONObject>() {

			@Override
			public void run(JSONObject result) {
				try {
					if(result==null){
						hideCustomProgressDialog();
						toastCommom.ToastShow(GV_Login_Activity.this,LangConfig.getInstance().findMessage("gameview.data.err")); 
					}else {
						// Only a code equal to GameviewHandlerUtils.SUCCESS counts; runLogin then
						// hides the dialog itself, so this branch does not.
						if(result.getInt("code") == GameviewHandlerUtils.SUCCESS) {
							runLogin(result, userName, pwd, false);
						}else{
							toastCommom.ToastShow(GV_Login_Activity.this,result.getString("message"));
							hideCustomProgressDialog();
						}
					}
				} catch (Exception e) {
					// Any exception, including a JSONException or NumberFormatException thrown
					// from runLogin, hides the dialog and reports the error through PostError
					// without a toast.
					e.printStackTrace();
					hideCustomProgressDialog();
					GameviewHandlerUtils.PostError("GV登陆数据请求失败", e.toString());
				}
			}
		});
	}


	/**
	 * 登录成功之后
	 * @param result 服务器返回的信息
	 * @param userName 用户名
	 * @param passWord 密码
	 * @param fblogin 是否第三方登录
	 * @throws JSONException
	 */
	private void runLogin(JSONObject result,final String userName, final String passWord,final boolean fblogin) throws JSONException {
		// Shared end point of every successful login. It stores the first-run marker and logIDN,
		// which is read from the top level of the response beside data, not from inside it.
		save.saveString("isFirst", "noFirst");
		final int logIDN = result.getInt("logIDN");
		save.saveInt("logIDN", logIDN);
		Log.d(TAG, "logIDN" + logIDN);
		// The data object is re-parsed with Gson so each entry can be checked. Only primitive
		// values are copied into the bundle as strings, so nested objects, arrays and JSON nulls
		// are left out; for data with MemberIDN 12, LoginID a and a nested Extra object, the
		// bundle gets MemberIDN "12" and LoginID "a".
		JsonElement jsonElement = new JsonParser().parse(result.getJSONObject("data").toString());
		//获取JsonObject对象
		JsonObject jo=jsonElement.getAsJsonObject();
		
		final Bundle bundles = new Bundle();
		Set<Map.Entry<String, JsonElement>> jsonset=jo.getAsJsonObject().entrySet();
		for(Map.Entry<String, JsonElement> je:jsonset){
			if(je.getValue().isJsonPrimitive()){
				bundles.putString(je.getKey(), je.getValue().getAsString());
				Log.d(TAG, "http getValue:"+je.getKey()+"=>"+je.getValue().getAsString());
			}
		}
		// MemberIDN must be present and numeric: the parseInt below throws NumberFormatException
		// otherwise, which stops the login here and falls to the caller's catch.
		SdkConfig.initialIdn(bundles.getString("MemberIDN"));
		bundles.putBoolean("fblogin", fblogin);
		
		// Platform logins pass null credentials, so only the fblogin flag is stored and the saved
		// id and pw stay as they were; account and guest logins overwrite them and clear isLogin
		// and fblogin.
		if (userName == null || passWord == null) {
			save.saveString("fblogin", "YES");
		} else {
			save.saveString("id", userName);
			save.saveString("pw", passWord);
			save.removeKey("isLogin");
			save.removeKey("fblogin");
		}
		if(GameviewHandlerUtils.isAppsflyerFlag()){
			try{
				AppsFlyerLib.getInstance().setCustomerUserId(bundles.getString("MemberIDN"));
			} catch(Exception e){
				Log.w(TAG, e);
			} 
		}
		Log.d(TAG, "MemberIDN: "+bundles.getString("MemberIDN"));
		GameviewHandlerUtils.updateIdn(Integer.parseInt(bundles.getString("MemberIDN")));
		
		final String loginId = bundles.getString("LoginID");
		Log.d(TAG, "login Success to return! ");
		save.saveString("GameViewLoginSession", "GameViewLoginSession");
		hideCustomProgressDialog();
		// IsGuestThree counts logins that did not show the guest prompt. A guest login with a
		// stored count of 4 shows the bind prompt; with 3 it takes the else branch and stores 4.
		// The counter is not advanced while the prompt is shown, so once it passes 3, every guest
		// login prompts.
		int guestCount = save.loadInt("IsGuestThree");
		Log.d(TAG, "login Success to return! "+guestCount);
		// A guest is recognised either by an integer IsGuest equal to 1, checked only for
		// non-platform logins, or by a boolean isGuest that is true, checked for any login; the
		// two keys differ only in case.
		if ((!fblogin && result.has("data") && result.getJSONObject("data").has("IsGuest") && result.getJSONObject("data").getInt("IsGuest")==1 && guestCount >3)||(result.getJSONObject("data").has("isGuest") && result.getJSONObject("data").getBoolean("isGuest") && guestCount >3)) {
			final GVAlertDialog dialog = new GVAlertDialog(GV_Login_Activity.this, LangConfig.getInstance().findMessage("gameview.hit.guestuser"),
					LangConfig.getInstance().findMessage("guest.bind.go"),
					LangConfig.getInstance().findMessage("guest.game.go"));
			dialog.showDialog(new DialogCallback() {

				@Override
				public void Yes(Bundle args) {
					// Binding opens in GameViewOtherActivity and this screen stays open; a BIND
					// result is then handled in onActivityResult.
					Intent intent = new Intent(GV_Login_Activity.this,
							GameViewOtherActivity.class);
					intent.putExtra("Action", "Binding");
					startActivityForResult(intent, 0);
				}

				@Override
				public void No(Bundle args) {
					// Declining binding shows an ad first; only when its runnable runs is this
					// screen finished and the bundle delivered to the login callback, with the
					// event logged as a Guest login.
					GameviewHandlerUtils.getInstance(GV_Login_Activity.this).showAdView(GV_Login_Activity.this, new Runnable() {
						
						@Override
						public void run() {
							GV_Login_Activity.this.finish();
							GameviewHandlerUtils.getLoginCallback().onSuccess(bundles);
							GameviewHandlerUtils.doevent(GV_Login_Activity.this, "Login","Guest", userName, SdkConfig.getIdn());
							if(GameviewHandlerUtils.isShowIcon()){
								toastCommom.ToastShow(GV_Login_Activity.this,String.format(LangConfig.getInstance().findMessage("gameview.login.success"), loginId));
							}
						}
					});
				}
			});
		} else {
			save.saveInt("IsGuestThree", guestCount+1);
			// Path without the prompt: the ad is shown, then the screen closes and the login
			// callback receives the bundle. The event type is FB for any platform login, Google
			// included, and GV otherwise.
			GameviewHandlerUtils.getInstance(GV_Login_Activity.this).showAdView(GV_Login_Activity.this, new Runnable() {
				
				@Override
				public void run() {
					GV_Login_Activity.this.finish();
					GameviewHandlerUtils.getLoginCallback().onSuccess(bundles);
					String loginType = "GV";
					if(fblogin){
						loginType = "FB";
					}
					GameviewHandlerUtils.doevent(GV_Login_Activity.this, "Login",loginType, userName, SdkConfig.getIdn());
					if(GameviewHandlerUtils.isShowIcon()){
						toastCommom.ToastShow(GV_Login_Activity.this,String.format(LangConfig.getInstance().findMessage("gameview.login.success"), loginId));
					}
				}
			});
		}
	}


	/**
	 * facebook登录返回的信息
	 * @param facebookId
	 * @param token
	 */
	private void facebookCallBack(String facebookId, String email,String thumb,String token){
		// Sends the Facebook id, e-mail, picture URL and access token to the server as a facebook
		// platform login; on success runLogin is called with null credentials and fblogin true.
		String imei = Gv_UUID.getUniquePsuedoID();
		GameviewHandlerUtils.getInstance(this).platformlogin(getPackageName(), facebookId, email, "facebook", imei, thumb, token, new HandlerCallback<JSONObject>() {

			@Override
			public void run(JSONObject result) {
				try {
					if(result==null){
						toastCommom.ToastShow(GV_Login_Activity.this,LangConfig.getInstance().findMessage("gameview.data.err")); 
					}else {
						if(result.getInt("code") == GameviewHandlerUtils.SUCCESS) {
							// MemberIDN is applied before runLogin in its own try, so a failure
							// here is only logged and does not stop the login; runLogin reads
							// MemberIDN again from the bundle.
							int idn = result.getJSONObject("data").getInt("MemberIDN");
							Log.d(TAG, "facebook idn:"+idn);
							
							try{
								GameviewHandlerUtils.updateIdn(idn);
								Log.d(TAG, "facebook idn:"+GameviewHandlerUtils.getIdn());
							}catch(Exception e){
								Log.w(TAG, e);
							}
							
							try {
								runLogin(result, null, null, true);
							} catch (JSONException e) {
								// Only JSONException is caught here; any other exception from
								// runLogin reaches the outer catch, which shows the same toast.
								Log.w(TAG, e);
								toastCommom.ToastShow(GV_Login_Activity.this,LangConfig.getInstance().findMessage("gameview.data.err"));
							}
						}else{
							toastCommom.ToastShow(GV_Login_Activity.this,result.getString("message"));
						}
					}
				} catch (Exception e) {
					Log.d(TAG,String.valueOf(e.getMessage()));
					e.printStackTrace();
					
					toastCommom.ToastShow(GV_Login_Activity.this,LangConfig.getInstance().findMessage("gameview.data.err")); 
				}
				// Reached after any server answer or exception, so the progress dialog is closed
				// here.
				hideCustomProgressDialog();
			}
		});
	}
	
	/**
	 * Same flow as facebookCallBack for a Google account, sent as a google platform login with no
	 * picture URL and no token; the MemberIDN update and runLogin steps behave the same way.
	 */
	private void googleCallBack(String googleid, String email,String name){
		String imei = Gv_UUID.getUniquePsuedoID();
		
		
		
		GameviewHandlerUtils.getInstance(this).platformlogin(getPackageName(), googleid, email, "google", imei, null, null,new HandlerCallback<JSONObject>() {

			@Override
			public void run(JSONObject result) {
				try {
					if(result==null){
						toastCommom.ToastShow(GV_Login_Activity.this,LangConfig.getInstance().findMessage("gameview.data.err")); 
					}else {
						if(result.getInt("code") == GameviewHandlerUtils.SUCCESS) {
							int idn = result.getJSONObject("data").getInt("MemberIDN");
							Log.d(TAG, "facebook idn:"+idn);
							try{
								GameviewHandlerUtils.updateIdn(idn);
								Log.d(TAG, "facebook idn:"+GameviewHandlerUtils.getIdn());
							}catch(Exception e){
								Log.w(TAG, e);
							}
							
							try {
								runLogin(result, null, null, true);
							} catch (JSONException e) {
								Log.w(TAG, e);
								toastCommom.ToastShow(GV_Login_Activity.this,LangConfig.getInstance().findMessage("gameview.data.err"));
							}
						}else{
							toastCommom.ToastShow(GV_Login_Activity.this,result.getString("message"));
						}
					}
				} catch (Exception e) {
					Log.d(TAG,String.valueOf(e.getMessage()));
					e.printStackTrace();
					
					toastCommom.ToastShow(GV_Login_Activity.this,LangConfig.getInstance().findMessage("gameview.data.err")); 
				}
				// Closes the dialog opened in googleLogin whatever the server returned.
				hideCustomProgressDialog();
			
		}});
	}
	// 回调函数
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request and result codes are not checked; the extras alone pick the branch, and every
		// GameViewOtherActivity screen returns through here.
		Log.d(TAG, "login Activiy:"+data);
		if (data != null && data.getStringExtra("Login_Json") != null) {
			try {
				// The Login_Json string is parsed only to check that it is valid JSON; the login
				// itself uses Login_Id and Login_Pw, and an invalid string skips the login.
				new JSONObject(data.getStringExtra("Login_Json"));
				login(data.getStringExtra("Login_Id"),
						data.getStringExtra("Login_Pw"));
			} catch (JSONException e) {
				Log.d(TAG,e.getMessage());
				e.printStackTrace();
			}
		} else if (data != null && data.getBooleanExtra("BIND", false)) {
			// the guest was bound: log in with the id and password that the bind saved
			login(save.loadString("id"), save.loadString("pw"));
		} else if (data != null && data.getStringExtra("Login_RestPwd") != null) {
			// After a password reset the new credentials are written to the data SharedPreferences
			// file in private mode and placed in the form fields; no login starts, so the user
			// still has to press the login button.
			String passWord = data.getStringExtra("Login_Pw");
			String userName = data.getStringExtra("Login_Id");
			Log.d(TAG, "login Activiy edit pwd:"+userName);
			if (userName != null && passWord != null) {
				SharedPreferences sharedata = getSharedPreferences("data", 0);
		        SharedPreferences.Editor sharedata_editor = sharedata.edit();        
		        sharedata_editor.putString("id", userName);
				sharedata_editor.putString("pw", passWord);
		        sharedata_editor.commit();
		        EditText userNameEdit = (EditText) findViewById(ResUtils.getResId(this, "ed_user_name", "id"));
				EditText pwdEdit = (EditText) findViewById(ResUtils.getResId(this, "ed_user_pwd", "id"));
				userNameEdit.setText(userName);
				pwdEdit.setText(passWord);
				
			}
		} else {
			// Only results not claimed by the branches above reach the Facebook callback manager,
			// which is how a LoginManager login started in facebookLogin completes.
			super.onActivityResult(requestCode, resultCode, data);  
			if(callbackManager !=null){
				callbackManager.onActivityResult(requestCode, resultCode, data);
			}
		}
		
		// Google sign-in results are forwarded on every path, whichever branch ran above.
		if(GameviewHandlerUtils.getGoogleCalls(this)!=null){
			GameviewHandlerUtils.getGoogleCalls(this).onActivityResult(requestCode, resultCode, data);
		}
	}
	
	/**facebook 登录回调函数*/
	private FacebookCallback<LoginResult> fblogincb = new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(LoginResult loginResult) {
			// Both fresh logins and the reused token from facebookLogin arrive here; the flag is
			// saved and facebookCallBack, which ignores its argument, fetches the profile.
			save.saveBoolean("facebook_login", true);
        	Log.d(TAG, "facebook shareData is not null");
			facebookCallBack.run(null);
        }

        @Override
        public void onCancel() {
            // Cancel and error only show a toast; the progress dialog opened in facebookLogin is
            // left for onStop to close.
            toastCommom.ToastShow(GV_Login_Activity.this, "cannel");
        }

        @Override
        public void onError(FacebookException exception) {
        	toastCommom.ToastShow(GV_Login_Activity.this, exception.getLocalizedMessage());
        }
    };
    
    /**
     * Profile fetch step shared by both Facebook paths. It reads the current token, then runs an
     * asynchronous Graph me request; id and name are required, and a missing one lands in the
     * catch, while email defaults to empty. The picture URL is built from the id, and the id,
     * email, URL and captured token go to the facebookCallBack method.
     */
    private HandlerCallback<JSONObject> facebookCallBack =new HandlerCallback<JSONObject>(){
		@Override
		public void run(JSONObject object) {
			AccessToken accessToken = AccessToken.getCurrentAccessToken();
			Log.d("SKY ADD", "onSessionChange" + accessToken.getUserId());
			showCustomProgrssDialog();
			GraphRequest request = GraphRequest.newMeRequest(
				      AccessToken.getCurrentAccessToken(),
				      new GraphRequest.GraphJSONObjectCallback() {
				        @Override
				        public void onCompleted(
				          JSONObject object,
				          GraphResponse response) {
				        	try {
				        		String id = object.getString("id");
				        		String name = object.getString("name");		
				        		String email="";
				                if (object.has("email"))
				                	email = object.getString("email");
				                
				            	Log.d(TAG, "http:facebook result:"+object);
				            	Log.d(TAG, "http:facebook result:"+id);
				            	Log.d(TAG, "http:facebook result:"+name);
				            	Log.d(TAG, "http:facebook result:"+"https://graph.facebook.com/" + id + "/picture");
						        facebookCallBack(id, email,"https://graph.facebook.com/" + id + "/picture", accessToken.getToken());
				            	
				            } catch (Exception e) {
				            	toastCommom.ToastShow(GV_Login_Activity.this,
				    					LangConfig.getInstance().findMessage("gameview.data.err"));
				            	hideCustomProgressDialog();
				            }
				        }
				      });
				    request.executeAsync();
		}
    	
    };
	@Override
	protected void onStop() {
		// Closes any open progress dialog when the screen leaves the foreground and passes onStop
		// on to the Google helper.
		hideCustomProgressDialog();
		if(GameviewHandlerUtils.getGoogleCalls(this)!=null){
			GameviewHandlerUtils.getGoogleCalls(this).onStop();
		}
		super.onStop();
	}
	// 显示加载条
	private void showCustomProgrssDialog() {
		// One dialog is kept in the field and created lazily; because hideCustomProgressDialog
		// clears the field, each show after a hide creates a new one, while repeated shows without
		// a hide reuse the same instance.
		if(m_customProgrssDialog == null) {
			m_customProgrssDialog = GvProgrssDialog.createProgrssDialog(this);
		}
		if(m_customProgrssDialog!=null){
			m_customProgrssDialog.show();
			m_customProgrssDialog.setCancelable(true);
		}
		
		
	}

	// 隐藏加载条
	private void hideCustomProgressDialog() {
		if(m_customProgrssDialog != null) {
			m_customProgrssDialog.dismiss();
			m_customProgrssDialog=null;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
			// The isLogin key is cleared whenever this screen is destroyed, as it also is after
			// each account or guest login in runLogin.
			save.removeKey("isLogin");
	}
	
	//返回监听
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
	        // Only the first back event (repeat count 0) counts: the login callback gets
	        // onCancel(null) and the screen finishes; held-key repeats and other keys go to the
	        // default handling.
	        boolean handled = false;
	        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() ==0) {
	        	GameviewHandlerUtils.getLoginCallback().onCancel(null);
	        	GV_Login_Activity.this.finish();
	        	handled = true;
	        } else {
	        	handled = super.onKeyDown(keyCode, event);
	        }
	        return handled;
	    }

}
