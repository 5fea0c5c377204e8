/*
 * A plain holder of public fields with no logic of its own. FatalRaceApplication fills app, logTag
 * and channelConfigTable when the application starts, then passes this same object with every
 * adapter event. GameviewPayInterface later reads activity, mLanguage, channelID, logTag and
 * payData from it.
 */
package com.valnetec.entertainment.fatalrace;

import android.app.Activity;
import android.app.Application;

/**
 * State shared by the game activity and the adapters; every adapter event carries it.
 */
public class AdaptData
{
    /**
     * Names each event that AdaptEntryHelper hands to the adapters' onEvent. The
     * onCreate-through-onActivityResult entries mirror Application and Activity callbacks, and the
     * rest are game or SDK requests.
     */
    public enum Event
    {
        Event_Application_onCreate,
        Event_Activity_onCreate,
        Event_Activity_onStart,
        Event_Activity_onPause,
        Event_Activity_onResume,
        Event_Activity_onDestroy,
        Event_Activity_onStop,
        Event_Activity_onRestart,
        Event_Activity_onNewIntent,
        Event_Activity_onActivityResult,
        Event_Pay,
        Event_Exit,
        Event_GV_Login,
        Event_GV_Exit,
        Event_GV_AD,
        EVENT_GV_BOARD,
        Event_FacebookShare,
        Event_FacebookLike,
        Event_CoCo_RedeemWithCode,
        Event_Qh_Login,
        Event_Show_TelecomSDK_QuitUI,
        Event_LoadingState_End,
        Event_TitleState_Start,
        Event_GarageState_Start,
        Event_OppoSdk_ShowAd,
        Event_OppoSdk_UploadScore,
        Event_OppoSdk_ShowRankList,
        Event_Dongyou_ChangeToSceneMenu,
        Event_Dongyou_ChangeToUIMenu,
        Event_Dongyou_GetBalance,
        Event_Dongyou_Shake,
        Event_Wdj_GetLoginStatus,
        Event_Wdj_Login,
        Event_Wdj_SwitchAccount,
        Event_Wdj_InviteFriends,
        Event_Wdj_ShowLeaderboard,
        Event_Wdj_SubmitScore,
        Event_Wdj_ShowAdWidget
    }

    public Application app;
    public Activity activity;
    public String logTag;

    // 渠道配置
    public ChannelConfigTable channelConfigTable;
    /**
     * GameviewPayInterface.Advert passes this id to the ad wall.
     */
    public String channelID;
    public String channelName;
    public String logoUI;
    public boolean apkUpdateEnabled;
    public boolean expensiveIAPItemEnabled;

    // 0 中文, 1 English
    public int mLanguage;
    public boolean activityPaused;
    /**
     * GameviewPayInterface.pay looks up payData.data by item id and parses its gameViewID as an
     * int, so an id missing from it throws there.
     */
    public PayData payData;
}
