package com.seltalix.google.billing.util;

import java.io.Serializable;

/**
 * Outcome of a billing operation: the Play billing response code (0 is success) and a message.
 * Serializable so it can travel in the GOOGLE_SKU_ACTION broadcast.
 */
public class IabResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private final int mResponse;
	private final String mMessage;

	/**
	 * Package-private, so only billing code creates results. Any code but 0 is a failure,
	 * USER_CANCELED (1) included.
	 */
	IabResult(int response, String message) {
		mResponse = response;
		mMessage = message;
	}

	public boolean isSuccess() {
		return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		return "IabResult: " + mMessage + " (response: " + mResponse + ")";
	}
}
