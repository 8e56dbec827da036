package com.obtelor.android.project.hjb.utils;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;

/** The lunar dates of the date popups: each lunar month starts on the day (China time) of its new moon. */
public class LunarTest {

	@Test
	public void newYearDays2020To2035AreTheFirstOfTheFirstMonth() {
		String[] newYears = { "2020-01-25", "2021-02-12", "2022-02-01", "2023-01-22", "2024-02-10", "2025-01-29",
				"2026-02-17", "2027-02-06", "2028-01-26", "2029-02-13", "2030-02-03", "2031-01-23", "2032-02-11",
				"2033-01-31", "2034-02-19", "2035-02-08" };
		for (String d : newYears) {
			String[] p = d.split("-");
			Calendar c = Calendar.getInstance();
			c.clear();
			c.set(Integer.parseInt(p[0]), Integer.parseInt(p[1]) - 1, Integer.parseInt(p[2]));
			assertEquals(d, "正月初一", new Lunar(c).toString());
			c.add(Calendar.DATE, -1);
			assertEquals(d, "腊月", new Lunar(c).toString().substring(0, 2));
		}
	}
}
