/*
 * Runs a Google Play in-app purchase for a game order and hands the signed result to the game
 * server for verification. The constructor starts billing setup asynchronously; buyProduct caches
 * the pay object, shows a progress dialog and polls until setup is done, then queries the
 * inventory. From there control moves through listener callbacks: any unconsumed purchase of the
 * SKU is consumed, otherwise a purchase flow is launched and its purchase consumed. A successful
 * consume triggers server verification, whose reply reaches payCallback. The fields orderId,
 * product and purchase carry state between these steps, and the host activity must forward
 * onActivityResult to handleActivityResult.
 */
package com.seltalix.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.seltalix.google.billing.util.IabHelper;
import com.seltalix.google.billing.util.IabResult;
import com.seltalix.google.billing.util.Inventory;
import com.seltalix.google.billing.util.Purchase;
import com.seltalix.util.GameViewAsyncTask;
import com.seltalix.util.GvProgrssDialog;
import com.seltalix.util.ToastCommom;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * GooglePlay支付
 */
public class GameViewGooglePayHelp implements PayChannel {


    private static final String TAG = "GameViewGooglePayHelp ";
    /**
     * Starts true and is cleared when setup reports failure or startSetup throws; buyProduct
     * refuses to proceed once it is false.
     */
    private boolean googleFlag = true;
    private PayChannelCallback payCallback;
    /**
     * SKU of the purchase in progress, read by the inventory lookup and by the purchase-finished
     * check.
     */
    private String product;
    private GvProgrssDialog m_customProgrssDialog;
    /**
     * Assigned only after a successful consume, and read by doResult.
     */
    private Purchase purchase;  //Google返回的订单参数
    /**
     * Game order id, sent as the developer payload and to the server; reset to null once the
     * server replies.
     */
    private String orderId;
    private IabHelper mHelper;
    private GamePayObj gameViewPayBean;
    private ToastCommom toastCommom;
    private Activity mActivity;


    public GameViewGooglePayHelp(Activity activity, GamePayObj gameViewPayBean
            , PayChannelCallback payCallback) {
        // initGooglePay runs here, so mHelper exists before any buyProduct call, though its setup
        // may still be pending.
        mActivity = activity;
        this.gameViewPayBean = gameViewPayBean;
        this.payCallback = payCallback;
        toastCommom = ToastCommom.createToastConfig();
        initGooglePay(); //google支付初始化
    }

    @Override
    public void buyProduct(String order, String product, String name, String orginal,
                           float price, Object extra) {

        // Overwritten on each call; all listeners read these shared fields, so they refer to the
        // most recent order.
        this.orderId = order;
        this.product = product;
        if (SdkConfig.isMface_debugAble())
            Log.d(TAG, String.format("product:%s payload:%s", product, order));
        else
            Log.d(TAG, "product:" + product + " " + googleFlag);

        if (!googleFlag) {
            payCallback.failCall(LangConfig.getInstance().findMessage("gameview.google.not.support"));
            Log.d(TAG, "gameview.google.not.support 1");
            return;
        }
        // The pay object is cached under the order id before the helper is checked.
        GameviewHandlerUtils.getInstance(mActivity).putCacheGamePayObj(order, this.gameViewPayBean);
        /* judge ready ag. */
        if (mHelper == null) {
            payCallback.failCall("cannel");
            Log.d(TAG, "mHelper: null");
            return;
        }

        showCustomProgrssDialog();
        // Created on the calling thread's looper, so retries post there, while the first run is
        // posted to the main looper.
        final Handler handler = new Handler();

        // Polls setup completion: with count starting at 0 it reposts itself every 1000 ms up to
        // 10 times, so the 11th unfinished check, about 10 seconds in, reports failure.
        Runnable runnable = new Runnable() {
            private int count = 0;
            @Override
            public void run() {
                Log.d(TAG,""+String.valueOf(mHelper));
                if(!mHelper.mSetupDone){
                    if(count >=10){
                        toastCommom.ToastShow(mActivity,"setup billing fail");
                        payCallback.failCall("cannel");
                        Log.d(TAG,"mHelper: 设置失败"+String.valueOf(mHelper));
                    }else {
                        handler.postDelayed(this,1000);
                        count++;
                    }
                }else{
                    // Setup is done, so the inventory query can start the purchase chain.
                    mHelper.queryInventoryAsync(mGotInventoryListener);
                }
            }
        };
        //初始化会有延迟 所以简单处理
        new Handler(mActivity.getMainLooper()).post(runnable);

    }

    /**
     * Decides between consuming a leftover purchase and starting a new one.
     */
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inv) {
            Log.d(TAG, "查询操作完成");
            if (mHelper == null) {
                Log.w(TAG, "googlePay 初始化失败");
                payCallback.failCall(LangConfig.getInstance().findMessage("gameview.google.not.support"));
                return;
            }
            if (result.isFailure()) {
                payCallback.failCall(LangConfig.getInstance().findMessage("gameview.google.not.support"));
                return;
            }

            Log.d(TAG, "查询成功！");

			/*
			 * 检查我们是否授权了此用户。无论过去购买的产品,不管他们是否
			 * 消耗，如果有他们是没有消耗的，我们应该自动消耗它们。
			 */

            Purchase gasPurchase = inv.getPurchase(product);   // product 表示商品ID
            // An unconsumed purchase of the same SKU is consumed instead of buying again; its
            // consume result goes through the same listener, so it is verified against the current
            // orderId.
            if (gasPurchase != null) { // 判断是否购买过
                Log.d(TAG, "google后台返回的订单参数:" + purchase);
                mHelper.consumeAsync(inv.getPurchase(product),
                        mConsumeFinishedListener);

            } else {
                // 发起购买流程
                Log.d(TAG, "No product is to Consuming");
                try {
                    // Request code 101 identifies this flow; the result only arrives if
                    // handleActivityResult is forwarded, and orderId travels as the developer
                    // payload.
                    mHelper.launchPurchaseFlow(mActivity, product, 101,
                            mPurchaseFinishedListener, orderId);
                } catch (Exception e) {
                    Log.w("GameViewGooglePayHelp ", e);
                    payCallback.failCall(LangConfig.getInstance().findMessage("gameview.google.not.support"));
                }
            }
        }
    };

    /**
     * 进行购买操作后回调
     */
    private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        // Called by the helper once the launched purchase flow returns.
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            if (SdkConfig.isMface_debugAble())
                Log.d(TAG, "购买操作完成: " + result + ", 购买的产品: " + purchase);
            else Log.d(TAG, "Purchase finished");
			/*
			 *  如果已经释放了 helper（mHelper 为 NULL），
			 *  以下代码将崩溃，所以先检查mHelper是否为NULL。
			 */
            if (mHelper == null) {
                payCallback.failCall(LangConfig.getInstance().findMessage("gameview.google.not.support"));
                return;
            }

            // Any failed purchase result is reported to the caller as a user cancellation.
            if (result.isFailure()) {
                payCallback.failCall(LangConfig.getInstance().findMessage("gameview.pay.user.cannel"));
                return;
            }

            Log.d(TAG, "购买成功.");
            /*
             *检查购买项是否正确，在这种情况下，我们知道，它是一个
			 * 消耗品-不需要进一步的检查。
			 */
            if (purchase.getSku().equals(product)) {
                // Only a purchase whose SKU matches the requested product is consumed.
                Log.d(TAG, "购买的产品是消耗品， 执行消耗操作。");
                //进行消耗操作
                mHelper.consumeAsync(purchase, mConsumeFinishedListener);
            }
        }
    };

    // 消耗完成后回调这里 然后请求服务器验证
    private IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        // On success the consumed purchase is kept in the outer field and verification starts; a
        // failed consume is reported as unsupported.
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.d(TAG, "google异步消耗完成 finished. Purchase: " + purchase.toString()
                    + ", result: " + result.toString());

            // If we were disposed of in the meantime, quit.
            if (mHelper == null) {
                payCallback.failCall(LangConfig.getInstance().findMessage("gameview.google.not.support"));
                return;
            } else {
                if (result.isSuccess()) {
                    Log.d(TAG, "Consumption successful.");
                    GameViewGooglePayHelp.this.purchase = purchase;
                    doResult();
                } else {
                    payCallback.failCall(LangConfig.getInstance().findMessage("gameview.google.not.support"));
                }
                Log.d(TAG, "End consumption flow.");
            }
        }
    };

    /**
     * Releases the helper and finishes the hosting activity; if disposal throws, mHelper is still
     * cleared so pending listeners take their null branch.
     */
    public void dispose() {
        try {
            Log.w(TAG, "Destroying helper.");
            if (mHelper != null) {
                mHelper.dispose();
                mHelper = null;
                mActivity.finish();
            }
        } catch (Exception e) {
            Log.w(TAG, e);
            mHelper = null;
        }
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Needed for the purchase flow launched with request code 101 to reach
        // mPurchaseFinishedListener.
        if (mHelper != null)
            mHelper.handleActivityResult(requestCode, resultCode, data);
    }

    /** 初始化内购数据和获取请求结果方法. */
    private void initGooglePay() {
        // 创建Helper.
        Log.d(TAG, "创建IAB helper...");
        // Debug logging is switched on for every helper created here.
        mHelper = new IabHelper(mActivity);
        // 打开调试日志
        mHelper.enableDebugLogging(true);

        // 开始设置。这是一个异步操作，设置完成后回调。
        Log.d(TAG, "googlePay开始初始化数据...");
        try {
            // Setup is asynchronous, so the final log below may print true before this callback
            // clears googleFlag.
            mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                public void onIabSetupFinished(IabResult result) {
                    Log.d(TAG, "googlePay初化完成.");
                    if (!result.isSuccess()) {
                        // 出现了一些问题--我们再也不可以做IAB。
                        Map<String, String> data = new TreeMap<String, String>();
                        data.put("app_id", SdkConfig.getMface_AppId());
                        data.put("subject", "googlePay初化失败");
                        data.put("error", "" + result);
                        GameViewAsyncTask task = new GameViewAsyncTask(data);
                        task.execute(new String[0]);
                        Log.e(TAG,
                                "Problem setting up in-app billing: " + result);
                        googleFlag = false;
                    }
                }
            });
        } catch (Exception e) {
            Log.w(TAG, e);
            googleFlag = false;
        }
        Log.d(TAG, "结束初始化: " + googleFlag);
    }

    public boolean isGoogleFlag() {
        return googleFlag;
    }

    /**
     * Sends the order id, the pay object's idn, zone and role, the channel name "google", and the
     * purchase's original JSON and signature; the reply goes to callback.
     */
    private void doResult() {
        Log.d(TAG, "验证GV服务器");
        if (SdkConfig.isMface_debugAble())
            Log.d(TAG, "doResult: " + orderId + ":" + gameViewPayBean + ":"
                    + purchase.getOriginalJson() + ":"
                    + purchase.getSignature());
        GameviewHandlerUtils.getInstance(mActivity).googleResultCallBack(orderId, gameViewPayBean.getIdn(),
                gameViewPayBean.getZoneId(), gameViewPayBean.getRoleId(), "google",
                purchase.getOriginalJson(), purchase.getSignature(), callback);

    }
    /**
     * Maps the server reply onto payCallback.onResult(code, msg, currencyNum).
     */
    private HandlerCallback<JSONObject> callback = new HandlerCallback<JSONObject>() {

        @Override
        public void run(JSONObject t) {
            Log.d(TAG, "请求验证服务器,得到返回信息");
            // Defaults: code -1, the server-error message and 0 currency, kept when the reply is
            // null.
            int code = -1;
            String msg = LangConfig.getInstance().findMessage("gameview.rep.tx.server.error");
            int currencyNum = 0;
            if (t != null) {
                // Set from the pay object for any non-null reply, even when code is not 1000.
                currencyNum = gameViewPayBean.getCurrencyNum();
                try {
                    code = t.getInt("code");
                    // Only code 1000 counts as success: the message becomes the add-currency text
                    // plus the amount, and the price and currency code from data are logged.
                    if (code == 1000) {
                        code = 1000;
                        msg = LangConfig.getInstance().findMessage("gameview.add.currency")
                                + gameViewPayBean.getCurrencyNum();
                        currencyNum = gameViewPayBean.getCurrencyNum();

                        JSONObject object = t.getJSONObject("data");
                        String price = object.getString("price");
                        String currency_code = object.getString("currency_code");
                        //统计支付结果
                        GameviewHandlerUtils.getInstance(mActivity).logPayResult(mActivity.getApplicationContext(), orderId, currency_code, price);
                    }
                } catch (JSONException e) {
                    // Values set before the exception are kept; e.g. code 1000 with no data object
                    // yields code 1000 and the success message but no payment logging.
                    Log.w(TAG, e);
                }
            }
            // Cleared before reporting, so the result callback sees no pending order.
            orderId = null;
            payCallback.onResult(code, msg, currencyNum);
        }

    };

    private void showCustomProgrssDialog() {
        // Created lazily once and reused across purchases.
        if (m_customProgrssDialog == null)
            m_customProgrssDialog = GvProgrssDialog
                    .createProgrssDialog(mActivity);
        if (m_customProgrssDialog != null) {
            m_customProgrssDialog.show();
            // Cancelable so the user can dismiss it while billing runs.
            m_customProgrssDialog.setCancelable(true);
        }
    }

    private void hideCustomProgressDialog() {
        if (m_customProgrssDialog != null) {
            m_customProgrssDialog.dismiss();
            // Dropping the reference makes the next show create a fresh dialog.
            m_customProgrssDialog = null;
        }
    }


}
