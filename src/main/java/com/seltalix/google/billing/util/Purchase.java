package com.seltalix.google.billing.util;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An in-app purchase as the Play Store reports it: its purchase data JSON and signature, kept
 * as received for the server to verify. Serializable so it can travel in a broadcast.
 */
public class Purchase implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String mOriginalJson;
	private final String mSignature;
	private final String mSku;
	private final String mDeveloperPayload;
	private final String mToken;

	Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
		// Null data throws JSONException, so callers handle it like malformed purchase data.
		if (jsonPurchaseInfo == null) {
			throw new JSONException("no purchase data");
		}
		JSONObject o = new JSONObject(jsonPurchaseInfo);
		// Kept verbatim because the server checks the signature against this exact text.
		mOriginalJson = jsonPurchaseInfo;
		mSignature = signature;
		// optString reads absent fields as empty strings, so none of these is null.
		mSku = o.optString("productId");
		mDeveloperPayload = o.optString("developerPayload");
		mToken = o.optString("purchaseToken");
	}

	public String getOriginalJson() {
		return mOriginalJson;
	}

	public String getSignature() {
		return mSignature;
	}

	public String getSku() {
		return mSku;
	}

	/** The extraData given to launchPurchaseFlow (the order id). */
	public String getDeveloperPayload() {
		return mDeveloperPayload;
	}

	String getToken() {
		return mToken;
	}

	@Override
	public String toString() {
		return "PurchaseInfo(type:inapp):" + mOriginalJson;
	}
}
