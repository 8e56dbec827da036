/*
 * Converts a Gregorian date into a lunar year, month, day and leap flag once, in the constructor.
 * It counts days from BASE_MILLIS, then walks LUNAR_INFO year by year and month by month. The
 * helper methods read month lengths out of each year's packed entry. The formatting methods only
 * turn the stored fields into Chinese text.
 */
package com.obtelor.android.project.hjb.utils;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 公历日期转农历日期（1900年正月初一至2100年）
 */
public class Lunar {

	/**
	 * 1900-2100年每年的农历数据：低4位为闰月月份（0为无闰月），
	 * 0x8000至0x10位依次为正月至腊月是否为大月（30天），0x10000位为闰月是否为大月
	 */
	private static final int[] LUNAR_INFO = {
		0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2,
		0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x18da3, 0x095b0, 0x14977,
		0x04970, 0x0a4b0, 0x1b0b6, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970,
		0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950,
		0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557,
		0x06ca0, 0x0b550, 0x15355, 0x04db0, 0x025b0, 0x18573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0,
		0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0,
		0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6,
		0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x1ad47, 0x0ab60, 0x09570,
		0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096e5, 0x092e0,
		0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5,
		0x0a950, 0x0b4a0, 0x0bca4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x05270, 0x0a930,
		0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530,
		0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45,
		0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0,
		0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0,
		0x092e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4,
		0x092d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0,
		0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160,
		0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252,
		0x0d520 };

	// 1900年1月31日（农历1900年正月初一）0时 UTC 的毫秒数
	private static final long BASE_MILLIS = -2206396800000L;

	private static final String[] GAN = { "甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸" };
	private static final String[] ZHI = { "子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥" };
	private static final String[] ANIMALS = { "鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪" };
	private static final String[] MONTHS = { "正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊" };
	private static final String[] DAY_TENS = { "初", "十", "廿" };
	private static final String[] DAY_UNITS = { "一", "二", "三", "四", "五", "六", "七", "八", "九" };
	private static final String[] DAY_WHOLE_TENS = { "初十", "二十", "三十" };

	/**
	 * Holds the lunar year, 1-based month and 1-based day; leap is true when the date falls in the
	 * leap month that follows month.
	 */
	private int year;
	private int month;
	private int day;
	private boolean leap;

	public Lunar(Calendar cal) {
		// Only the year, month and day fields are copied onto UTC midnight, so the day count is
		// whole regardless of the input's time zone, time of day or daylight saving.
		Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		utc.clear();
		utc.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
		int offset = (int) ((utc.getTimeInMillis() - BASE_MILLIS) / 86400000L);

		year = 1900;
		// A date past the table's last year makes yearDays read beyond LUNAR_INFO and throw.
		while (offset >= yearDays(year)) {
			offset -= yearDays(year);
			year++;
		}
		int leapMonth = LUNAR_INFO[year - 1900] & 0xf;
		// There is no upper bound: the year loop leaves offset below that year's length, so some
		// month always ends the walk.
		for (month = 1;; month++) {
			int days = monthDays(year, month);
			if (offset < days) {
				break;
			}
			offset -= days;
			// A leap month comes right after the ordinary month with the same number; leapMonth 0
			// never matches, because month starts at 1.
			if (month == leapMonth) {
				days = leapDays(year);
				if (offset < days) {
					leap = true;
					break;
				}
				offset -= days;
			}
		}
		// offset is 0-based within the month, so 0 becomes day 1.
		day = offset + 1;
	}

	private static int monthDays(int y, int m) {
		// Shifting right by m selects the bit for month m: month 3 tests 0x2000.
		return (LUNAR_INFO[y - 1900] & (0x10000 >> m)) != 0 ? 30 : 29;
	}

	private static int leapDays(int y) {
		int info = LUNAR_INFO[y - 1900];
		// Years without a leap month contribute no extra days.
		if ((info & 0xf) == 0) {
			return 0;
		}
		return (info & 0x10000) != 0 ? 30 : 29;
	}

	private static int yearDays(int y) {
		int sum = leapDays(y);
		for (int m = 1; m <= 12; m++) {
			sum += monthDays(y, m);
		}
		return sum;
	}

	/**
	 * 农历年的干支，如“丙申”
	 */
	public String cyclical() {
		// Uses the lunar year: 2016 gives 2012 % 10 = 2 → 丙 and 2012 % 12 = 8 → 申.
		return GAN[(year - 4) % 10] + ZHI[(year - 4) % 12];
	}

	/**
	 * 农历年的干支和生肖，如“丙申年【猴年】”
	 */
	public String getYearGanZhi() {
		return cyclical() + "年【" + ANIMALS[(year - 4) % 12] + "年】";
	}

	/**
	 * 农历月日，如“冬月初八”、“闰五月廿三”
	 */
	@Override
	public String toString() {
		// Day 8 → 初八, 23 → 廿三, 20 → 二十, 30 → 三十; multiples of ten take the whole-tens table.
		String strDay = day % 10 == 0 ? DAY_WHOLE_TENS[day / 10 - 1] : DAY_TENS[day / 10] + DAY_UNITS[day % 10 - 1];
		return (leap ? "闰" : "") + MONTHS[month - 1] + "月" + strDay;
	}
}
