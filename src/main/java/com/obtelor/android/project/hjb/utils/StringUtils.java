/*
 * Reduces a located city or district name to the short form the backend uses.
 */
package com.obtelor.android.project.hjb.utils;

import android.text.TextUtils;

public class StringUtils {

	/**
	 * 由定位得到的城市、区县取后台使用的城市名：去掉末尾的“市”“区”“县”等，如“北京市”→“北京”；
	 * 城市为空时用区县；都为空时返回null（定位失败）
	 */
	public static String extractLocation(String city, String district) {
		String name = TextUtils.isEmpty(city) ? district : city;
		if (TextUtils.isEmpty(name)) {
			return null;
		}
		// Only one trailing suffix is removed, and because the leftmost match wins, 地区 goes whole
		// rather than just 区.
		return name.replaceFirst("(特别行政区|地区|市|区|县)$", "");
	}
}
