// Stand-in for the Facebook Android SDK 4.x (not available here): holds the callbacks of login and dialogs.
package com.facebook;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * As in the SDK, login and each dialog register their callback here under a request code. There is
 * no Facebook activity to return a result, so a finished action is not routed through
 * onActivityResult: deliver() posts it on the main looper to the callback of the manager that last
 * registered for that request code (the one whose activity would have received the result).
 */
public class CallbackManager
{
	public static final int REQUEST_LOGIN = 0xface;
	public static final int REQUEST_SHARE = 0xface + 1;
	public static final int REQUEST_INVITE = 0xface + 2;

	private static final Map<Integer, CallbackManager> sLastRegistered = new HashMap<Integer, CallbackManager>();

	private final Map<Integer, FacebookCallback<?>> callbacks = new HashMap<Integer, FacebookCallback<?>>();

	/** Results never come through activities here (see the class comment), so nothing is handled. */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data)
	{
		return false;
	}

	public void registerCallback(int requestCode, FacebookCallback<?> callback)
	{
		synchronized (sLastRegistered)
		{
			callbacks.put(requestCode, callback);
			sLastRegistered.put(requestCode, this);
		}
	}

	/** Posts the outcome of an action: a result means success, null means the user cancelled. */
	public static void deliver(final int requestCode, final Object result)
	{
		post(new Runnable()
		{
			@SuppressWarnings("unchecked")
			@Override
			public void run()
			{
				FacebookCallback<Object> callback;
				synchronized (sLastRegistered)
				{
					CallbackManager manager = sLastRegistered.get(requestCode);
					callback = manager == null ? null : (FacebookCallback<Object>) manager.callbacks.get(requestCode);
				}
				if (callback == null)
				{
					return;
				}
				// onError is never called here, unlike in the SDK, which reports failures through
				// it.
				if (result != null)
				{
					callback.onSuccess(result);
				}
				else
				{
					callback.onCancel();
				}
			}
		});
	}

	static void post(Runnable task)
	{
		new Handler(Looper.getMainLooper()).post(task);
	}

	public static class Factory
	{
		public static CallbackManager create()
		{
			return new CallbackManager();
		}
	}
}
