/*
 * Connects game code to the Facebook SDK for invites, shares, likes and the page like count.
 * Invites and shares are handed to ShareActivity through an Intent carrying an Action extra. Their
 * callbacks are held in static fields that the package reads back through the protected getters.
 * like() makes sure a valid access token exists, logging in when needed, before it sets up the
 * LikeView and fetches the like count from the server. The host activity must forward its results
 * to onActivityResult so that the login callback registered on callbackManager fires.
 */
package com.seltalix.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.widget.LikeView;
import com.seltalix.util.ToastCommom;

import java.util.Arrays;

import org.json.JSONObject;

public class GameViewFacebookSupport {
	private CallbackManager
            callbackManager ;
	private final Activity mActivity;
	private ToastCommom taToastCommom ;
	/**
	 * Static, so the callback from the most recent share call is the one every reader sees.
	 */
	static ShareCallBack shareCallBack;
	/**
	 * Bundle key under which the like count is delivered to onSuccess.
	 */
	public static final String FriendeLike = "FriendeNum";
	public static final String FriendeNum = "FriendeNum";
	public static final String onCancel = "onCancel";
	public static final String onError = "onError";

	/**
	 * Shared by invite and like-count requests; each such call overwrites it.
	 */
	private static GvFaceCallback callback ;

	protected static ShareCallBack getShareCallBack() {
		return shareCallBack;
	}

	protected static GvFaceCallback getGvFaceCallback() {
		return callback;
	}
	public GameViewFacebookSupport(Activity mActivity) {
		callbackManager = CallbackManager.Factory.create() ;
		this.mActivity = mActivity;
		taToastCommom = ToastCommom.createToastConfig();
		// Called on every construction, not only once per app.
		AppEventsLogger.activateApp(mActivity);

	}

	public void initFbSDK(){
		if(!FacebookSdk.isInitialized()){
			FacebookSdk.sdkInitialize(mActivity.getApplicationContext());
		}
	}

	/**
	 * FB邀請好友
	 * @param ApplinkUrl	Applink Url
	 * @param PreviewImageUrl	預覽圖片 Url
	 *
	 */
	public void FbInvitePublish(String ApplinkUrl , String PreviewImageUrl ,GvFaceCallback callbacks){
		callback = callbacks ;
		Intent intent = new Intent(mActivity, ShareActivity.class);
		intent.putExtra("ApplinkUrl", ApplinkUrl);
		intent.putExtra("PreviewImageUrl", PreviewImageUrl);

		intent.putExtra("Action", "FBInvite");
		// Invites and shares both use request code 0; the result comes back to the calling
		// activity.
		mActivity.startActivityForResult(intent, 0);


		
	}
	
	/**
	 * FB分享
	 * @param name			標題
	 * @param link			所指向的URL
	 * @param picture		圖片URL
	 * @param description	內容
	 * @param caption		連結	
	 */
	public void FbSharePublish(String name , String link ,String picture,String description,String caption , ShareCallBack shareCallBacks){
		FaceBookShare faceBookShare = new FaceBookShare();
		faceBookShare.setName(name);	
		faceBookShare.setLink(link);	
		faceBookShare.setPicture(picture);	
		faceBookShare.setDescription(description);	
		faceBookShare.setCaption(caption);
		shareCallBack= shareCallBacks;
		Intent intent = new Intent(mActivity, ShareActivity.class);
		// Null fields are left out of the Intent instead of being sent as null extras, unlike the
		// invite extras above.
		if(faceBookShare.name != null)
		intent.putExtra("name", faceBookShare.name);
		if(faceBookShare.caption != null)
		intent.putExtra("caption", faceBookShare.caption);
		if(faceBookShare.description != null)
		intent.putExtra("description", faceBookShare.description);
		if(faceBookShare.link != null)
		intent.putExtra("link", faceBookShare.link);
		if (faceBookShare.picture != null)
		intent.putExtra("picture", faceBookShare.picture);
		intent.putExtra("Action", "FBShare");
		mActivity.startActivityForResult(intent, 0);

	}

	/**
	 * 取得FB按讚人數
	 * @param callbackLike
	 */
	private void getFbLikeNum(GvFaceCallback callbackLike){
		callback = callbackLike;

		GameviewHandlerUtils.getInstance()
				.FacebookLikeMun(new HandlerCallback<JSONObject>() {
					@Override
					public void run(JSONObject response) {
						// The reply goes to whatever the static callback holds when the response
						// arrives, so a later invite or like request changes who receives it.
						try {
							// A null response or failure code only shows a toast; the callback is
							// not notified.
							if(response == null || response.getInt("code") != GameviewHandlerUtils.SUCCESS){
								taToastCommom.ToastShow(
										mActivity,
										LangConfig.getInstance().findMessage("gameview.data.err"));
							}else{
								int fan_count = response.getJSONObject("data").getInt("fan_count");
								Bundle bundle = new Bundle();
								bundle.putInt(FriendeLike , fan_count);
								callback.onSuccess(bundle);
							}
						} catch (Exception e) {
							// A missing data or fan_count field ends up here and is reported
							// through onError.
							e.printStackTrace();
							Bundle bundle = new Bundle();
							bundle.putString(onError, "onError");
							callback.onError(bundle);
						}
					}
				});
	}

	/**
	 * FB按讚
	 */
	public void like(final LikeView likeView, final String likeUrl ,final GvFaceCallback callbackLike){

		
		 AccessToken accessToken = AccessToken.getCurrentAccessToken();

		 // With no token, the login starts before the callback below is registered; its result
		 // still reaches that callback because it arrives later through onActivityResult.
		 if (accessToken == null ) {
		     LoginManager.getInstance().logInWithReadPermissions(mActivity,
					 Arrays.asList("email", "public_profile", "user_friends", "user_status" ) );
		 }
		
        // An expired token takes the same callback path; a valid one goes straight to the like
        // view and the count request.
        if (accessToken == null || accessToken.isExpired()) {
        	LoginManager.getInstance().registerCallback(callbackManager ,
					new FacebookCallback<LoginResult>() {
		                @Override
		                public void onSuccess(LoginResult result) {
		                	likeView.setObjectIdAndType(likeUrl,LikeView.ObjectType.OPEN_GRAPH);
							getFbLikeNum(callbackLike);

		                }

						@Override
						public void onCancel() {
							Bundle bundle = new Bundle();
							bundle.putString(GameViewFacebookSupport.onCancel, "Canceled");
							callbackLike.onCancel(bundle);
						}
						@Override
						public void onError(FacebookException error) {
							Bundle bundle = new Bundle();
							bundle.putString(GameViewFacebookSupport.onError, "onError");
							callbackLike.onError(bundle);
						}
			});

			// A missing token's login was already started above.
			if (accessToken != null) {
				// The re-login for an expired token also asks for invitable_friends.
				LoginManager.getInstance().logInWithReadPermissions(mActivity,
						Arrays.asList("email", "public_profile", "user_friends", "invitable_friends", "user_status"));
			}
		} else {
			likeView.setObjectIdAndType(likeUrl,LikeView.ObjectType.OPEN_GRAPH);
			getFbLikeNum(callbackLike);
		}


	}
	public void onActivityResult( int requestCode, int resultCode, Intent data){

		// Needed for the FacebookCallback registered in like() to receive the login result.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

}
