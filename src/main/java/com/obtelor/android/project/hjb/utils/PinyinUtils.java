/*
 * Maps a string to a section header. An ASCII letter as first character gives that letter in upper
 * case, a leading 1 gives 热门, and anything else, including empty or null, gives 定位.
 */
package com.obtelor.android.project.hjb.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class PinyinUtils {

	/**
	 * 定位表头都是“定位”,热门表头都是“热门” 其余的就是拿第一个字去获取
	 * 
	 * @param str
	 * @return
	 */
	public static String getFirstLetter(String str) {
		if (TextUtils.isEmpty(str)) {
			return "定位";
		}
		String s = str.substring(0, 1);

		// Only the first character is tested, so "beijing" yields B, while a string starting with
		// a Chinese character or any digit other than 1 falls through to 定位.
		Pattern pattern = Pattern.compile("^[A-Za-z]+$");
		if (pattern.matcher(s).matches()) {
			return s.toUpperCase();
		} else if ("0".equals(s)) {
			return "定位";

		} else if ("1".equals(s)) {
			return "热门";

		} else {
			return "定位";
		}

	}

}
