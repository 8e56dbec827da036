/*
 * Reacts to JPush broadcasts. A received custom message or notification is re-broadcast under the
 * app's MessageBroadcastAction. Opening a notification starts the message center with the extra
 * isfromWhere set to "MyReceiver", and any other action is ignored.
 */
package com.obtelor.android.project.hjb.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.obtelor.android.project.hjb.info.InfoCenterActivity;

/**
 * 推送接收：收到消息或通知时广播MessageBroadcastAction（各页面刷新未读红点），点开通知进入消息中心。
 */
public class MyReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)
				|| JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) {
			context.sendBroadcast(new Intent("com.obtelor.android.project.hjb.MessageBroadcastAction"));
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {
			Intent i = new Intent(context, InfoCenterActivity.class);
			i.putExtra("isfromWhere", "MyReceiver");
			// A receiver's context is not an activity, so starting an activity from here requires
			// FLAG_ACTIVITY_NEW_TASK.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		}
	}
}
