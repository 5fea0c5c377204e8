/*
 * Creates the shared AdaptData when the process starts and fills in the application, the log tag
 * and the channel table. It then sends the Application_onCreate event to the adapters. Later code
 * reaches that object, and the list of activities that exit finishes, through the static getApp.
 */
package com.valnetec.entertainment.fatalrace;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public class FatalRaceApplication extends Application
{
    private static FatalRaceApplication sApp;

    private AdaptData mAdaptData;
    private List<Activity> mActivities = new ArrayList<Activity>();

    public static FatalRaceApplication getApp()
    {
        return sApp;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        // sApp is set before any adapter runs, so an adapter handling the event can already call
        // getApp.
        sApp = this;
        mAdaptData = new AdaptData();
        mAdaptData.app = this;
        mAdaptData.logTag = getResources().getString(R.string.log_tag);
        mAdaptData.channelConfigTable = new ChannelConfigTable();
        try
        {
            AdaptEntryHelper.invokeAdaptEntryMethod(AdaptData.Event.Event_Application_onCreate, mAdaptData);
        }
        catch (Exception e)
        {
            // An adapter failure is only logged, so the application still starts.
            e.printStackTrace();
        }
    }

    public AdaptData getAdaptData()
    {
        return mAdaptData;
    }

    public void addActivity(Activity activity)
    {
        mActivities.add(activity);
    }

    // 退出游戏: finishes every activity the application holds
    public void exit()
    {
        for (Activity activity : mActivities)
        {
            activity.finish();
        }
        // Clearing after finishing drops the references, so a second exit call finishes nothing
        // again.
        mActivities.clear();
    }
}
