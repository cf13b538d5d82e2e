package com.jalrator.lib.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具；服务器的时间格式为 yyyy-MM-dd HH:mm:ss
 */
public class DateUtils {

	private static final String DAY = "yyyy-MM-dd";
	private static final String TIME = "yyyy-MM-dd HH:mm:ss";

	/**
	 * 今天，yyyy-MM-dd
	 */
	public static String today() {
		return new SimpleDateFormat(DAY, Locale.CHINA).format(new Date());
	}

	/**
	 * 两个时间是否在同一天；只比较日期部分
	 */
	public static boolean areSameDay(String first, String second) {
		Date a = parse(first, DAY);
		Date b = parse(second, DAY);
		return a != null && a.equals(b);
	}

	/**
	 * 给定时间是否晚于现在；无法解析的时间不晚于现在
	 */
	public static boolean compareNowTime(String time) {
		Date date = parse(time, TIME);
		if (date == null) {
			date = parse(time, DAY);
		}
		return date != null && date.after(new Date());
	}

	/**
	 * 两个时间相差的秒数（first - second）
	 */
	public static long minusToSecond(Date first, Date second) {
		return (first.getTime() - second.getTime()) / 1000;
	}

	private static Date parse(String text, String pattern) {
		if (text == null || text.length() < pattern.length()) {
			return null;
		}
		try {
			return new SimpleDateFormat(pattern, Locale.CHINA).parse(text.substring(0, pattern.length()));
		} catch (ParseException e) {
			return null;
		}
	}
}
