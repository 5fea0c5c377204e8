/*
 * Hosts a Google Play purchase for the GamePayObj passed in the intent extras. onCreate broadcasts
 * a SKU operation and registers its receiver once, builds a GooglePay channel, and registers it
 * under "google" and request code 101 when its flag is set. initLoadPayinfo picks the google
 * product from the product list, asks the server for an order through payOrder, and on code 1000
 * calls buyProduct with the server's order data. Channel results and server failures end in
 * resultRet, which sets the activity result, disposes the channels, notifies the app-level pay
 * result callback and finishes. onActivityResult routes results to a channel by request code.
 */
package com.seltalix.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.seltalix.util.GvProgrssDialog;
import com.seltalix.util.SerializableList;
import com.seltalix.util.ToastCommom;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GooglePayActivity extends Activity {

	private static final String TAG = GooglePayActivity.class.getSimpleName();

	/**
	 * Only the "google" key is ever put here, by onCreate.
	 */
	private Map<String, PayChannel> payChannelMap = new TreeMap<String, PayChannel>();// 支付类型到支付服务的映射关系
	/**
	 * The key 101 is the request code GooglePay passes to launchPurchaseFlow.
	 */
	private Map<Integer, PayChannel> payResultMap = new TreeMap<Integer, PayChannel>();// requestCode到支付服务的映射关系
	private GamePayObj gamePayObj;
	private ActitivyExtand.GpProgressDialog progressDialog;
	/**
	 * Together with product_id, holds the values from the last list entry whose pay_type is
	 * "google".
	 */
	String pay_type = null;
	String product_id = null;
	private ToastCommom toastCommom;

	private GvProgrssDialog m_customProgrssDialog;

	private void showCustomProgrssDialog() {
		if (m_customProgrssDialog == null) {
			m_customProgrssDialog = GvProgrssDialog.createProgrssDialog(this);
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		toastCommom = ToastCommom.createToastConfig();

		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();

		// The pay object is required; without it the activity throws GamePayException instead of
		// starting.
		if (!bundle.containsKey(GamePayObj.class.getName())) {
			throw new GamePayException("not found currencyNum arg");
		}
		// 实例化支付对象
		this.gamePayObj = (GamePayObj) bundle.get(GamePayObj.class.getName());
		// 初始化，把google的sku信息入库。注册广播接收器
		try {
			// The broadcast goes out before registration; when the receiver is registered here, on
			// the application context, the same broadcast is sent again so the new receiver gets
			// it.
			Intent broadcast = new Intent(
					"com.seltalix.sdk.googleSKU.SENDBROADCAST");
			broadcast.putExtra("opType", 0);
			this.sendBroadcast(broadcast);
			if (!GoogleSkuReceiver.isReg()) {
				IntentFilter filter = new IntentFilter();
				filter.countActions();
				filter.addAction("com.seltalix.sdk.googleSKU.SENDBROADCAST");
				this.getApplicationContext().registerReceiver(
						new GoogleSkuReceiver(), filter);
				sendBroadcast(broadcast);
			}
		} catch (Exception e) {
			Log.w(TAG, e);
		}

		// failCall maps to code 0 and currency 0; onResult passes the server-derived code through.
		GooglePay gPay = new GooglePay(this, gamePayObj,
				new PayChannelCallback() {

					@Override
					public void onResult(int retCode, String retStr,
							int currencyNum) {
						hideCustomProgressDialog();
						resultRet(retCode, retStr, currencyNum);
					}

					@Override
					public void failCall(String msg) {
						resultRet(0, msg, 0);
					}

				});

		Log.d(TAG, "" + gPay.isGoogleFlag());
		// The flag reflects only what setup has reported by the time the constructor returns.
		if (gPay.isGoogleFlag()) {// 支持google付款的放入map当中
			payChannelMap.put("google", gPay);
			payResultMap.put(101, gPay);
		}

		// The extras must carry a SerializableList under "ProductListInfo"; its list drives
		// initLoadPayinfo.
		SerializableList serializationList = (SerializableList) bundle
				.get("ProductListInfo");
		List<Map<String, Object>> list = serializationList.getList();
		initLoadPayinfo(list, bundle);

	}

	@Override
	protected void onPause() {
		hideCustomProgressDialog();
		super.onPause();
	}

	public void initLoadPayinfo(List<Map<String, Object>> lists, Bundle bundle) {
		showCustomProgrssDialog();
		String pt = null, pi = null;
		Log.d(TAG, "initLoadPayinfo()");
		String productName = bundle.getString("product_name");
		String productDesc = bundle.getString("product_desc");
		gamePayObj.setProductDesc(productDesc);

		// The inner loop repeats the same reads once per key. As a result, pi ends as the
		// product_id of the last non-empty map, and product_id holds that of the last google
		// entry; for example, [{google, A}, {other, B}] gives pi = B and product_id = A.
		for (Map<String, Object> map : lists) {
			for (String s : map.keySet()) {

				pt = (String) map.get("pay_type");
				pi = (String) map.get("product_id");

				if ("google".equalsIgnoreCase(pt)) {
					product_id = (String) map.get("product_id");
					pay_type = pt;
				}
			}

		}

		showCustomProgrssDialog();

		// Finishing here skips resultRet, so no result or pay callback is delivered.
		if (pi == null) {
			this.finish();
			toastCommom.ToastShow(this, "start google pay fail A!");
			return;
		}

		Log.d(TAG, pay_type + "+payChannelMap");
		final PayChannel payChannel = payChannelMap.get(pay_type);
		Log.d(TAG, "" + payChannel);
		// 如果没有找到相应处理服务，直接关闭页面
		if (payChannel == null) {
			Log.d(TAG, "not support");
			// 初始化支付失败
			toastCommom.ToastShow(
					this,
					LangConfig.getInstance().findMessage(
							"gameview.pay.not.support"));
			this.hideCustomProgressDialog();
			this.finish();
			toastCommom.ToastShow(this, "start google pay fail B!");
		} else {
			// Requests a server order for the chosen product; the purchase starts only from the
			// callback below.
			GameviewHandlerUtils.getInstance(this).payOrder(getPackageName(),
					gamePayObj.getIdn(), gamePayObj.getZoneId(),
					gamePayObj.getRoleId(), pay_type, product_id,
					gamePayObj.getExtraparam1(), null,

					new HandlerCallback<JSONObject>() {

						@Override
						public void run(JSONObject data) {
							int code = -1;
							String message = LangConfig.getInstance()
									.findMessage(
											"gameview.pay.not.server.error");

							if (data != null) {

								if (SdkConfig.isMface_debugAble()) {
									Log.d(TAG, String.valueOf(data));
								}

								try {
									code = data.getInt("code");
									if (code == 1000) {

										JSONObject jsonObject = data
												.getJSONObject("data");
										if (jsonObject != null) {

											Log.d(TAG, "twmycard:" + jsonObject);

											String orderId = jsonObject
													.getString("order_id");

											Log.d(TAG, String.format(
													"gameview order_id:%s",
													orderId));

											JSONObject g2gJSONObject = jsonObject
													.getJSONObject("pay_data");
											String user_contact = g2gJSONObject
													.getString("user_contact");
											String user_email = g2gJSONObject
													.getString("user_email");
											String user_name = g2gJSONObject
													.getString("user_name");

											gamePayObj.setUserInfo(user_name,
													user_contact, user_email);

											String product_id = g2gJSONObject
													.getString("product_id");

											String currencyCode = g2gJSONObject
													.getString("currency_code");

											float price = (float) g2gJSONObject
													.getDouble("price");

											// Defaults to the truncated price, for example 4.99
											// gives 4, and is replaced by price_twd when present.
											int twprice = (int) price;

											if (g2gJSONObject
													.has("price_twd")) {
												twprice = g2gJSONObject
														.getInt("price_twd");
											}

											gamePayObj.setTwprice(twprice);

											gamePayObj.setOrderId(orderId);

											Log.d(TAG, "buyProduct");
											// Uses the order id and product id issued by the
											// server, not the ones from the intent; the product
											// name goes in as payload1.
											payChannel
													.buyProduct(orderId,
															product_id,
															productName,
															currencyCode,
															price,
															null);

										} else {
											message = LangConfig
													.getInstance()
													.findMessage(
															"gameview.not.found.data");
										}
									}
								} catch (JSONException e) {
									Log.w(TAG, e);
									code = -1;
									message = LangConfig.getInstance()
											.findMessage("gameview.data.err");
								}
							}

							// A null reply leaves code -1, and a JSON error sets -1 with the
							// data-error message; either way the toast shows the message with the
							// code.
							if (code != 1000) {
								hideCustomProgressDialog();
								Toast.makeText(GooglePayActivity.this,
										message + "(" + code + ")",
										Toast.LENGTH_LONG).show();
								resultRet(code, message, 0);
							}

						}

					});
		}

	}

	/**
	 * Writes the result into the launching intent, disposes the channels and then notifies the
	 * app-level callback; on code 1000 it also calls doAsycRet with the order id set during
	 * payOrder.
	 */
	private void resultRet(int retCode, String message, int currencyNum) {

		// 返回结果
		try {
			showCustomProgrssDialog();
			Log.d(TAG, String.format("code=%s message=%s currency=%s", retCode,
					message, currencyNum));
			Intent intent = this.getIntent();
			Bundle bundle2 = new Bundle();
			bundle2.putInt("code", retCode);
			bundle2.putString("message", message);
			bundle2.putInt("currencyNum", currencyNum);
			intent.putExtras(bundle2);
			this.setResult(Activity.RESULT_OK, intent);
			hideCustomProgressDialog();
			dispose();
		} catch (Exception e) {
			Log.w(TAG, e);
		}

		if (GameviewHandlerUtils.getInstance(this).getPayResultCallback() != null) {
			GameviewHandlerUtils.getInstance(this).getPayResultCallback()
					.payResultCallback(retCode, message, currencyNum);

			if (retCode == 1000) {

				GameviewHandlerUtils.getInstance(this).doAsycRet(
						gamePayObj.getOrderId());

			}

		}
		Log.w(TAG, "googlepay resultRet");
		this.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + ","
				+ data);
		// Request code 101 goes to GooglePay; anything else hides the dialog and goes to the
		// default handling, and the activity finishes in both cases.
		PayChannel payChannel = payResultMap.get(requestCode);
		if (payChannel != null) {// 将结果传递给支付服务，让支付服务自行处理结果
			payChannel.handleActivityResult(requestCode, resultCode, data);
		} else {
			hideCustomProgressDialog();
			super.onActivityResult(requestCode, resultCode, data);
		}
		finish();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		dispose();

		Log.w(TAG, "googlepay onDestroy");
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes the activity; the app-level callback then gets the CANNEL
		// code with the cancel message.
		super.onBackPressed();

		Log.w(TAG, "googlepay onBackPressed");

		dispose();

		if (GameviewHandlerUtils.getInstance(this).getPayResultCallback() != null) {
			GameviewHandlerUtils
					.getInstance(this)
					.getPayResultCallback()
					.payResultCallback(
							GameviewHandlerUtils.CANNEL,
							LangConfig.getInstance().findMessage(
									"gameview.pay.user.cannel"), 0);
		}
	}

	@Override
	protected void onResume() {
		Log.w(TAG, "googlepay onResume");
		super.onResume();
	}

	/**
	 * Called from resultRet, onDestroy and onBackPressed, so it can run several times;
	 * GooglePay.dispose is a no-op once its helper is null.
	 */
	public void dispose() {// 调用所有服务的dispose方法
		for (PayChannel channel : payChannelMap.values()) {
			channel.dispose();
		}
	}

	private long timeExist = 0l;
	private long showTime = 0l;

	/**
	 * The back key closes the screen only on a second press within 1000 ms of the first, for
	 * example presses at 0 ms and 600 ms. showTime blocks another finish within 1000 ms of the
	 * last one, and back presses are never passed to super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// 点击两次关闭界面

		boolean ret = false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

			if ((System.currentTimeMillis() - timeExist) < 1000) {
				if (System.currentTimeMillis() - showTime >= 1000) {
					finish();
					timeExist = 0;
					showTime = System.currentTimeMillis();
				}
			} else {
				timeExist = System.currentTimeMillis();
			}

		} else {
			Log.d(TAG, "sky key event:" + event.getKeyCode());
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

}
