/*
 * Runs one Facebook action chosen by the "Action" intent extra. "FBShare" shows a web link-share
 * dialog, and "FBInvite" shows an app-invite dialog and then counts the user's friends. onCreate
 * copies the extras into fields, then either passes the current unexpired access token straight to
 * the login callback or starts a login that ends in the same callback. callbackManager receives
 * results through onActivityResult and routes them to the login and dialog callbacks. Outcomes are
 * reported to callbacks taken from GameViewFacebookSupport, and the activity then finishes.
 */
package com.seltalix.sdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.ShareDialog;
import com.seltalix.util.ToastCommom;

import java.util.Arrays;

import org.json.JSONArray;

public class ShareActivity extends Activity{

	/**
	 * Keys for the Bundles sent to GvFaceCallback; the cancel and error bundles carry a short
	 * status string under these keys.
	 */
	public static final String onCancel="onCancel";
	public static final String onError="onError";
	/**
	 * Key under which getFriendeNum stores the friend count as an int.
	 */
	public static final String FriendeNum="FriendeNum";
	public static final String FriendeLike="FriendeNum";
	
	private AppInviteDialog appInviteDialog;
	private ToastCommom taToastCommom;
	private CallbackManager callbackManager;
	/**
	 * Filled from the intent only in the share flow, so the share branch of fblogincb is its only
	 * reader.
	 */
	private FaceBookShare faceBookShare;
	/**
	 * Stored by getFriendeNum so the asynchronous Graph callbacks report to the same
	 * GvFaceCallback that started the request.
	 */
	private GvFaceCallback callback;

	/**
	 * Login callback for both flows. It checks shareFlag and InviteFlag separately, and each set
	 * flag runs its own branch.
	 */
	private FacebookCallback<LoginResult> fblogincb=new FacebookCallback<LoginResult>() {

		@Override
		public void onSuccess(LoginResult loginResult) {

			if (shareFlag) {
				ShareCallBack shareCallBack=GameViewFacebookSupport.getShareCallBack();
				final ShareDialog shareDialog=new ShareDialog(ShareActivity.this);

				// The dialog callback is registered on callbackManager before show, so
				// onActivityResult can deliver the share result to it.
				shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {

					@Override
					public void onSuccess(Sharer.Result result) {
						shareCallBack.callBack(true);
						shareFlag=false;
						finish();

					}

					@Override
					public void onCancel() {
						shareCallBack.callBack(false);
						finish();

					}

					@Override
					public void onError(FacebookException error) {
						shareCallBack.callBack(false);
						finish();
					}
				});

				// Built from the extras copied into faceBookShare in onCreate.
				ShareLinkContent shareLinkContent=new ShareLinkContent.Builder()
				.setContentTitle(faceBookShare.name)
				.setContentDescription(faceBookShare.description)
				.setImageUrl(Uri.parse(faceBookShare.picture))
				.setContentUrl(Uri.parse(faceBookShare.link))
				.build();

				// Mode.WEB asks the SDK for the web form of the share dialog instead of letting it
				// choose a mode.
				shareDialog.show(shareLinkContent, ShareDialog.Mode.WEB);
				Log.i("share", "show share");
			}
			if(InviteFlag){
				// This local shadows the field; getFriendeNum later stores it in the field.
				final GvFaceCallback callback=GameViewFacebookSupport.getGvFaceCallback();

				appInviteDialog = new AppInviteDialog(ShareActivity.this);

				appInviteDialog.registerCallback(callbackManager, new FacebookCallback<AppInviteDialog.Result>(){

					@Override
					public void onSuccess(AppInviteDialog.Result result) {
						// A successful invite does not finish here; getFriendeNum finishes once
						// the friend request completes or its login fails.
						getFriendeNum(callback);
					}

					@Override
					public void onCancel() {
						Bundle data=new  Bundle();
						data.putString(onCancel, "Canceled");
						callback.onCancel(data);
						finish();
					}

					@Override
					public void onError(FacebookException e) {
						Bundle data=new  Bundle();
						data.putString(onError, "Errored");
						callback.onError(data);
						finish();
					}
				});


				AppInviteContent content = new AppInviteContent.Builder()
				.setApplinkUrl(ApplinkUrl)
				.setPreviewImageUrl(PreviewImageUrl)
				.build();
				// When canShow() is false, no dialog can follow, so the error is reported and the
				// activity finishes.
				if (AppInviteDialog.canShow()) {
					appInviteDialog.show(ShareActivity.this,content);

				} else {
					Bundle data=new  Bundle();
					data.putString(onError, "Errored");
					callback.onError(data);
					finish();
				}

			}
		}

		// The login was cancelled, so false or onCancel is reported to the active flow before the
		// activity closes.
		@Override
		public void onCancel() {
			if (shareFlag) {
				GameViewFacebookSupport.getShareCallBack().callBack(false);
			}
			if(InviteFlag){
				GvFaceCallback callback=GameViewFacebookSupport.getGvFaceCallback();
				Bundle data=new  Bundle();
				data.putString(onCancel, "Canceled");
				callback.onCancel(data);
			}
			finish();
		}

		@Override
		public void onError(FacebookException error) {
			if (shareFlag) {
				GameViewFacebookSupport.getShareCallBack().callBack(false);
			}
			if(InviteFlag){
				GvFaceCallback callback=GameViewFacebookSupport.getGvFaceCallback();
				Bundle data=new  Bundle();
				// The status string is "onError" here, while the invite dialog's error path sends
				// "Errored".
				data.putString(onError, "onError");
				callback.onError(data);
			}

			finish();
		}
	};

	private boolean flag=false;
	/**
	 * Set in onCreate from the Action extra; they choose which branches of fblogincb run.
	 */
	boolean shareFlag=false;
	boolean InviteFlag=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The SDK is initialized and callbackManager created before any login or dialog is
		// registered on it.
		FacebookSdk.sdkInitialize(getApplicationContext());
		callbackManager = CallbackManager.Factory.create();
		taToastCommom=ToastCommom.createToastConfig();

		Intent intent=getIntent();
		// "FBShare" and "FBInvite" are different values, so at most one flag is set.
		if (intent.getStringExtra("Action").equals("FBShare")) {
			shareFlag=true;
			faceBookShare=new FaceBookShare();
			faceBookShare.name=intent.getStringExtra("name");
			faceBookShare.caption=intent.getStringExtra("caption");
			faceBookShare.description=intent.getStringExtra("description");
			faceBookShare.link=intent.getStringExtra("link");
			faceBookShare.picture=intent.getStringExtra("picture");
		}

		if (intent.getStringExtra("Action").equals("FBInvite")) {
			InviteFlag=true;
			ApplinkUrl=intent.getStringExtra("ApplinkUrl");
			PreviewImageUrl=intent.getStringExtra("PreviewImageUrl");

		}

		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		/** 当Facebook未登录或已失效时再从新登录 **/
		if (!flag) {
			if (accessToken != null && !accessToken.isExpired()) {
				// Wraps the existing token in a LoginResult so the success path runs without
				// showing a login screen.
				fblogincb.onSuccess(new LoginResult(accessToken, accessToken
						.getPermissions(), accessToken.getDeclinedPermissions()));
			} else {
				LoginManager mLoginManager = LoginManager.getInstance();
				// fblogincb is registered before the login starts so the result, relayed through
				// onActivityResult, reaches it.
				mLoginManager.registerCallback(callbackManager, fblogincb);
				mLoginManager.logInWithReadPermissions(this, Arrays.asList(
						"email", "public_profile", "user_friends"));
			}
		}

	}


	/**
	 * Empty by default and replaced from the extras in the invite flow.
	 */
	private String ApplinkUrl = "";
	private String PreviewImageUrl = "";


	/**
	 * Holds the share extras read in onCreate.
	 */
	private class FaceBookShare{
		String name;
		String caption;
		String description;
		String link;
		String picture;
		@Override
		public String toString() {
			return "FaceBookShare [name=" + name + ", caption=" + caption
					+ ", description=" + description + ", link=" + link
					+ ", picture=" + picture + "]";
		}


	}


	/**
	 * Stores callback in the field, then requests the friend list with the current token if it is
	 * valid. Otherwise it logs in, adding user_status to the permissions, and makes the same
	 * request with the new token.
	 */
	public void getFriendeNum(GvFaceCallback callback){
		this.callback=callback;
		final  AccessToken accessToken = AccessToken.getCurrentAccessToken();
		if (accessToken != null && !accessToken.isExpired()) {

			GraphRequest req = GraphRequest.newMyFriendsRequest(
					accessToken,
					new GraphRequest.GraphJSONArrayCallback() {

						@Override
						public void onCompleted(JSONArray objects, GraphResponse response) {
							Bundle data=new Bundle();
							// A failed request (no array) reports the error instead of a count.
							if (objects == null) {
								data.putString(onError, "onError");
								ShareActivity.this.callback.onError(data);
								finish();
								return;
							}
							// The count is the length of the returned array; for example, an array
							// of 3 friend objects gives FriendeNum = 3.
							data.putInt(FriendeNum, objects.length());
							ShareActivity.this.callback.onSuccess(data);
							finish();
						}

					});
			req.executeAsync();
		}else{

			/** 未登录或已失效 **/
			LoginManager.getInstance().registerCallback(callbackManager,new FacebookCallback<LoginResult>() {
				@Override
				public void onSuccess(LoginResult loginResult) {

					GraphRequest req = GraphRequest.newMyFriendsRequest(
							loginResult.getAccessToken(),
							new GraphRequest.GraphJSONArrayCallback() {
								@Override
								public void onCompleted(JSONArray objects, GraphResponse response) {
									Bundle data=new Bundle();
									if (objects == null) {
										data.putString(onError, "onError");
										ShareActivity.this.callback.onError(data);
										finish();
										return;
									}
									data.putInt(FriendeNum, objects.length());
									ShareActivity.this.callback.onSuccess(data);
									finish();
								}
							});
					req.executeAsync();
				}

				@Override
				public void onCancel() {
					// Cancel and error here report to GameViewFacebookSupport's callback rather
					// than the stored field.
					GvFaceCallback callback=GameViewFacebookSupport.getGvFaceCallback();
					Bundle data=new  Bundle();
					data.putString(onCancel, "Canceled");
					callback.onCancel(data);
					finish();
				}

				@Override
				public void onError(FacebookException error) {
					GvFaceCallback callback=GameViewFacebookSupport.getGvFaceCallback();
					Bundle data=new  Bundle();
					data.putString(onError, "onError");
					callback.onError(data);
					finish();
				}
			});
			LoginManager.getInstance().logInWithReadPermissions(this,
					Arrays.asList("email", "public_profile", "user_friends", "user_status"));
		}

	}

	/**
	 * Forwards every activity result to callbackManager, which is how the login and dialog
	 * callbacks registered on it are called.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (callbackManager != null) {
			callbackManager.onActivityResult(requestCode, resultCode, data);
		}
	}

}
