// Stand-in for the redeem-code service (it cannot be reached here): a small working replacement.
package com.valnetec;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

/**
 * Codes and their reward types come from CCRedeem.properties beside this class (code=type). Each
 * code redeems once; an empty, unknown or used code fails with a status and a message. Results
 * come on the main thread.
 */
public class CCRedeem
{
	public static final int STATUS_EMPTY_CODE = 1;
	public static final int STATUS_UNKNOWN_CODE = 2;
	public static final int STATUS_USED_CODE = 3;

	private static final Properties sCodes = new Properties();
	private static final Set<String> sUsed = new HashSet<String>();
	private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
	private static String sAppId;
	private static String sChannelId;

	public static void init(Context context, String appId, String channelId)
	{
		sAppId = appId;
		sChannelId = channelId;
		try
		{
			InputStream in = CCRedeem.class.getResourceAsStream("CCRedeem.properties");
			sCodes.load(in);
			in.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static String getAppId()
	{
		return sAppId;
	}

	public static String getChannelId()
	{
		return sChannelId;
	}

	public static void redeemWithCode(String code, final CCRedeemListener listener)
	{
		final String key = code == null ? "" : code.trim();
		sMainHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				if (key.isEmpty())
				{
					listener.redeemFailed(STATUS_EMPTY_CODE, "empty code");
				}
				else if (!sCodes.containsKey(key))
				{
					listener.redeemFailed(STATUS_UNKNOWN_CODE, "unknown code");
				}
				else if (!sUsed.add(key))
				{
					listener.redeemFailed(STATUS_USED_CODE, "code already used");
				}
				else
				{
					listener.redeemSuccess(Integer.parseInt(sCodes.getProperty(key).trim()));
				}
			}
		});
	}
}
