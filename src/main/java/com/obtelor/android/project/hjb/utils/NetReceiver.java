/*
 * Listens for connectivity-change broadcasts and keeps the result of NetUtils.isNetworkConnected
 * in a static flag readable from anywhere. Each time the network is found down it shows a toast.
 */
package com.obtelor.android.project.hjb.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/**
 * 网络监测
 */
public class NetReceiver extends BroadcastReceiver {
	/**
	 * 获取连接状态
	 */
	public static boolean isConected = false;

	/**
	 * The flag starts false and changes only when a connectivity broadcast arrives. Other actions
	 * leave it untouched.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();

		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
			// 网络改变
			boolean isConnected = NetUtils.isNetworkConnected(context);

			if (isConnected) {
				isConected = true;
			} else {
				isConected = false;

				ToastUtils.showToast(context, "十有八九断网啦，赶紧去设置看下吧！");

			}
		}

	}
}
