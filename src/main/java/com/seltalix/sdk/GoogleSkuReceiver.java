/*
 * Relays the result of a purchase broadcast to the game's pay-result callback. An opType of 0 only
 * marks registration, which isReg reports; any other value, 1 by default, carries a serialized
 * Purchase and IabResult. On success the developer payload selects the stored GamePayObj, whose
 * ids and the signed purchase JSON go to googleResultCallBack, and its asynchronous reply sets the
 * code, message and currency count passed on. A failed IabResult reports nothing.
 */
package com.seltalix.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.seltalix.google.billing.util.IabResult;
import com.seltalix.google.billing.util.Purchase;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleSkuReceiver extends BroadcastReceiver {

	private static final String TAG = GoogleSkuReceiver.class.getSimpleName();
	/**
	 * Static, so every receiver instance shares it; an opType 0 broadcast sets it and nothing here
	 * clears it.
	 */
	private static boolean reg = false;
	@Override
	public void onReceive(final Context context, Intent intent) {
		int opType = intent.getIntExtra("opType", 1);
		Log.d(TAG, "sky google sku Receiver:" + opType +" " + this);
		if(opType == 0) {
			reg = true;
			return ;
		}
		final Purchase purchase = (Purchase) intent.getSerializableExtra("purchase");
		IabResult iabResult = (IabResult) intent.getSerializableExtra("iabResult");
		Log.d(TAG, "sky google sku Receiver:" + iabResult + " " );
		if(iabResult.isSuccess()){
			final GamePayObj gamePayObj = GameviewHandlerUtils.getInstance(context).getGamePayObj(purchase.getDeveloperPayload());
			GameviewHandlerUtils.getInstance(context).googleResultCallBack(purchase.getDeveloperPayload(), gamePayObj.getIdn(), gamePayObj.getZoneId(),gamePayObj.getRoleId(), "google", purchase.getOriginalJson(), purchase.getSignature(),new HandlerCallback<JSONObject>() {
				@Override
				public void run(JSONObject result) {
					Log.d(TAG, "google sku Receiver:" + result);
					String msg = LangConfig.getInstance().findMessage("gameview.rep.tx.server.error");
					int code = -1;
					int currencyNum = 0;
					// A null reply reports -1, the server-error message and 0; a non-null reply
					// reports the pay object's currency count whatever its code.
					if(result != null) {
						currencyNum = gamePayObj.getCurrencyNum();
						try {
							code = result.getInt("code");
							if(code == 1000){
								msg = LangConfig.getInstance().findMessage("gameview.add.currency") + gamePayObj.getCurrencyNum();
								currencyNum = gamePayObj.getCurrencyNum();
								JSONObject product = result.getJSONObject("data");
								String price = product.getString("price");
								String currency_code = product.getString("currency_code");
								GameviewHandlerUtils.getInstance(context).logPayResult(context.getApplicationContext(), SdkConfig.getOrderids(),currency_code,price);
							}
							
						} catch (JSONException e) {
							Log.w(TAG, e);
						}
					}
					GameviewHandlerUtils.getInstance(context).getPayResultCallback().payResultCallback(code, msg, currencyNum);
				}
			});
		}
	}

	public static boolean isReg() {
		Log.d(TAG, "sky google sku Receiver flag:" + reg);
		return reg;
	}
	
	
}
