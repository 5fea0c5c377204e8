/*
 * Posts the map given at construction through HttpUtils.post on the AsyncTask worker thread; the
 * execute arguments are ignored.
 */
package com.seltalix.util;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.util.Map;

public class GameViewAsyncTask extends AsyncTask<String, Void, Boolean>{
    private static  final String TAG = "GameViewAsyncTask";
    private Map<String, String> map;

    public GameViewAsyncTask(Map<String, String> map) {
        this.map = map;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // An IOException is only printed and true is returned regardless, so the result never
        // signals a failed post.
        try {
            Log.d(TAG, "doInBackground: PAy ");
            HttpUtils.post(map);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
    }
}
