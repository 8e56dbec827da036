/*
 * Keeps a single, lazily created instance. Its transliterator is built on the first conversion on
 * Android 10 or later and reused afterwards.
 */
package com.obtelor.android.project.hjb.utils;

import android.icu.text.Transliterator;
import android.os.Build;

/**
 * 汉字转拼音，用于城市搜索
 */
public class CharacterParser {

	private static CharacterParser instance;
	private Transliterator transliterator;

	public static CharacterParser getInstance() {
		if (instance == null) {
			instance = new CharacterParser();
		}
		return instance;
	}

	/**
	 * 汉字转为小写、无声调、无空格的拼音，如“北京”→“beijing”；其他字符照原样。
	 * 用系统的 ICU 转写（Android 10 起才有），更早的系统上原样返回
	 */
	public String getSelling(String chs) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
			return chs;
		}
		if (transliterator == null) {
			transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Any-Lower");
		}
		// Han-Latin separates syllables with spaces, which are removed here along with any spaces
		// in the input; Latin-ASCII drops the tone marks.
		return transliterator.transliterate(chs).replace(" ", "");
	}
}
