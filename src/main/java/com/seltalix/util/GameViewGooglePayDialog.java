/*
 * Runs a Google Play purchase. createProgrssDialog, called on a holder instance, builds the dialog
 * to show as a second instance sharing the channel maps and context. It then requests SKU data by
 * broadcast, registers the GooglePay channel when available, and runs initLoadPayinfo at once.
 * initLoadPayinfo takes the google entry from the product list, asks the server for an order
 * through payOrder and, on code 1000, hands the order to the channel's buyProduct. Channel results
 * and each failure path end in resultRet, which reports to the pay result callback and closes both
 * the spinner and the dialog.
 */
package com.seltalix.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.seltalix.sdk.GamePayException;
import com.seltalix.sdk.GamePayObj;
import com.seltalix.sdk.GameviewHandlerUtils;
import com.seltalix.sdk.GooglePay;
import com.seltalix.sdk.GoogleSkuReceiver;
import com.seltalix.sdk.HandlerCallback;
import com.seltalix.sdk.LangConfig;
import com.seltalix.sdk.PayChannel;
import com.seltalix.sdk.PayChannelCallback;
import com.seltalix.sdk.SdkConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GameViewGooglePayDialog extends  Dialog{
    private static final String TAG = "GameViewPayDialog";
    /**
     * Reused as the theme of the dialog that createProgrssDialog builds.
     */
    private int Theme;
    private  Activity mContext;
    /**
     * The dialog that is returned and shown; it is set only on the holder and stays null on that
     * dialog itself.
     */
    private GameViewGooglePayDialog m_progrssDialog;
    private ToastCommom toastCommom;
    /**
     * Fills the whole content layout; nothing is loaded into it in this class.
     */
    private WebView wvUnipin ;
    private LinearLayout llt;
    private WebView childView;
    private ArrayList<WebView> webs = new ArrayList<WebView>();
    /**
     * Time of the first BACK release of a pending pair, reset to 0 after a close.
     */
    long timeExist = 0;
    /**
     * Time of the last close, used for the 1000 ms lockout.
     */
    long showTime = 0;
    private GamePayObj gamePayObj;
    /**
     * Channels keyed by pay type; only "google" is added, and only when GooglePay reports it is
     * available.
     */
    private Map<String, PayChannel> payChannelMap = new TreeMap<String, PayChannel>();
    private   Jack_Save save;
    /**
     * Set from the product list by initLoadPayinfo and not cleared between calls on the same
     * holder.
     */
    String pay_type = null;
    String product_id = null;
    /**
     * Maps an activity request code to its channel; read by handleActivityResult.
     */
    private Map<Integer, PayChannel> payResultMap = new TreeMap<Integer, PayChannel>();
    /**
     * Spinner shown while the order is placed; created on demand and dropped on hide.
     */
    private GvProgrssDialog  m_customProgrssDialog;

    public GameViewGooglePayDialog(Context context, int theme) {

        super(context,theme);
        Theme = theme;
    }

    /**
     * The bundle must hold a SerializableList under ProductListInfo and a GamePayObj under its
     * class name. The list is read before the GamePayObj check, so a missing list fails on getList
     * before GamePayException can be thrown. That exception is unchecked and leaves this method
     * before any broadcast or channel set-up.
     */
    public GameViewGooglePayDialog createProgrssDialog(Activity context, Bundle bundle) {
        Log.d(TAG, "createProgrssDialog: ");
        mContext = context;
        m_progrssDialog = new GameViewGooglePayDialog(mContext,Theme);
        // the dialog that is shown hands the Play result to the channels kept here, and its back
        // press reaches them through the same context and channels
        m_progrssDialog.payResultMap = payResultMap;
        m_progrssDialog.payChannelMap = payChannelMap;
        m_progrssDialog.mContext = mContext;
        save = new Jack_Save(mContext);
        llt = new LinearLayout(mContext);
        llt.setOrientation(LinearLayout.VERTICAL);
        llt.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        llt.setGravity(Gravity.CENTER);
        wvUnipin = new WebView(mContext);
        wvUnipin.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        llt.addView(wvUnipin);
        m_progrssDialog.setContentView(llt);
        m_progrssDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        m_progrssDialog.setCancelable(false);
        toastCommom= ToastCommom.createToastConfig();
        SerializableList serializablelist = (SerializableList)bundle.get("ProductListInfo");
        List<Map<String, Object>> productList = serializablelist.getList();
        Log.w(TAG,productList + ":");
        if(!bundle.containsKey(GamePayObj.class.getName())){
            throw new GamePayException("not found currencyNum arg");
        }
        gamePayObj = (GamePayObj)bundle.get(GamePayObj.class.getName());
        try{
            // Asks for SKU data with opType 0. If no GoogleSkuReceiver is registered yet, one is
            // registered on the application context and the broadcast is sent again so it receives
            // it. Any exception here is only logged and the payment goes on.
            Intent gskuIntent = new Intent("com.seltalix.sdk.googleSKU.SENDBROADCAST");
            gskuIntent.putExtra("opType", 0);
            context.sendBroadcast(gskuIntent);
            if(!GoogleSkuReceiver.isReg()){
                IntentFilter filter = new IntentFilter();
                filter.countActions();
                filter.addAction("com.seltalix.sdk.googleSKU.SENDBROADCAST");
                context.getApplicationContext().registerReceiver(new GoogleSkuReceiver(), filter);
                context.sendBroadcast(gskuIntent);
            }
        }catch (Exception ee){
            Log.w(TAG,ee);
        }
        // Both callbacks end in resultRet on the holder; a failure is reported as code 0 with
        // currency 0.
        GooglePay googlePay = new GooglePay(context, gamePayObj,
                new PayChannelCallback() {
                    @Override
                    public void onResult(int code, String message, int currency) {
                        GameViewGooglePayDialog.this.hideCustomProgressDialog();
                        resultRet(code, message, currency);
                    }

                    @Override
                    public void failCall(String message) {

                        resultRet(0,message,0);
                    }
                });
        Log.d(TAG, googlePay.isGoogleFlag() + "" + "");
        // Without the Google flag no channel is registered, so initLoadPayinfo takes its
        // not-supported path.
        if(googlePay.isGoogleFlag()) {
            payChannelMap.put("google", googlePay);
            payResultMap.put(GameviewHandlerUtils.GOOGLE_RESULT_CODE, googlePay);
        }
        // Runs before the caller shows the dialog, so a failure can already be reported through
        // resultRet before this method returns.
        initLoadPayinfo(productList,bundle);
        m_progrssDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    // Closing needs two BACK presses (each counted on its key up) within 1000 ms,
                    // and after a close there is a further 1000 ms lockout, so repeated presses
                    // cannot dismiss again immediately. The closing press reports the cancel.
                    if (event.getAction() != KeyEvent.ACTION_UP) {
                    } else if (System.currentTimeMillis() - timeExist < 1000) {
                        // Example: after a close at T, releases at T+200 and T+500 form a pair but
                        // are ignored, since T+500 is within 1000 ms of showTime.
                        if (System.currentTimeMillis() - showTime < 1000) {
                        } else {
                            // The dialog is not cancelable, so Dialog.onBackPressed would not
                            // close it. Dismissing first closes it, and onBackPressed then
                            // disposes the channels and reports the cancel.
                            m_progrssDialog.dismiss();
                            m_progrssDialog.onBackPressed();
                            timeExist = 0;
                            showTime = System.currentTimeMillis();
                        }
                    } else {
                        timeExist = System.currentTimeMillis();
                    }
                } else {
                    Log.d(TAG, "sky key event:" + event.getKeyCode());
                }
                // BACK is handled here alone; other keys get the dialog's default handling.
                return event.getKeyCode() == KeyEvent.KEYCODE_BACK;
            }
        });
        return m_progrssDialog;
    }
    /**
     * Disposes every registered channel; the map keeps them, so a later call disposes the same
     * channels again.
     */
    public  void dispose() {
        for(PayChannel channel : payChannelMap.values()) {
            channel.dispose();
        }
    }

    /**
     * The activity showing the dialog calls this from its onActivityResult: a result for a request
     * code in payResultMap goes to that channel. Returns whether a channel took it.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "handleActivityResult(" + requestCode + "," + resultCode + "," + data + ")");
        PayChannel payChannel = payResultMap.get(requestCode);
        if (payChannel == null) {
            return false;
        }
        // resultCode is passed on unchecked; the channel decides what it means.
        payChannel.handleActivityResult(requestCode, resultCode, data);
        return true;
    }

    @Override
    public void onBackPressed() {
        // The super call does nothing while the dialog is not cancelable; the cancel is reported
        // only if a pay result callback is set.
        super.onBackPressed();
        Log.w(TAG, "googlepay onBackPressed");
        dispose();
        if (GameviewHandlerUtils.getInstance(mContext).getPayResultCallback() != null) {
            GameviewHandlerUtils.getInstance(mContext).getPayResultCallback().payResultCallback(GameviewHandlerUtils.CANNEL, LangConfig.getInstance().findMessage("gameview.pay.user.cannel"), 0);
        }
    }

    /**
     * Called from createProgrssDialog with the holder's fields set; it shows the spinner and
     * either places the order or reports an error through resultRet.
     */
    public void initLoadPayinfo(final List<Map<String, Object>> productList, Bundle bundle) {
        showCustomProgrssDialog();
        Log.d(TAG, "initLoadPayinfo()");

        String lastProductId = null;
        final String productName = bundle.getString("product_name");
        gamePayObj.setProductDesc(bundle.getString("product_desc"));
        // The inner loop over keys repeats the same reads once per key. The last map wins for lastProductId,
        // and the last "google" entry wins for pay_type and product_id, compared without regard to
        // case.
        for (Map<String,Object> map: productList) {
            // Example: for [{pay_type: google, product_id: a}, {pay_type: web, product_id: b}]
            // this leaves pay_type google, product_id a and lastProductId b; a map with no keys
            // changes nothing.
            for (String s:map.keySet()){
                String pt = (String) map.get("pay_type");
                lastProductId = (String) map.get("product_id");
                if("google".equalsIgnoreCase(pt)){
                    product_id = (String) map.get("product_id");
                    pay_type = pt;

                }
            }
        }

        // The spinner already exists, so this shows the same one again and leaves it cancelable.
        showCustomProgrssDialog();
        // lastProductId is null only for an empty list or for a last entry with no product_id.
        if(lastProductId ==null){
            m_progrssDialog.dismiss();
            toastCommom.ToastShow(mContext,"start google pay fail A!");
            resultRet(GameviewHandlerUtils.PAY_ERR, LangConfig.getInstance().findMessage("gameview.data.err"), 0);

        }else {
            Log.d(TAG, pay_type + "+payChannelMap");
            // TreeMap rejects null keys, so a list without a google entry must not reach get()
            final PayChannel payChannel =
                    pay_type == null ? null : payChannelMap.get(pay_type);
            Log.d(TAG, payChannel + "");
            if(payChannel == null){
                Log.d(TAG, "not support");
                toastCommom.ToastShow(mContext,LangConfig.getInstance().findMessage("gameview.pay.not.support"));
                hideCustomProgressDialog();
                m_progrssDialog.dismiss();
                toastCommom.ToastShow(mContext,"start google pay fail B!");
                resultRet(GameviewHandlerUtils.PAY_ERR, LangConfig.getInstance().findMessage("gameview.pay.not.support"), 0);
            }else{


                // A null response leaves code -1 with the server-error message.
                GameviewHandlerUtils.getInstance(mContext).payOrder(mContext.getPackageName(),gamePayObj.getIdn(),gamePayObj.getZoneId(),
                        gamePayObj.getRoleId(),pay_type,product_id, gamePayObj.getExtraparam1(),null, new HandlerCallback<JSONObject>() {
                            @Override
                            public void run(JSONObject response) {
                                int code = -1;
                                String message =LangConfig.getInstance().findMessage("gameview.pay.not.server.error");
                                if(response!=null) {
                                    if(SdkConfig.isMface_debugAble()) {
                                        Log.d(TAG, String.valueOf(response));
                                    }
                                    try {
                                        code = response.getInt("code");
                                        // Only code 1000 leads to a purchase; any JSON field
                                        // missing under data raises JSONException, which turns
                                        // into code -1 with the data-error message.
                                        if (code == 1000) {
                                            JSONObject jsonObject = response.getJSONObject("data");
                                            if (jsonObject != null) {
                                                Log.d(TAG, "twmycard:" + jsonObject);
                                                String orderId = jsonObject.getString("order_id");
                                                Log.d(TAG, String.format("gameview order_id:%s", orderId));
                                                JSONObject payData=jsonObject.getJSONObject("pay_data");
                                                String contact=payData.getString("user_contact");
                                                String email=payData.getString("user_email");
                                                String userName=payData.getString("user_name");
                                                gamePayObj.setUserInfo(userName,contact,email);
                                                // This product_id, from the server's pay_data, hides
                                                // the field and is the one bought.
                                                String product_id = payData.getString("product_id");
                                                String currencyCode = payData.getString("currency_code");
                                                float price =(float) payData.getDouble("price");
                                                // Without price_twd the truncated price is used,
                                                // e.g. 4.99 gives 4.
                                                int twprice =(int)price;
                                                if(payData.has("price_twd"))
                                                    twprice = payData.getInt("price_twd");
                                                gamePayObj.setTwprice(twprice);
                                                gamePayObj.setOrderId(orderId);
                                                Log.d(TAG,"buyProduct");
                                                // On success nothing is reported here; the spinner
                                                // stays until the channel's onResult or failCall
                                                // reaches resultRet.
                                                payChannel.buyProduct(orderId,product_id, productName,currencyCode,price,null);
                                            }else{
                                                message= LangConfig.getInstance().findMessage("gameview.not.found.data");

                                            }

                                        }
                                    } catch (JSONException e) {
                                        Log.w(TAG, e);
                                        code = -1;
                                        message = LangConfig.getInstance().findMessage("gameview.data.err");
                                    }
                                }
                                // Every other code, including -1, gets a long toast such as
                                // message(-1) and is reported through resultRet.
                                if(code !=1000){
                                    hideCustomProgressDialog();
                                    Toast.makeText(mContext, message+"("+code+")", Toast.LENGTH_LONG).show();
                                    resultRet(code,message,0);

                                }
                            }
                        });


            }

        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (m_progrssDialog == null) {
            return;
        }
    }

    /**
     * Reports through the pay result callback if one is set, and only then runs doAsycRet for code
     * 1000 with the stored order id; the spinner and dialog are closed in either case.
     */
    private void resultRet(int code, String message, int currencyNum) {
        showCustomProgrssDialog();
        Log.d(TAG, String.format("code=%s message=%s currency=%s", code, message, currencyNum));
        if (GameviewHandlerUtils.getInstance(mContext).getPayResultCallback() != null) {

            GameviewHandlerUtils.getInstance(mContext).getPayResultCallback().payResultCallback(code, message, currencyNum);
            if (code == 1000) {
                //success
                GameviewHandlerUtils.getInstance(mContext).doAsycRet(gamePayObj.getOrderId());
            }
        }
        hideCustomProgressDialog();
        m_progrssDialog.dismiss();
    }
    /**
     * Creates the spinner only when none is held, and keeps it cancelable by the user.
     */
    private void  showCustomProgrssDialog(){
        if(m_customProgrssDialog == null){
            m_customProgrssDialog = GvProgrssDialog.createProgrssDialog(mContext);
        }
        if(m_customProgrssDialog!=null){
            m_customProgrssDialog.show();
            m_customProgrssDialog.setCancelable(true);
        }
    }

    /**
     * Dropping the reference makes the next show create a fresh spinner.
     */
    private void  hideCustomProgressDialog(){
        if(m_customProgrssDialog != null){
            m_customProgrssDialog.dismiss();
            m_customProgrssDialog = null;
        }
    }

}
