package com.aldara.mall.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Arithmetic on the server's date texts ("yyyy-MM-dd", optionally followed by a time). */
public class TimeUtil {

	private static Date parse(String date) {
		if (date == null || date.length() < 10) {
			return null;
		}
		try {
			return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date.substring(0, 10));
		} catch (ParseException e) {
			return null;
		}
	}

	/** Whole days from start to end; 0 when either date is missing or unreadable. */
	public static long daysBetween(String end, String start) {
		Date endDate = parse(end);
		Date startDate = parse(start);
		if (endDate == null || startDate == null) {
			return 0;
		}
		return Math.round((endDate.getTime() - startDate.getTime()) / (24 * 3600 * 1000.0));
	}

	/** The date the given number of calendar months after date, as "yyyy-MM-dd"; "" when date is unreadable. */
	public static String addMonths(String date, long months) {
		Date from = parse(date);
		if (from == null) {
			return "";
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(from);
		calendar.add(Calendar.MONTH, (int) months);
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
	}
}
