package com.example.doctor.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期显示。
 */
public class DateUtils {

	/** 日期转成 yyyy-MM-dd HH:mm:ss */
	public static String DateToString(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}

	/** 服务器时间（如 2015-06-01T08:00:00.000+08:00）转成 yyyy-MM-dd HH:mm:ss */
	public String timeStr(String time) {
		String str = time.replace('T', ' ');
		return str.length() > 19 ? str.substring(0, 19) : str;
	}
}
