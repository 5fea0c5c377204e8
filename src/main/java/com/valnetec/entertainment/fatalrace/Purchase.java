/*
 * Stores the chosen language, then routes payment, activity-result and social events to
 * GameviewPayInterface; events not listed here are ignored.
 */
package com.valnetec.entertainment.fatalrace;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class Purchase
{

    public static void onEvent(AdaptData.Event event, final AdaptData data, Object ... args)
    {
        final Activity activity = data.activity;
        if (event == AdaptData.Event.Event_Activity_onCreate)
        {
            // Reads the index that SwitchLanguageActivity put in the launch intent; if the
            // activity was started with no extras, getExtras returns null and this line throws.
            int language = activity.getIntent().getExtras().getInt("activity_language");
            Log.d(data.logTag ,"language = "+ language );
            data.mLanguage = language;
            // Stored on AdaptData before native code is told, so Java handlers see the same value.
            ClientJNI.setLanguage(language);
        }
        else if (event == AdaptData.Event.Event_Pay)
        {
            // args[0] must be the item id String; the listener is tagged with the _PM_OTHERS
            // resource value.
            String id = (String) args[0];

            // 支付
            GameviewPayInterface.pay(data, id,
                    new ClientJNI.PayListener(id, activity.getResources().getInteger(R.integer._PM_OTHERS)));
        }
        else if (event == AdaptData.Event.Event_Activity_onActivityResult)
        {
            // args: requestCode, resultCode, data
            GameviewPayInterface.onActivityResult(data, (Intent) args[2]);
        }
        else if (event == AdaptData.Event.Event_GV_Login)
        {
            // Each remaining branch passes only the shared AdaptData and reads no args.
            GameviewPayInterface.Login(data);
        }
        else if (event == AdaptData.Event.Event_GV_Exit)
        {
            GameviewPayInterface.Exit(data);
        }
        else if (event == AdaptData.Event.Event_FacebookShare)
        {
            GameviewPayInterface.FBShare(data);
        }
        else if (event == AdaptData.Event.Event_FacebookLike)
        {
            GameviewPayInterface.Like(data);
        }
        else if (event == AdaptData.Event.Event_GV_AD)
        {
            GameviewPayInterface.Advert(data);
        }
        else if (event == AdaptData.Event.EVENT_GV_BOARD)
        {
            GameviewPayInterface.Board(data);
        }
    }
}
