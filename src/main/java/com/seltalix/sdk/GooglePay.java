/*
 * Runs one Google Play in-app purchase through an IabHelper and reports the outcome to a
 * PayChannelCallback. The constructor starts the helper's asynchronous setup. buyProduct waits for
 * setup to finish, queries the inventory, and then either consumes an unconsumed purchase of the
 * same product or launches the purchase flow. Every successful consume stores the purchase, and
 * doResult sends its JSON and signature to the server; handlerCallback turns the server reply into
 * a result code. The host activity must forward onActivityResult to handleActivityResult for the
 * purchase flow to complete, and dispose nulls mHelper so that listeners still pending stop at
 * their null checks.
 */
package com.seltalix.sdk;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.seltalix.google.billing.util.IabHelper;
import com.seltalix.google.billing.util.IabResult;
import com.seltalix.google.billing.util.Inventory;
import com.seltalix.google.billing.util.Purchase;
import com.seltalix.util.GameViewAsyncTask;
import com.seltalix.util.GvProgrssDialog;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class GooglePay implements PayChannel {

	private static final String TAG = GooglePay.class.getSimpleName();

	private IabHelper mHelper;
	/**
	 * Starts true and becomes false when setup reports failure or startSetup throws; because setup
	 * is asynchronous, it can still be true while setup is pending.
	 */
	private boolean googleFlag = true;
	private PayChannelCallback payChannelCallback;
	private Activity activity;
	private GamePayObj gamePayObj;

	private GvProgrssDialog m_customProgrssDialog;

	/**
	 * Set by buyProduct, sent with the verification request, and cleared after each server reply.
	 */
	private String orderId;
	/**
	 * Assigned only after a successful consume; doResult and the error reports read it.
	 */
	private Purchase purchase;

	public GooglePay(final Activity activity, final GamePayObj gamePayObj,
			final PayChannelCallback payChannelCallback) {
		this.activity = activity;
		this.payChannelCallback = payChannelCallback;
		this.gamePayObj = gamePayObj;

		Log.d(TAG, "Creating IAB helper.");
		mHelper = new IabHelper(activity.getApplicationContext());

		// enable debug logging
		mHelper.enableDebugLogging(true);

		// Start setup. This is asynchronous and the specified listener
		// will be called once setup completes.
		Log.d(TAG, "Starting setup.");
		try {
			// The listener runs later, so the log after this try block reflects only a synchronous
			// failure of startSetup.
			mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				public void onIabSetupFinished(IabResult result) {
					Log.d(TAG, "Setup finished.");

					if (!result.isSuccess()) {
						googleFlag = false;
						Log.d(TAG, "mHelper为初始化成功");
						// Oh noes, there was a problem.
						return;
					}
					if (mHelper == null) {
						return;
					}

				}
			});

		} catch (Exception e) {
			Log.w(TAG, e);
			googleFlag = false;
		}
		Log.d(TAG, "end setup " + googleFlag);
	}

	public void buyProduct(String app_trade_id, final String product,
			String payload1, String currencyCode, float price,
			Object payload3) {

		orderId = app_trade_id;
		SdkConfig.initialorderId(orderId);

		if (SdkConfig.isMface_debugAble()) {
			Log.d(TAG, String.format("product:%s payload:%s", product,
					app_trade_id));
		} else {
			Log.d(TAG, "product:" + product + " " + googleFlag);
		}

		// Only a failed or throwing setup reaches this early exit; a setup that is merely
		// unfinished is handled by the polling below.
		if (!googleFlag) {
			payChannelCallback.failCall(LangConfig.getInstance().findMessage(
					"gameview.google.not.support"));
			Log.d(TAG, "gameview.google.not.support 1");
			return;
		}

		// The pay object is cached under the trade id before the helper checks, so it is cached
		// even when the purchase then fails.
		GameviewHandlerUtils.getInstance(activity).putCacheGamePayObj(
				app_trade_id, gamePayObj);

		if (mHelper == null) {
			payChannelCallback.failCall("cannel");
			Log.d(TAG, "mHelper: null");
			return;
		}
		// The Handler is bound to the calling thread's Looper, so the polling runnable and the
		// inventory query start on that thread.
		final Handler handler = new Handler();

		showCustomProgrssDialog();
		final String orderId = app_trade_id;
		// wait up to 10 seconds for the billing setup to finish
		Runnable r = new Runnable() {
			// Counts one-second retries: runs at 0 s, 1 s, … keep rescheduling, and the run that
			// sees count 10, about 10 s after the first, gives up.
			private int count = 0;

			public void run() {
				if (!mHelper.mSetupDone) {
					if (count >= 10) {
						hideCustomProgressDialog();
						Toast.makeText(activity, "setup billing fail",
								Toast.LENGTH_LONG).show();
						payChannelCallback.failCall("cannel");
						Log.d(TAG, "mHelper: mSetupDone fail");
						return;
					}
					handler.postDelayed(this, 1000);
					count++;
				} else {
					hideCustomProgressDialog();
					mHelper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {

						@Override
						public void onQueryInventoryFinished(IabResult result,
								Inventory inv) {

							Log.d(TAG, "finish(onQueryInventoryFinished).....");
							if (mHelper == null) {
								Log.w(TAG, "mHelper not found...");
								payChannelCallback
										.failCall(LangConfig
												.getInstance()
												.findMessage(
														"gameview.google.not.support"));
								return;
							}

							if (result.isFailure()) {
								payChannelCallback
										.failCall(LangConfig
												.getInstance()
												.findMessage(
														"gameview.google.not.support"));
								return;
							}

							Log.d(TAG, "Query inventory was successful.");

							// A non-null result means the product is still owned and unconsumed,
							// and it must be consumed before it can be bought again.
							Purchase gasPurchase = inv.getPurchase(product);

							if (gasPurchase != null) {

								// an unconsumed purchase of this product is
								// still owned, consume it first
								Log.d(TAG, "We have product. Consuming it.");
								// The leftover purchase is consumed and then verified under the
								// current orderId; no purchase flow is launched in this call.
								mHelper.consumeAsync(inv.getPurchase(product),
										mConsumeFinishedListener);
								return;
							} else {
								Log.d(TAG, "No product is to Consuming");
								try {

									// Request code 101 must match the key GooglePayActivity uses
									// in payResultMap, or the activity result never reaches this
									// helper; orderId goes in as the extra-data argument.
									mHelper.launchPurchaseFlow(activity,
											product, 101,
											mPurchaseFinishedListener, orderId);
								} catch (Exception e) {
									Log.w(TAG, e);
									payChannelCallback
											.failCall(LangConfig
													.getInstance()
													.findMessage(
															"gameview.google.not.support"));
								}
							}
						}

					});
				}
			}
		};

		// The first check runs as soon as the Handler's thread is free, without the one-second
		// delay.
		handler.post(r);
	}

	// Callback for when a purchase is finished
	private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			if (SdkConfig.isMface_debugAble()) {
				Log.d(TAG, "Purchase finished: " + result + ", purchase: "
						+ purchase);
			} else {
				Log.d(TAG, "Purchase finished");
			}

			// if we were disposed of in the meantime, quit.
			if (mHelper == null) {
				payChannelCallback.failCall(LangConfig.getInstance()
						.findMessage("gameview.google.not.support"));
				return;
			}

			// Every failure result, not only a user cancel, is reported with the user-cancel
			// message.
			if (result.isFailure()) {
				payChannelCallback.failCall(LangConfig.getInstance()
						.findMessage("gameview.pay.user.cannel"));
				return;
			}

			Log.d(TAG, "Purchase successful.");
			// Consuming right after purchase lets the same product be bought again; verification
			// waits for the consume callback.
			mHelper.consumeAsync(purchase, mConsumeFinishedListener);
		}
	};

	// Called when consumption is complete
	private IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		@TargetApi(Build.VERSION_CODES.CUPCAKE)
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			Log.d(TAG, "End consumption");

			// Verification happens only after a successful consume, so a purchase that fails to
			// consume is reported and never sent for verification.
			if (result.isSuccess()) {
				// successfully consumed, verify the purchase with the server
				GooglePay.this.purchase = purchase;

				doResult();

			} else {
				// Reports the failure to the caller, then posts an error report with the purchase
				// JSON through GameViewAsyncTask.
				payChannelCallback.failCall(LangConfig.getInstance()
						.findMessage("gameview.google.not.support"));

				Map<String, String> parms = new TreeMap<String, String>();
				parms.put("app_id", SdkConfig.getMface_AppId());
				parms.put("subject", purchase.getOriginalJson());
				parms.put("error", "Consumption finished. Purchase: "
						+ purchase + ", result: " + result);

				GameViewAsyncTask asyncTask = new GameViewAsyncTask(parms);
				asyncTask.execute();
				Log.d(TAG, "End consumption flow.");
			}
		}
	};

	public boolean isGoogleFlag() {
		return googleFlag;
	}

	/**
	 * Handles the server's verification reply; a null reply means verification failed, which shows
	 * a non-cancelable dialog whose retry button calls doResult again.
	 */
	private HandlerCallback<JSONObject> handlerCallback = new HandlerCallback<JSONObject>() {
		@Override
		public void run(JSONObject t) {
			hideCustomProgressDialog();

			Log.d(TAG, "call back from server");
			// Defaults used when the reply is null or the code is not 1000; for example, a reply
			// with code 2000 still sets currencyNum from gamePayObj but keeps the server-error
			// message.
			int currencyNum = 0;
			int code = -1;
			String message = LangConfig.getInstance().findMessage(
					"gameview.rep.tx.server.error");

			if (t != null) {

				currencyNum = gamePayObj.getCurrencyNum();

				try {
					code = t.getInt("code");
					if (code == 1000) {
						code = 1000;
						message = LangConfig.getInstance().findMessage(
								"gameview.add.currency")
								+ gamePayObj.getCurrencyNum();
						currencyNum = gamePayObj.getCurrencyNum();

						// If "data" or its fields are missing, the catch below runs, but code and
						// message have already been set, so onResult still reports 1000.
						JSONObject jsonData = t.getJSONObject("data");

						String price = jsonData.getString("price");
						String currency = jsonData.getString("currency_code");

						GameviewHandlerUtils.getInstance(activity)
								.logPayResult(activity.getApplicationContext(),
										orderId, currency, price);
					}

				} catch (Exception e) {
					// Any parsing failure is reported to the server with the purchase JSON and the
					// exception text.
					Map<String, String> parms = new TreeMap<String, String>();
					parms.put("app_id", SdkConfig.getMface_AppId());
					parms.put("subject", purchase.getOriginalJson());
					parms.put("error", e.toString());

					GameViewAsyncTask asyncTask = new GameViewAsyncTask(parms);
					asyncTask.execute();
					Log.w(TAG, e);
				}

			} else {

				Map<String, String> parms = new TreeMap<String, String>();
				parms.put("app_id", SdkConfig.getMface_AppId());
				parms.put("subject", purchase.getOriginalJson());
				parms.put("error", "多次验证服务器失败");

				GameViewAsyncTask asyncTask = new GameViewAsyncTask(parms);
				asyncTask.execute();

				// The dialog cannot be dismissed by touching outside it; its only button retries
				// verification.
				AlertDialog.Builder aBuilder = new AlertDialog.Builder(activity)
						.setTitle(
								LangConfig.getInstance().findMessage(
										"gameview.pay.not.server.error"))
						.setCancelable(false)
						.setNegativeButton(
								LangConfig.getInstance().findMessage(
										"gameview.retry"),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										doResult();
									}
								});
				try {
					aBuilder.show();
					aBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {

						@Override
						public boolean onKey(DialogInterface dialog, int keyCode,
								KeyEvent event) {
							return false;
						}
					});
				} catch (Exception e) {
					Log.w(TAG, e);
				}
			}

			// Runs on every path, including the null-reply path, so onResult is reported at once
			// even while the retry dialog is shown.
			orderId = null;
			payChannelCallback.onResult(code, message, currencyNum);
		}
	};

	/**
	 * Needs purchase to be set, since it reads the purchase's original JSON and signature; the
	 * "google" literal names the pay channel to the server.
	 */
	private void doResult() {
		GameviewHandlerUtils.getInstance(activity).googleResultCallBack(
				orderId, gamePayObj.getIdn(), gamePayObj.getZoneId(),
				gamePayObj.getRoleId(), "google", purchase.getOriginalJson(),
				purchase.getSignature(), handlerCallback);
	}

	@Override
	public void dispose() {
		try {
			Log.w(TAG, "Destroying helper.");
			// Nulling mHelper makes the listeners above fail with the not-supported message
			// instead of using a disposed helper.
			if (mHelper != null) {
				mHelper.dispose();

				mHelper = null;
			}
		} catch (Exception e) {
			Log.w(TAG, e);
			mHelper = null;
		}
	}

	/**
	 * Does nothing after dispose; otherwise the helper matches requestCode against the one it
	 * launched with.
	 */
	@Override
	public void handleActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (mHelper != null) {
			mHelper.handleActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Creates the dialog lazily; hideCustomProgressDialog nulls the field, so the next show
	 * creates a fresh dialog.
	 */
	private void showCustomProgrssDialog() {
		if (m_customProgrssDialog == null) {
			m_customProgrssDialog = GvProgrssDialog
					.createProgrssDialog(activity);
		}

		if (m_customProgrssDialog != null) {
			m_customProgrssDialog.show();
			m_customProgrssDialog.setCancelable(true);
		}
	}

	private void hideCustomProgressDialog() {
		if (m_customProgrssDialog != null) {
			m_customProgrssDialog.dismiss();
			m_customProgrssDialog = null;
		}
	}

	public static final int FLAG_HOMEKEY_DISPATCHED = 0x80000000;
}
