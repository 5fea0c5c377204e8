package com.seltalix.google.billing.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender.SendIntentException;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;
import com.seltalix.sdk.GameviewHandlerUtils;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * In-app billing v3 helper: binds the Play Store's billing service, then queries owned purchases,
 * buys and consumes. Listeners are called on the main looper (the service calls are short IPCs made
 * by the caller; their results are posted). Purchases are not checked here: there is no public key
 * in the app, the server verifies the purchase data and signature.
 */
public class IabHelper {

	private static final String TAG = "IabHelper";

	// Play billing response codes
	static final int BILLING_RESPONSE_RESULT_OK = 0;
	static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	static final int BILLING_RESPONSE_RESULT_ERROR = 6;

	private static final int API_VERSION = 3;
	private static final String ITEM_TYPE_INAPP = "inapp";
	private static final String RESPONSE_CODE = "RESPONSE_CODE";

	/** True only once setup has succeeded (read by the pay channels). */
	public boolean mSetupDone = false;

	private boolean mDebugLog = false;
	private boolean mDisposed = false;
	private final Context mContext;
	/**
	 * Query, purchase-start and consume results are posted here, so those listeners run on the
	 * main thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private IInAppBillingService mService;
	private ServiceConnection mServiceConn;
	/**
	 * Matched in handleActivityResult; it means something only while mPurchaseListener is set.
	 */
	private int mRequestCode;
	private OnIabPurchaseFinishedListener mPurchaseListener;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public IabHelper(Context ctx) {
		mContext = ctx.getApplicationContext();
	}

	public void enableDebugLogging(boolean enable) {
		mDebugLog = enable;
	}

	/**
	 * Binds the billing service and asks whether in-app billing v3 is supported. The listener gets
	 * the result when the service connects, or at once when the service cannot be bound.
	 */
	public void startSetup(final OnIabSetupFinishedListener listener) {
		// Setup is one-shot: calling again, or after dispose, throws. A failed bind clears
		// mServiceConn, so setup can be tried again.
		if (mDisposed || mServiceConn != null) {
			throw new IllegalStateException("IAB helper is disposed or already set up.");
		}
		logDebug("Starting in-app billing setup.");
		mServiceConn = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {
				// mSetupDone stays true, but notReady then refuses calls because mService is null.
				mService = null;
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				// A connection arriving after dispose is ignored, and the listener is never
				// called.
				if (mDisposed) {
					return;
				}
				mService = IInAppBillingService.Stub.asInterface(service);
				IabResult result;
				if (mService == null) {
					result = new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device.");
				} else {
					try {
						int response = mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
						result = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK ? "Setup successful." : "Billing v3 not supported.");
					} catch (RemoteException e) {
						result = new IabResult(BILLING_RESPONSE_RESULT_ERROR, "RemoteException while setting up in-app billing.");
					}
				}
				// Only an OK from isBillingSupported lets queries, purchases and consumes run.
				mSetupDone = result.isSuccess();
				logDebug("Setup finished: " + result);
				if (listener != null) {
					listener.onIabSetupFinished(result);
				}
			}
		};
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		// The explicit package limits binding to the Play Store; Android 5 and later reject
		// implicit service intents.
		intent.setPackage("com.android.vending");
		if (!mContext.bindService(intent, mServiceConn, Context.BIND_AUTO_CREATE)) {
			mServiceConn = null;
			// On a failed bind the listener is called at once on the caller's thread, not posted.
			if (listener != null) {
				listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
			}
		}
	}

	/** Reads the purchases the user owns (getPurchases, following continuation tokens). */
	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		final Inventory inv = new Inventory();
		IabResult result = notReady();
		try {
			String token = null;
			// When not ready, result is already set and no call is made. Otherwise pages are read
			// until one has no continuation token or fails.
			while (result == null) {
				Bundle owned = mService.getPurchases(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, token);
				int response = responseCode(owned);
				if (response != BILLING_RESPONSE_RESULT_OK) {
					result = new IabResult(response, "Error refreshing inventory (querying owned items).");
					break;
				}
				ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
				ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
				// data and signatures are parallel lists read by index; a null data list adds
				// nothing for that page.
				for (int i = 0; data != null && i < data.size(); i++) {
					// Keyed by sku: a later purchase of the same sku replaces an earlier one.
					inv.addPurchase(new Purchase(data.get(i), signatures.get(i)));
				}
				token = owned.getString("INAPP_CONTINUATION_TOKEN");
				if (token == null) {
					result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
				}
			}
		} catch (RemoteException e) {
			result = new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Remote exception while refreshing inventory.");
		} catch (JSONException e) {
			result = new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Error parsing JSON response while refreshing inventory.");
		}
		// On failure the listener still gets inv, holding any pages read before the error.
		final IabResult r = result;
		logDebug("Query inventory: " + r);
		// Runs after this method returns; skipped if dispose ran in between.
		mHandler.post(() -> {
			if (!mDisposed && listener != null) {
				listener.onQueryInventoryFinished(r, inv);
			}
		});
	}

	/**
	 * Gets a buy intent for the sku (extraData becomes the purchase's developer payload) and starts
	 * it for requestCode; the activity passes its result to handleActivityResult.
	 */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			final OnIabPurchaseFinishedListener listener, String extraData) {
		IabResult result = notReady();
		if (result == null) {
			try {
				Bundle buy = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
				int response = responseCode(buy);
				if (response == BILLING_RESPONSE_RESULT_OK) {
					PendingIntent pendingIntent = buy.getParcelable("BUY_INTENT");
					logDebug("Launching buy intent for " + sku + ". Request code: " + requestCode);
					// Stored just before the intent starts, so handleActivityResult can match the
					// reply to this flow.
					mRequestCode = requestCode;
					mPurchaseListener = listener;
					act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
					return;
				}
				result = new IabResult(response, "Unable to buy item.");
			} catch (SendIntentException e) {
				result = new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Failed to send intent.");
			} catch (RemoteException e) {
				result = new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Remote exception while starting purchase flow.");
			}
		}
		// Any earlier pending flow is dropped too, so its late result will not be handled.
		mPurchaseListener = null;
		final IabResult r = result;
		mHandler.post(() -> {
			if (!mDisposed && listener != null) {
				listener.onIabPurchaseFinished(r, null);
			}
		});
	}

	/**
	 * Handles the Play Store's answer to the buy intent. Returns false when requestCode is not the
	 * one of the pending purchase flow.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != mRequestCode || mPurchaseListener == null) {
			return false;
		}
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		// Cleared before calling out, so a result is delivered at most once.
		mPurchaseListener = null;
		// Missing data counts as OK here; success below also needs data, so null data never yields
		// a purchase.
		int response = data == null ? BILLING_RESPONSE_RESULT_OK : responseCode(data.getExtras());
		logDebug("Purchase result code " + resultCode + ", response " + response);
		IabResult result;
		Purchase purchase = null;
		if (resultCode == Activity.RESULT_OK && response == BILLING_RESPONSE_RESULT_OK && data != null) {
			try {
				purchase = new Purchase(data.getStringExtra("INAPP_PURCHASE_DATA"), data.getStringExtra("INAPP_DATA_SIGNATURE"));
				result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Success");
			} catch (JSONException e) {
				result = new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Failed to parse purchase data.");
			}
		} else if (resultCode == Activity.RESULT_CANCELED) {
			// A cancel with an OK code becomes USER_CANCELED; a cancel carrying a Play error keeps
			// that code.
			result = new IabResult(response == BILLING_RESPONSE_RESULT_OK ? BILLING_RESPONSE_RESULT_USER_CANCELED : response, "User canceled.");
		} else {
			// Any other result code is a failure: the Play code if there is one, otherwise ERROR.
			result = new IabResult(response == BILLING_RESPONSE_RESULT_OK ? BILLING_RESPONSE_RESULT_ERROR : response, "Purchase failed (result code " + resultCode + ").");
		}
		// Called directly on the thread delivering the activity result, not posted through
		// mHandler.
		listener.onIabPurchaseFinished(result, purchase);
		return true;
	}

	/**
	 * Consumes the purchase so the sku can be bought again. If the helper was disposed before the
	 * result is delivered, the result goes out as the GOOGLE_SKU_ACTION broadcast instead.
	 */
	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		IabResult result = notReady();
		if (result == null) {
			try {
				// Consumption goes by purchase token; the sku is used only in the message.
				int response = mService.consumePurchase(API_VERSION, mContext.getPackageName(), purchase.getToken());
				result = new IabResult(response, (response == BILLING_RESPONSE_RESULT_OK ? "Successful consume of sku " : "Error consuming sku ") + purchase.getSku());
			} catch (RemoteException e) {
				result = new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Remote exception while consuming sku " + purchase.getSku());
			}
		}
		final IabResult r = result;
		logDebug("Consume: " + r);
		mHandler.post(() -> {
			// mDisposed is read at delivery, so a dispose before the post runs sends the broadcast
			// instead.
			if (!mDisposed) {
				if (listener != null) {
					listener.onConsumeFinished(purchase, r);
				}
			} else {
				Intent intent = new Intent(GameviewHandlerUtils.GOOGLE_SKU_ACTION);
				// The package restricts delivery to this app.
				intent.setPackage(mContext.getPackageName());
				// Purchase and IabResult are Serializable so they can go in these extras.
				intent.putExtra("purchase", purchase);
				intent.putExtra("iabResult", r);
				mContext.sendBroadcast(intent);
			}
		});
	}

	/** Unbinds the service; pending listeners are dropped (a consume result is broadcast). */
	public void dispose() {
		logDebug("Disposing.");
		// Cleared first so notReady refuses every later call.
		mSetupDone = false;
		mDisposed = true;
		mPurchaseListener = null;
		mService = null;
		// Unbinding only when bound makes a second dispose harmless.
		if (mServiceConn != null) {
			ServiceConnection conn = mServiceConn;
			mServiceConn = null;
			mContext.unbindService(conn);
		}
	}

	private IabResult notReady() {
		if (mDisposed) {
			return new IabResult(BILLING_RESPONSE_RESULT_ERROR, "IAB helper was disposed.");
		}
		// mService is also null after a disconnect, so calls fail until the service connects
		// again.
		if (!mSetupDone || mService == null) {
			return new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "IAB helper is not set up.");
		}
		return null;
	}

	/** RESPONSE_CODE of a service reply; a missing code counts as OK. */
	private static int responseCode(Bundle b) {
		// A null bundle, like a missing code, reads as OK.
		Object o = b == null ? null : b.get(RESPONSE_CODE);
		if (o == null) {
			return BILLING_RESPONSE_RESULT_OK;
		}
		// Any Number is accepted, e.g. a Long 7 gives 7; a value of another type counts as ERROR.
		return o instanceof Number ? ((Number) o).intValue() : BILLING_RESPONSE_RESULT_ERROR;
	}

	private void logDebug(String msg) {
		if (mDebugLog) {
			Log.d(TAG, msg);
		}
	}
}
