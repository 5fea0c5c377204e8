// Stand-in for the SponsorPay (Fyber) SDK (not available here): starting it sends nothing.
package com.sponsorpay;

import android.app.Activity;

public class SponsorPay
{
	public static void start(String appId, String userId, String securityToken, Activity activity)
	{
	}
}
