// Plain stand-in for the Umeng update service's UmengUpdateAgent (no update server here): an update check
// that finds nothing, so no update prompt is ever shown.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

	/** Whether a delta (patch) update would be used; there is no update to apply either way. */
	public static void setDeltaUpdate(boolean delta) {
	}

	/** Checks for a newer version: the stand-in service knows none. */
	public static void update(Context context) {
	}
}
