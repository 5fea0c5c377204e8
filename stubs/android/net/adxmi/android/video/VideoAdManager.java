// Stand-in for the Adxmi ads SDK (not available here): video ads; no video can play.
package net.adxmi.android.video;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** No video can be fetched here, so showVideo reports onVideoPlayFail on the main looper. */
public class VideoAdManager
{
	private static final VideoAdManager INSTANCE = new VideoAdManager();

	public static VideoAdManager getInstance(Context context)
	{
		return INSTANCE;
	}

	public static void setUsingServerCallBack(boolean using)
	{
	}

	public void requestVideoAd()
	{
	}

	public void setCustomUserId(String id)
	{
	}

	public void showVideo(Context context, final VideoAdListener listener)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				listener.onVideoPlayFail();
			}
		});
	}
}
