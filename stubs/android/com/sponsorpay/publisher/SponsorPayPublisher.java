// Stand-in for the SponsorPay (Fyber) SDK (not available here): the offer wall intent.
package com.sponsorpay.publisher;

import android.content.Context;
import android.content.Intent;

/** There is no offer wall activity here; the plain intent goes nowhere. */
public class SponsorPayPublisher
{
	public static Intent getIntentForOfferWallActivity(Context context, Boolean shouldStayOpen)
	{
		return new Intent("com.sponsorpay.publisher.OFFER_WALL").putExtra("EXTRA_SHOULD_STAY_OPEN", shouldStayOpen);
	}
}
