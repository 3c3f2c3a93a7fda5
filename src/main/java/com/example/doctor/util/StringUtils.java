/*
 * Null-safe string and list checks, an email pattern test and a linear array lookup.
 */
package com.example.doctor.util;

import java.util.List;
import java.util.regex.Pattern;

/**
 * 字符串工具。
 */
public class StringUtils {

	/**
	 * Compiled once. matches() needs the whole input to fit, and a dot part after the domain is
	 * required, so an address with no dot after @ fails.
	 */
	private final static Pattern emailer = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");

	/** null、空串或只有空白字符 */
	public static boolean isBlank(String input) {
		if (input == null || "".equals(input))
			return true;
		for (int i = 0; i < input.length(); i++) {
			if (!Character.isWhitespace(input.charAt(i)))
				return false;
		}
		return true;
	}

	/** null 或空列表 */
	public static boolean isBlank(List<?> list) {
		return list == null || list.isEmpty();
	}

	/** 是否是合法的邮箱地址 */
	public static boolean isEmail(String email) {
		if (isBlank(email))
			return false;
		return emailer.matcher(email).matches();
	}

	/** value 在数组中的位置，找不到时为 0（第一项） */
	public static int indexOfArray(String value, String[] array) {
		// A null value never equals an element, so it also yields 0.
		for (int i = 0; i < array.length; i++) {
			if (array[i].equals(value))
				return i;
		}
		return 0;
	}
}
