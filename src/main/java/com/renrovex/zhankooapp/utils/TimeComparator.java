/*
 * Date helpers on the default calendar and time zone. They find the Monday that starts this week
 * and the first day of this month, list the days of this week and month, test whether two
 * yyyy-MM-dd dates lie within 7 or 31 days of each other, and convert yyyy-MM-dd to yyyyMMdd. The
 * static field now is set once when the class loads, so each method that reads it sees that
 * load-time date. beginCalcThisWeek and calcThisMonth also store their results in the shared
 * static fields begin, end and beginMonth.
 */
package com.renrovex.zhankooapp.utils;

import android.annotation.SuppressLint;

import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * 比较两个时间的大小 自定义变量以获取一周的开始和结尾时间
 */
@SuppressLint("SimpleDateFormat")
public class TimeComparator {
	public final static int FIRST_DAY = Calendar.MONDAY; // Monday
	public static String begin = "", end = "", beginMonth = "", endMonth = "";
	/**
	 * java.sql.Date.toString gives yyyy-MM-dd, which the substring offsets elsewhere rely on.
	 */
	public static String now = new Date(new java.util.Date().getTime()).toString();

	/** 将当前日期转换成字符串，转换格式为20150925 */
	public static String changeNowTime() {
		// "2015-09-25" becomes "20150925" from the characters at 0-4, 5-7 and 8-10.
		return now.substring(0, 4) + now.substring(5, 7) + now.substring(8, 10);
	}

	/** 计算本周开始时间，同时初始化全局变量 begin 和 end */
	public static String beginCalcThisWeek() {
		GregorianCalendar gcLast = new GregorianCalendar();
		end = now;
		// DAY_OF_WEEK runs from Sunday=1 to Saturday=7, with Monday=2. On Sunday toFirst is -1, so
		// the calendar moves -7+1 = -6 days back to Monday; on Wednesday (4) toFirst is 2, so it
		// moves back two days.
		int toFirst = gcLast.get(GregorianCalendar.DAY_OF_WEEK) - FIRST_DAY;
		if (toFirst < 0) {
			gcLast.add(GregorianCalendar.DATE, -7 - toFirst);
			begin = new Date(gcLast.getTime().getTime()).toString();
			return begin;
		} else {
			gcLast.add(GregorianCalendar.DATE, -toFirst);
			begin = new Date(gcLast.getTime().getTime()).toString();
			return begin;
		}
	}

	/** 计算本月开始时间 */
	public static String calcThisMonth() {
		GregorianCalendar gcLast = new GregorianCalendar();
		int month = gcLast.get(Calendar.DAY_OF_MONTH);
		// On the 25th this adds -24 days and lands on the 1st; toString drops the time of day.
		gcLast.add(GregorianCalendar.DATE, -month + 1);
		beginMonth = new Date(gcLast.getTime().getTime()).toString();
		return beginMonth;
	}

	/** 两个时间相差不足7天则返回true */
	@SuppressLint("SimpleDateFormat")
	public static boolean calGetTimeField(String time1, String time2) {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		try {
			java.util.Date d1 = df.parse(time1);
			java.util.Date d2 = df.parse(time2);
			// The millisecond difference is divided by one day and truncated toward zero, so only
			// whole-day gaps from -6 to 6 return true. Any parse failure returns false.
			long diff = (d1.getTime() - d2.getTime()) / (1000 * 60 * 60 * 24);
			if (diff < 7 && diff > -7)
				return true;
		} catch (Exception e) {
			return false;
		}
		return false;
	}

	/** 两个时间相差不足31天则返回true */
	@SuppressLint("SimpleDateFormat")
	public static boolean calGetMonthTimeField(String time1, String time2) {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		try {
			java.util.Date d1 = df.parse(time1);
			java.util.Date d2 = df.parse(time2);
			long diff = (d1.getTime() - d2.getTime()) / (1000 * 60 * 60 * 24);
			// The same check as calGetTimeField, but gaps from -30 to 30 days return true.
			if (diff < 31 && diff > -31)
				return true;
		} catch (Exception e) {
			return false;
		}
		return false;
	}

	/** 获取本周日期 */
	public static String[] printWeekdays() {
		// Holds seven yyyyMMdd strings, Monday through Sunday of the current week.
		String[] thisWeekDates = new String[7];
		Calendar calendar = Calendar.getInstance();
		setToFirstDay(calendar);
		for (int i = 0; i < 7; i++) {
			thisWeekDates[i] = printDay(calendar);
			calendar.add(Calendar.DATE, 1);
		}
		return thisWeekDates;
	}

	public static void setToFirstDay(Calendar calendar) {
		// Steps back one day at a time until Monday; a Monday is left unchanged, and a Sunday goes
		// back six days.
		while (calendar.get(Calendar.DAY_OF_WEEK) != FIRST_DAY) {
			calendar.add(Calendar.DATE, -1);
		}
	}

	public static String printDay(Calendar calendar) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		// Formats the date as yyyy-MM-dd and keeps only the digits, giving yyyyMMdd.
		return dateFormat.format(calendar.getTime()).substring(0, 4) + dateFormat.format(calendar.getTime()).substring(5, 7)+
				dateFormat.format(calendar.getTime()).substring(8,10);
	}

	/**
	 * 获取本月所有天
	 * */
	public static List<String> getThisMonth() {
		return getAllTheDateOftheMonth(new java.util.Date());

	}

	private static List<String> getAllTheDateOftheMonth(java.util.Date date) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		List<String> list = new ArrayList<String>();
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Starts at day 1 and adds a day until the month changes, so the list holds 28 to 31
		// yyyy-MM-dd strings.
		cal.set(Calendar.DAY_OF_MONTH, 1);
		int month = cal.get(Calendar.MONTH);
		while (cal.get(Calendar.MONTH) == month) {
			String monthTime = dateFormat.format(cal.getTime());
			list.add(monthTime);
			cal.add(Calendar.DATE, 1);
		}
		return list;
	}

	/**
	 * java.util.Date 转换成 date格式的字符串
	 * */
    public static String getCalendarTime(java.util.Date date){
    	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    	return dateFormat.format(date);
    }
    
    /**
     * 将yyyy-MM-dd时间转换成yyyyMMdd
     * */
    public static String getCalendarBeginTime(String time){
    	// Needs at least 10 characters; shorter input throws StringIndexOutOfBoundsException.
    	return time.substring(0, 4) + time.substring(5, 7) + time.substring(8, 10);
    }
    
}
