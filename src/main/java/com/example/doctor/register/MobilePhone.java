/*
 * Validates phone numbers with one precompiled pattern: exactly 11 digits, the first being 1 and
 * the second 3 to 9; null returns false instead of throwing.
 */
package com.example.doctor.register;

import java.util.regex.Pattern;

/**
 * 手机号码格式校验。
 */
public class MobilePhone {

	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/** 是否是 11 位、以 13-19 开头的手机号码 */
	public static boolean isMobileNO(String mobiles) {
		return mobiles != null && MOBILE.matcher(mobiles).matches();
	}
}
