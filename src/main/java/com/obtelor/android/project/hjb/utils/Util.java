/*
 * Holds small shared helpers: unit-to-pixel conversion from the system display metrics, a global
 * 500 ms repeat-tap guard, and image-loader display options.
 */
package com.obtelor.android.project.hjb.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

import com.obtelor.android.project.hjb.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class Util {

	/**
	 * One timestamp is shared by every caller, so a tap on one control counts against the last
	 * accepted tap on any other.
	 */
	private static long lastClickTime;

	/**
	 * 把某单位（TypedValue.COMPLEX_UNIT_*）的尺寸换算为像素
	 */
	public static int getPixels(int unit, int value) {
		return (int) TypedValue.applyDimension(unit, value, Resources.getSystem().getDisplayMetrics());
	}

	/**
	 * 是否为500毫秒内的重复点击
	 */
	public static boolean isFastClick() {
		long time = System.currentTimeMillis();
		// A rejected tap does not move the timestamp, so taps at 0, 300 and 600 ms give false,
		// true, false.
		if (time - lastClickTime < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	/**
	 * Universal Image Loader 的图片显示选项
	 */
	public static DisplayImageOptions getImageOption(Context context) {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_fail)
				.showImageForEmptyUri(R.drawable.icon_fail)
				.showImageOnFail(R.drawable.icon_fail)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
	}
}
