// Stand-in for Google Play services (not available here): an API result that arrives later.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

/** The result is known when this is made; it is handed to the callback on the main looper. */
public class PendingResult<R>
{
	private final R result;

	public PendingResult(R result)
	{
		this.result = result;
	}

	public void setResultCallback(final ResultCallback<? super R> callback)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				callback.onResult(result);
			}
		});
	}
}
