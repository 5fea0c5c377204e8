// Stand-in for the redeem-code service's listener (the service cannot be reached here).
package com.valnetec;

public interface CCRedeemListener
{
	void redeemSuccess(int type);

	void redeemFailed(int statuscode, String errMsg);
}
