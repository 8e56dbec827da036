// Plain billing stand-in for the Alipay SDK's PayTask (no Alipay app or server here): pay() answers unpaid,
// as a user who leaves the payment gives it: resultStatus={6001}. It never answers paid (9000) by itself.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	/**
	 * For tests only: when set, the next pay() answers this result string instead (and clears it). The app
	 * never sets it.
	 */
	public static volatile String nextResult;

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo, boolean isShowPayLoading) {
		String result = nextResult;
		nextResult = null;
		return result != null ? result : "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
