// Plain stand-in for the JPush push service's JPushInterface (no push server here): the device's
// registration id is the system property "hjb.push.id" ("" when unset: a device with no registration);
// it receives no pushes; the intent actions and extras are the ones the app's push receiver reads.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	public static void init(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	/** The id set in "hjb.push.id"; unset, what a device with no registration gives: an empty string. */
	public static String getRegistrationID(Context context) {
		return System.getProperty("hjb.push.id", "");
	}

	/** The stand-in posts no notifications, so there are none to clear. */
	public static void clearAllNotifications(Context context) {
	}

	public static void resumePush(Context context) {
	}

	public static void stopPush(Context context) {
	}
}
