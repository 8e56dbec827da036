/*
 * Static converters between Date and text, using yyyy-MM-dd for dates and HH:mm for times. Each
 * call builds its own Locale.CHINA formatter, so no formatter is shared.
 */
package com.obtelor.android.project.hjb.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期、时间与字符串互转
 */
public class Conver {

	/**
	 * 日期转为“yyyy-MM-dd”
	 */
	public static String ConverToString(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
	}

	/**
	 * “yyyy-M-d”（月、日可带前导0）转为日期
	 */
	public static Date ConverToDate(String strDate) throws ParseException {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(strDate);
	}

	/**
	 * 时间转为“HH:mm”
	 */
	public static String ConverTimeToString(Date date) {
		return new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
	}

	/**
	 * “HH:mm”转为时间
	 */
	public static Date ConverStringToTime(String strTime) throws ParseException {
		// Only hours and minutes are filled and the date fields keep SimpleDateFormat's epoch
		// defaults; unparseable text throws ParseException.
		return new SimpleDateFormat("HH:mm", Locale.CHINA).parse(strTime);
	}
}
