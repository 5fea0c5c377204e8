/*
 * Callback for a query's outcome: success, failure or user cancel, each given a Bundle.
 */
package com.seltalix.sdk;

import android.os.Bundle;

public interface GvFaceCallback {
	
	/**
	 * 成功查询处理
	 */
	void onSuccess(Bundle bundle);
	
	/**
	 * 查询失败时业务处理
	 */
	void onError(Bundle bundle);
	
	/**
	 * 用户取消查询时处理
	 */
	void onCancel(Bundle bundle);

}
