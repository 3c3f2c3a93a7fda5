/*
 * Checks MobilePhone.isMobileNO: an eleven-digit number starting with 1 is accepted, and numbers
 * that are too short, too long, start with another digit, contain a letter or are empty are
 * rejected.
 */
package com.example.doctor.register;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MobilePhoneTest {

	@Test
	public void acceptsAnElevenDigitMobileNumber() {
		assertTrue(MobilePhone.isMobileNO("13812345678"));
	}

	@Test
	public void rejectsMalformedNumbers() {
		assertFalse(MobilePhone.isMobileNO("1381234567"));// 10 位
		assertFalse(MobilePhone.isMobileNO("138123456789"));// 12 位
		assertFalse(MobilePhone.isMobileNO("23812345678"));// 不以 1 开头
		assertFalse(MobilePhone.isMobileNO("1381234567a"));
		assertFalse(MobilePhone.isMobileNO(""));
	}
}
