// Stand-in for the Play Store's in-app billing service (not available here): answers unpaid (purchase cancelled) unless a test calls setPays(true).
package com.android.vending.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps owned (bought, not consumed) purchases in memory, one per sku. Its buy intent is a
 * PendingIntent for action ACTION_PURCHASE (the purchase sheet); nothing handles it here, a test
 * answers it with answerPurchase and hands the result to the activity's onActivityResult.
 * Purchase data is signed SHA1withRSA with a key made per run; the app sends the signature to its
 * server, which does not check it here.
 */
public class PlayStoreBillingStandIn extends IInAppBillingService.Stub {

	public static final String ACTION_PURCHASE = "com.android.vending.billing.PURCHASE";

	private static final int OK = 0, USER_CANCELED = 1, BILLING_UNAVAILABLE = 3, ITEM_ALREADY_OWNED = 7, ITEM_NOT_OWNED = 8;
	private static KeyPair keys;

	private final Context context;
	/** sku -> {purchase data, signature, token} */
	private final Map<String, String[]> owned = new LinkedHashMap<String, String[]>();
	private boolean pays;
	private int orders;

	public PlayStoreBillingStandIn(Context context) {
		this.context = context.getApplicationContext();
	}

	/** Whether the user pays on the purchase sheet; false (cancel) until a test sets it. */
	public synchronized void setPays(boolean pays) {
		this.pays = pays;
	}

	@Override
	public int isBillingSupported(int apiVersion, String packageName, String type) {
		// Only "inapp" is supported; "subs" gives BILLING_UNAVAILABLE here, unlike the Play Store.
		return apiVersion >= 3 && "inapp".equals(type) ? OK : BILLING_UNAVAILABLE;
	}

	@Override
	public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		Bundle b = new Bundle();
		int response = isBillingSupported(apiVersion, packageName, type);
		if (response == OK && owned.containsKey(sku)) {
			response = ITEM_ALREADY_OWNED;
		}
		b.putInt("RESPONSE_CODE", response);
		if (response == OK) {
			Intent sheet = new Intent(ACTION_PURCHASE).setPackage("com.android.vending");
			sheet.putExtra("packageName", packageName);
			sheet.putExtra("productId", sku);
			sheet.putExtra("developerPayload", developerPayload);
			b.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, sheet,
					PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
		}
		return b;
	}

	/**
	 * The purchase sheet's answer to a buy intent: fills the result data and returns the activity
	 * result code. Unpaid: RESULT_CANCELED with RESPONSE_CODE 1. Paid: RESULT_OK with the purchase
	 * data and signature, and the sku stays owned until consumed.
	 */
	public synchronized int answerPurchase(Intent buyIntent, Intent result) {
		String sku = buyIntent.getStringExtra("productId");
		if (!pays) {
			result.putExtra("RESPONSE_CODE", USER_CANCELED);
			return Activity.RESULT_CANCELED;
		}
		if (owned.containsKey(sku)) {
			result.putExtra("RESPONSE_CODE", ITEM_ALREADY_OWNED);
			return Activity.RESULT_OK;
		}
		String token = UUID.randomUUID().toString();
		String data;
		try {
			data = new JSONObject()
					.put("orderId", String.format("GPA.3300-%04d-%04d", ++orders, (int) (System.nanoTime() % 10000)))
					.put("packageName", buyIntent.getStringExtra("packageName"))
					.put("productId", sku)
					.put("purchaseTime", System.currentTimeMillis())
					.put("purchaseState", 0)
					.put("developerPayload", buyIntent.getStringExtra("developerPayload"))
					.put("purchaseToken", token)
					.toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		String signature = sign(data);
		owned.put(sku, new String[] { data, signature, token });
		result.putExtra("RESPONSE_CODE", OK);
		result.putExtra("INAPP_PURCHASE_DATA", data);
		result.putExtra("INAPP_DATA_SIGNATURE", signature);
		return Activity.RESULT_OK;
	}

	@Override
	public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		Bundle b = new Bundle();
		int response = isBillingSupported(apiVersion, packageName, type);
		b.putInt("RESPONSE_CODE", response);
		if (response == OK) {
			ArrayList<String> skus = new ArrayList<String>(), data = new ArrayList<String>(), signatures = new ArrayList<String>();
			for (Map.Entry<String, String[]> e : owned.entrySet()) {
				skus.add(e.getKey());
				data.add(e.getValue()[0]);
				signatures.add(e.getValue()[1]);
			}
			b.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
			b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
			b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
		}
		return b;
	}

	@Override
	public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		for (Map.Entry<String, String[]> e : owned.entrySet()) {
			if (e.getValue()[2].equals(purchaseToken)) {
				owned.remove(e.getKey());
				return OK;
			}
		}
		return ITEM_NOT_OWNED;
	}

	private static synchronized KeyPair keys() {
		if (keys == null) {
			try {
				KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
				g.initialize(2048);
				keys = g.generateKeyPair();
			} catch (GeneralSecurityException e) {
				throw new IllegalStateException(e);
			}
		}
		return keys;
	}

	private static String sign(String data) {
		try {
			Signature s = Signature.getInstance("SHA1withRSA");
			s.initSign(keys().getPrivate());
			s.update(data.getBytes(StandardCharsets.UTF_8));
			return Base64.getEncoder().encodeToString(s.sign());
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}
}
