/*
 * Looks up the platform's status_bar_height dimension and returns it in pixels, or 0 when the
 * lookup finds no resource.
 */
package com.obtelor.android.project.hjb.utils;

import android.content.Context;

public class ScreenUtil {

	/**
	 * 状态栏高度（像素）
	 */
	public static int getStatusHeight(Context context) {
		int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
	}
}
