// Stand-in for the SponsorPay (Fyber) SDK (not available here): records how it was started.
package com.sponsorpay;

import android.app.Activity;

/** Nothing is sent; the last start's app id and user id are kept for tests. */
public class SponsorPay
{
	public static String appId;
	public static String userId;

	public static synchronized String start(String appId, String userId, String securityToken, Activity activity)
	{
		SponsorPay.appId = appId;
		SponsorPay.userId = userId;
		return appId + "-" + userId;
	}
}
