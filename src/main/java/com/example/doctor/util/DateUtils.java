/*
 * Formats dates as yyyy-MM-dd HH:mm:ss, splits a year-month-day text into DatePickerDialog values,
 * and trims server timestamps to the same 19-character form.
 */
package com.example.doctor.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期显示。
 */
public class DateUtils {

	/** 日期转成 yyyy-MM-dd HH:mm:ss */
	public static String DateToString(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}

	/**
	 * 日期栏的年-月-日（如 2024-03-05 或 2024-3-5）给 DatePickerDialog：年、从 0 起的月、日。
	 * 栏里不是这样的日期（如已清空）时给今天。
	 */
	public static int[] pickerDate(CharSequence text) {
		try {
			// Expects year, month and day parts separated by "-". The month is lowered by one for
			// the picker, so month 3 becomes 2. A missing part or a non-number raises a
			// RuntimeException, which is caught and turned into today's date.
			String[] date = text.toString().split("-");
			return new int[] { Integer.parseInt(date[0].trim()), Integer.parseInt(date[1].trim()) - 1,
					Integer.parseInt(date[2].trim()) };
		} catch (RuntimeException e) {
			Calendar c = Calendar.getInstance();
			return new int[] { c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH) };
		}
	}

	/** 服务器时间（如 2015-06-01T08:00:00.000+08:00）转成 yyyy-MM-dd HH:mm:ss */
	public String timeStr(String time) {
		// Keeps only the first 19 characters after T becomes a space, which drops the fractional
		// seconds and the zone offset; shorter text is returned after the replacement alone.
		String str = time.replace('T', ' ');
		return str.length() > 19 ? str.substring(0, 19) : str;
	}
}
