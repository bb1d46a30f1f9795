/*
 * Turns timestamp strings into day-level values. toDay keeps only the first 10 characters and
 * parses them strictly as yyyy-MM-dd into a Calendar at local midnight, and parseDate and
 * dayForWeek both build on it. parseDate compares that day with today's day, stepping today back
 * one day per label.
 */
package com.renrovex.zhankooapp.utils;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间工具：时间串形如 yyyy-MM-dd HH:mm:ss 或 yyyy-MM-ddTHH:mm:ss，只用前10位的日期
 */
@SuppressLint("SimpleDateFormat")
public class MyTimeUtil {

	/** 当前时间 yyyy-MM-dd HH:mm:ss */
	public static String getNowTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/**
	 * 今天、昨天、前天分别返回"今天"、"昨天"、"前天"，其他日期返回 yyyy-MM-dd，无法解析时返回null
	 */
	public static String parseDate(String time) {
		Calendar day, today;
		try {
			day = toDay(time);
			today = toDay(getNowTime());
		} catch (Exception e) {
			return null;
		}
		for (String name : new String[] { "今天", "昨天", "前天" }) {
			// Both Calendars come from toDay and sit at midnight, so equal millis means the same
			// calendar date.
			if (today.getTimeInMillis() == day.getTimeInMillis()) {
				return name;
			}
			// Example: today 2015-06-05 and time "2015-06-03 10:00:00". The first check fails,
			// today steps to 06-04, fails again, then steps to 06-03 and returns 前天.
			today.add(Calendar.DAY_OF_MONTH, -1);
		}
		// Future dates and dates older than three days fall through and keep only their date part.
		return time.substring(0, 10);
	}

	/** 星期几：1 星期一 … 7 星期日 */
	public static int dayForWeek(String time) throws ParseException {
		int week = toDay(time).get(Calendar.DAY_OF_WEEK);// 1 为星期日
		// Monday (DAY_OF_WEEK 2) gives 1, Saturday (7) gives 6, and Sunday (1) is moved to 7.
		return week == Calendar.SUNDAY ? 7 : week - 1;
	}

	/** 取日期部分，时分秒为0 */
	private static Calendar toDay(String time) throws ParseException {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		// With strict parsing, "2015-02-30" throws ParseException instead of rolling over into
		// March.
		format.setLenient(false);
		Calendar c = Calendar.getInstance();
		// A string shorter than 10 characters makes substring throw. parseDate turns that into
		// null, while dayForWeek lets it propagate. The time part and its separator are never
		// read.
		c.setTime(format.parse(time.substring(0, 10)));
		return c;
	}
}
