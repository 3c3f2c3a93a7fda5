/*
 * Date helpers for month lengths, today's year, month and day, splitting a "yyyy-MM-dd" string,
 * and naming the weekday. One shared instance comes from getDateUtil. getToday and getDays both
 * fill and return the same three-element array, so a later call overwrites a result a caller still
 * holds.
 */
package com.example.doctor.workmanagement.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具类
 */
public class DateUtil {
	public static DateUtil dateUtil;
	/**
	 * Holds year, month and day in that order, and is handed out by reference rather than copied.
	 */
	private int[] ymd = new int[3];

	/**
	 * synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized DateUtil getDateUtil() {
		if (dateUtil == null) {
			dateUtil = new DateUtil();
		}
		return dateUtil;
	}

	/**
	 * 判断该月有多少天
	 */
	public int getMonthDays(String year_month) {

		int year_c = 0;
		int month_c = 0;
		try {
			// Input must be "year-month"; a trailing "-day" is ignored. Only NumberFormatException
			// is caught, so a string without "-" throws ArrayIndexOutOfBoundsException out of the
			// method.
			year_c = Integer.parseInt(year_month.split("-")[0]);
			month_c = Integer.parseInt(year_month.split("-")[1]);
			boolean leap = false;
			// Leap when divisible by 4 but not by 100, or divisible by 400; a year divisible by
			// 100 but not 400 gets a 28-day February.
			if ((year_c % 4 == 0 && year_c % 100 != 0) || year_c % 400 == 0) {
				leap = true;
			}
			int days = 31;
			// Month numbers outside 1 to 12 fall to the default and get 31.
			switch (month_c) {
			case 2:
				days = leap ? 29 : 28;
				break;
			case 4:
			case 6:
			case 9:
			case 11:
				days = 30;
				break;
			default:
				days = 31;
				break;
			}
			return days;
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// Reached only when a part is not a number, giving 30 as the fallback.
		return 30;
	}

	/**
	 * 获取今天的年、月、日
	 */
	public int[] getToday() {
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String currentDate = sdf.format(date);
		// The format zero-pads, but parseInt drops leading zeros, so "07" becomes 7.
		int year_c = Integer.parseInt(currentDate.split("-")[0]);
		int month_c = Integer.parseInt(currentDate.split("-")[1]);
		int day_c = Integer.parseInt(currentDate.split("-")[2]);
		ymd[0] = year_c;
		ymd[1] = month_c;
		ymd[2] = day_c;
		return ymd;
	}

	/**
	 * 解析日期字符串中的年、月、日
	 */
	public int[] getDays(String today) {
		// The input must have three "-"-separated numeric parts; nothing here catches a parse or
		// index error.
		int year_c = Integer.parseInt(today.split("-")[0]);
		int month_c = Integer.parseInt(today.split("-")[1]);
		int day_c = Integer.parseInt(today.split("-")[2]);
		ymd[0] = year_c;
		ymd[1] = month_c;
		ymd[2] = day_c;
		return ymd;
	}

	/**
	 * 根据当前日期获得是星期几
	 */
	public String getWeek(String pTime) {
		String Week = "";
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		try {
			// If parsing fails, the calendar keeps the current time, so today's weekday is
			// returned instead.
			c.setTime(format.parse(pTime));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. Exactly one branch matches, so the
		// result is a single weekday character with no prefix.
		if (c.get(Calendar.DAY_OF_WEEK) == 1) {
			Week += "天";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 2) {
			Week += "一";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 3) {
			Week += "二";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 4) {
			Week += "三";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 5) {
			Week += "四";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 6) {
			Week += "五";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 7) {
			Week += "六";
		}
		return Week;
	}
}
