// Stand-in for Google Play services (not available here): the client that connects to them. Test hook: setTestAccount.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

/**
 * Connecting fails as on a device without Play services (onConnectionFailed with no resolution),
 * unless a test signed an account in with GoogleApiClient.setTestAccount(id, displayName, email)
 * (setTestAccount(null, null, null) signs out); then connect() calls onConnected. Results come on
 * the main looper.
 */
public class GoogleApiClient
{
	private static String[] sAccount;

	private final Handler main = new Handler(Looper.getMainLooper());
	private final ConnectionCallbacks connectionCallbacks;
	private final OnConnectionFailedListener failedListener;
	private String[] account;

	private GoogleApiClient(Builder builder)
	{
		connectionCallbacks = builder.connectionCallbacks;
		failedListener = builder.failedListener;
	}

	public static synchronized void setTestAccount(String id, String displayName, String email)
	{
		sAccount = id == null ? null : new String[] { id, displayName, email };
	}

	private static synchronized String[] testAccount()
	{
		return sAccount;
	}

	public void connect()
	{
		main.post(new Runnable()
		{
			@Override
			public void run()
			{
				if (isConnected())
				{
					return;
				}
				account = testAccount();
				if (account != null)
				{
					if (connectionCallbacks != null)
					{
						connectionCallbacks.onConnected(null);
					}
				}
				else if (failedListener != null)
				{
					failedListener.onConnectionFailed(new ConnectionResult());
				}
			}
		});
	}

	public void disconnect()
	{
		account = null;
	}

	public boolean isConnected()
	{
		return account != null;
	}

	/** Stand-in plumbing for Plus and Games: {id, display name, email}; like those APIs, fails when not connected. */
	public String[] connectedAccount()
	{
		if (account == null)
		{
			throw new IllegalStateException("GoogleApiClient is not connected yet.");
		}
		return account;
	}

	public interface ConnectionCallbacks
	{
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener
	{
		void onConnectionFailed(ConnectionResult result);
	}

	public static final class Builder
	{
		private ConnectionCallbacks connectionCallbacks;
		private OnConnectionFailedListener failedListener;

		public Builder(Context context)
		{
		}

		/**
		 * The API is ignored here, while the Play services build() throws if none was added.
		 */
		public Builder addApi(Api api)
		{
			return this;
		}

		public Builder addScope(Scope scope)
		{
			return this;
		}

		/**
		 * This replaces any earlier callbacks; Play services keeps every one added.
		 */
		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks)
		{
			connectionCallbacks = callbacks;
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener)
		{
			failedListener = listener;
			return this;
		}

		public GoogleApiClient build()
		{
			return new GoogleApiClient(this);
		}
	}
}
