/*
 * Reacts to app events by branching on the event type and updating the shared AdaptData.
 * Application start copies the settings of the channel named in resources out of the channel
 * config table. Activity start may override the channel ID and the expensive-item flag from an
 * optional payment library, then initialises CCRedeem and pushes every value to native code via
 * ClientJNI. Redeem requests go to CCRedeem, and their results are sent back to native code.
 * Reflection exceptions propagate to the caller.
 */
package com.valnetec.entertainment.fatalrace;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.valnetec.CCRedeem;
import com.valnetec.CCRedeemListener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class MainAdaptEntry
{
    
    public static void onEvent(AdaptData.Event event, final AdaptData data, Object ... args) throws ClassNotFoundException, NoSuchMethodException, InvocationTargetException, IllegalAccessException
    {
        Activity activity = data.activity;
                
        // Must run before the activity-start branch, which reads the channel name, logo and flags
        // stored here.
        if(event == AdaptData.Event.Event_Application_onCreate)
        {
           
            Context ctx = data.app;        
            Resources res = ctx.getResources();

            Log.d(data.logTag ,"cocoRedeemAppID: " + ctx.getResources().getString(R.string.cocoRedeemAppID));
            data.channelID = res.getString(R.string.channelId);
            // 渠道相关的配置信息
            Map<String, String> channelConfig = data.channelConfigTable.getTable().get(data.channelID);
            // Column names come from string resources and must match the table's keys. If the
            // channel ID has no row, channelConfig is null and this line throws a
            // NullPointerException.
            data.channelName = channelConfig.get(res.getString(R.string.channelConfigTable_column_channelName));
            data.logoUI = channelConfig.get(res.getString(R.string.channelConfigTable_column_logoUI));
            // parseBoolean gives true only for the text "true" in any case; a missing column or
            // any other text gives false.
            data.apkUpdateEnabled = Boolean.parseBoolean(channelConfig.get(res.getString(R.string.channelConfigTable_column_apkUpdateEnabled)));
            data.expensiveIAPItemEnabled = Boolean.parseBoolean(channelConfig.get(res.getString(R.string.channelConfigTable_column_expensiveIAPItemEnabled)));
        
            
        }
        else if(event == AdaptData.Event.Event_Activity_onCreate)
        {
            {
                // 可寇支付
                if (ClientJNI.hasClass("com.cocospay.CocosPayApi"))
                {
                    // The wrapper is loaded by name and called through reflection only after the
                    // library class is found, so builds without that library skip this block.
                    Class<?> cocospayInterface = Class.forName("com.valnetec.entertainment.fatalrace.CocosPayInterface");
                    Method getChannelIDMethod = cocospayInterface.getDeclaredMethod("getChannelID",
                            new Class<?>[] { Context.class });
                    
                    Method initMethod = cocospayInterface.getDeclaredMethod("init",
                        new Class<?>[] { Context.class });
                    
                    // init runs before the other two calls, which read from the initialised
                    // library; all three methods are static, hence the null receiver.
                    initMethod.invoke(null, activity);
                    
                    data.channelID = (String)getChannelIDMethod.invoke(null, activity);

                    Method getItemSwitchMethod = cocospayInterface.getDeclaredMethod("getItemSwitch",
                            new Class<?>[] { Context.class });
                    
                    data.expensiveIAPItemEnabled = (Boolean)getItemSwitchMethod.invoke(null, activity);
                    // The library's switch is stored inverted, so a result of true disables
                    // expensive items.
                    data.expensiveIAPItemEnabled = !data.expensiveIAPItemEnabled;
                }
            }

            // Uses whichever channel ID is current, so the override above must happen first.
            CCRedeem.init(activity, activity.getResources().getString(R.string.cocoRedeemAppID),
            data.channelID);
        
            // 渠道名
            ClientJNI.setChannelName(data.channelName);
            // 渠道ID
            ClientJNI.setChannelID(data.channelID);
            // LogoUI
            ClientJNI.setLogoUI(data.logoUI);
            // APK自动更新的开关
            ClientJNI.enableUpdate(data.apkUpdateEnabled);

            // 是否启用高价道具
            ClientJNI.enableExpensiveIAPItem(data.expensiveIAPItemEnabled);

            // Called after the setters so that native code holds the channel settings before
            // activity start.
            ClientJNI.onActivityCreate(activity);
            
        }
        else if(event == AdaptData.Event.Event_CoCo_RedeemWithCode)
        {
            String code =  (String)args[0];
            // args must hold a String code and then an Integer callback value. Other types throw
            // ClassCastException, and a null Integer throws NullPointerException on unboxing.
            int cbData = (Integer)args[1];
            Log.d(data.logTag ,"CCRedeemListener: " + code);
            CCRedeem.redeemWithCode(code, new CCRedeemListener(){

                //兑换码验证成功
                public void redeemSuccess(int type)
                {
                    Log.d(data.logTag ,"CCRedeemListener redeemSuccess: " + type);
                    // cbData is passed back unchanged with the result, so native code can match
                    // the reply to its request.
                    ClientJNI.onCocoRedeemResult(type, cbData);
                    
                }

                //兑换码验证失败
                public void redeemFailed(int statuscode, String errMsg)
                {
                    Log.d(data.logTag ,"CCRedeemListener redeemFailed: " + statuscode);
                    // Failure reports its status code through the same native callback that
                    // success uses.
                    ClientJNI.onCocoRedeemResult(statuscode, cbData);
                }
            });
        }
        else if(event == AdaptData.Event.Event_Exit)
        {
            FatalRaceApplication.getApp().exit();
        }
    }
}
