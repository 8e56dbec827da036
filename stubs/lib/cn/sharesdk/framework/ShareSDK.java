// Plain stand-in for the ShareSDK social sharing service's ShareSDK (no sharing service here): sharing goes
// to Android's share sheet (see OnekeyShare), so there is nothing to initialise.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}
}
