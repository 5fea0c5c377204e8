/*
 * Bridges the game's requests (pay, login, exit, Facebook share and like, ad wall, board) to the
 * GameView SDK and turns the SDK's callbacks into ClientJNI calls for the engine. Every public
 * method except onActivityResult runs initSdk first; it sets the SDK up once per application
 * instance and after that only syncs the language. Each method reads the activity and resources
 * from the shared AdaptData, so data.activity must be set before any call.
 */
package com.valnetec.entertainment.fatalrace;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;

import com.facebook.share.widget.LikeView;
import com.seltalix.sdk.CannelCallback;
import com.seltalix.sdk.ExitCallBack;
import com.seltalix.sdk.GameViewBannerCallback;
import com.seltalix.sdk.GameviewHandlerUtils;
import com.seltalix.sdk.GvFaceCallback;
import com.seltalix.sdk.LoginCallback;
import com.seltalix.sdk.PayResultCallback;
import com.seltalix.sdk.SdkConfig;
import com.seltalix.sdk.ShareCallBack;
import com.seltalix.sdk.WQ_SDK;

/**
 * Joins the game to the GameView SDK; results go back to the engine through ClientJNI.
 */
public class GameviewPayInterface
{
    // the SDK is set up once for each application
    private static FatalRaceApplication sInitedFor;

    private static void initSdk(AdaptData data)
    {
        // game languages 0 中文, 1 English; SDK languages 1 zh_cn, 3 en
        int lang = data.mLanguage == 1 ? 3 : 1;
        // mLanguage 1 maps to SDK language 3, and any other value, 0 included, maps to 1. The
        // stored application is compared by identity with getApp: on a match only the language is
        // synced, otherwise the SDK is set up.
        if (sInitedFor == FatalRaceApplication.getApp())
        {
            // a later start of the game activity may have picked another language
            if (SdkConfig.getLang() != lang)
            {
                GameviewHandlerUtils.updateLang(lang);
            }
            return;
        }
        Activity activity = data.activity;
        Resources res = activity.getResources();
        // Passes the app id and secret key from string resources, false as the third argument and
        // the activity's current orientation. sInitedFor is set only after this returns, so if
        // setup throws, the next call tries setup again.
        GameviewHandlerUtils.initialSdk(res.getString(R.string.gameview_app_id), res.getString(R.string.gameview_secret_key),
                false, lang, res.getConfiguration().orientation, activity);
        sInitedFor = FatalRaceApplication.getApp();
    }

    // 支付: the item's gameview attribute is the currency number the SDK pays
    public static void pay(AdaptData data, String id, final PayResultListener listener)
    {
        initSdk(data);
        Resources res = data.activity.getResources();
        // The item's gameViewID string becomes the currency number; an id missing from payData, or
        // a non-numeric value, throws before the SDK is reached.
        int currencyNum = Integer.parseInt(data.payData.data.get(id).gameViewID);
        GameviewHandlerUtils.startPay(data.activity, res.getString(R.string.gameview_zone_id),
                res.getString(R.string.gameview_role_id), currencyNum, id, new PayResultCallback()
                {
                    @Override
                    public void payResultCallback(int code, String message, int currencyNum)
                    {
                        // Maps the SDK code to the listener's codes: SUCCESS gives 0, CANNEL gives
                        // 2, and any other code gives 1.
                        listener.onPayResult(code == GameviewHandlerUtils.SUCCESS ? 0 : code == GameviewHandlerUtils.CANNEL ? 2 : 1);
                    }
                });
    }

    // 登录: on success the game data is reported, which pay needs
    public static void Login(final AdaptData data)
    {
        initSdk(data);
        GameviewHandlerUtils.startLogin(data.activity, new LoginCallback()
        {
            @Override
            public void onSuccess(Bundle bundle)
            {
                // The member id comes from the login bundle, while zone, role and level are fixed
                // string resources; pay uses the same zone and role.
                Log.d(data.logTag, "gameview login: " + bundle.getString("LoginID"));
                ClientJNI.onGameViewLoginResult(true);
                Resources res = data.activity.getResources();
                GameviewHandlerUtils.getInstance().SendGameData(data.activity, bundle.getString("MemberIDN"),
                        res.getString(R.string.gameview_zone_id), res.getString(R.string.gameview_role_id),
                        res.getString(R.string.gameview_level));
            }

            @Override
            public void onCancel(Bundle bundle)
            {
                // A canceled login reaches the engine as a plain false, the same as a failure.
                ClientJNI.onGameViewLoginResult(false);
            }
        });
    }

    public static void Exit(AdaptData data)
    {
        initSdk(data);
        GameviewHandlerUtils.exitGame(data.activity, new ExitCallBack()
        {
            @Override
            public void exit()
            {
                // The engine hears of the quit choice before FatalRaceApplication.exit finishes
                // every activity it holds.
                ClientJNI.onUserChooseQuit(true);
                FatalRaceApplication.getApp().exit();
            }
        }, new CannelCallback()
        {
            @Override
            public void cannel(Activity activity)
            {
                // Cancel only informs the engine; no activity is finished.
                ClientJNI.onUserChooseQuit(false);
            }
        });
    }

    public static void FBShare(AdaptData data)
    {
        initSdk(data);
        Resources res = data.activity.getResources();
        // Name, link, picture, description and caption all come from share_* string resources, and
        // the engine gets the SDK's success flag unchanged.
        GameviewHandlerUtils.getFacebookSupport(data.activity).FbSharePublish(res.getString(R.string.share_name),
                res.getString(R.string.share_link), res.getString(R.string.share_picture),
                res.getString(R.string.share_description), res.getString(R.string.share_caption), new ShareCallBack()
                {
                    @Override
                    public void callBack(boolean succ)
                    {
                        ClientJNI.onFBShare(succ);
                    }
                });
    }

    public static void Like(final AdaptData data)
    {
        initSdk(data);
        // A new LikeView is built on each call and handed to the SDK with the share_link URL. All
        // three outcomes are only logged, so the engine never hears of a like.
        GameviewHandlerUtils.getFacebookSupport(data.activity).like(new LikeView(data.activity),
                data.activity.getResources().getString(R.string.share_link), new GvFaceCallback()
                {
                    @Override
                    public void onSuccess(Bundle bundle)
                    {
                        Log.d(data.logTag, "facebook like: " + bundle);
                    }

                    @Override
                    public void onError(Bundle bundle)
                    {
                        Log.d(data.logTag, "facebook like error: " + bundle);
                    }

                    @Override
                    public void onCancel(Bundle bundle)
                    {
                        Log.d(data.logTag, "facebook like cancel");
                    }
                });
    }

    // 广告墙: the engine hears when it closes
    public static void Advert(final AdaptData data)
    {
        initSdk(data);
        Resources res = data.activity.getResources();
        // Passes ad-network ids and keys from resources, role, zone, the channel id from AdaptData
        // and the ad-type integer resource. Closing the wall reports "adswall" to the engine,
        // while video outcomes are only logged.
        GameviewHandlerUtils.getInstance().startWqAd(data.activity, res.getString(R.string.adxmi_appid),
                res.getString(R.string.adxmi_appkey), res.getString(R.string.fyber_id), res.getString(R.string.fyber_key),
                res.getString(R.string.gameview_role_id), res.getString(R.string.gameview_zone_id), data.channelID,
                res.getInteger(R.integer.gameview_ad_type), new WQ_SDK.WQ_Callback_AdsWall()
                {
                    @Override
                    public void dismissAdsWall()
                    {
                        ClientJNI.onGameViewAdColose("adswall");
                    }
                }, new GameViewBannerCallback()
                {
                    @Override
                    public void onVideoPlayFail(Bundle bundle)
                    {
                        Log.d(data.logTag, "video: " + bundle);
                    }

                    @Override
                    public void onVideoPlayInterrupt(Bundle bundle)
                    {
                        Log.d(data.logTag, "video: " + bundle);
                    }

                    @Override
                    public void onVideoPlayComplete(Bundle bundle)
                    {
                        Log.d(data.logTag, "video: " + bundle);
                    }
                });
    }

    // 绑定: a guest bound from the login's prompt comes back here; the login then runs again as the bound account
    public static void onActivityResult(AdaptData data, Intent result)
    {
        // A null result, or one without a true BIND extra, does nothing; no initSdk call is needed
        // here because Login runs it.
        if (result != null && result.getBooleanExtra("BIND", false))
        {
            Login(data);
        }
    }

    // 公告板
    public static void Board(AdaptData data)
    {
        initSdk(data);
        GameviewHandlerUtils.getInstance().startBoard(data.activity);
    }
}
