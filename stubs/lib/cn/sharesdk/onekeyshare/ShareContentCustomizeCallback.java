// Plain stand-in for the ShareSDK one-key share module's ShareContentCustomizeCallback (no sharing service
// here): lets a caller change the share text per platform.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {

	void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
