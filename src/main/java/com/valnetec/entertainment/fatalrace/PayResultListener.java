package com.valnetec.entertainment.fatalrace;

/**
 * Result of a pay request: 0 succeeded, 1 failed, 2 canceled.
 */
public interface PayResultListener
{
    /**
     * GameviewPayInterface.pay maps the SDK's codes onto these three values.
     */
    void onPayResult(int result);
}
