/*
 * Checks ListFormatDaoImpl.format on a list of day strings and an inclusive range, here 1 to 21.
 */
package com.bridenix.dao.impl;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class ListFormatDaoImplTest {

	private final ListFormatDaoImpl dao = new ListFormatDaoImpl();

	@Test
	public void chemotherapyDaysShownAsRanges() {
		// Runs of three or more collapse to first-last, while a pair stays as two separate
		// entries.
		assertEquals("1-3, 5, 6, 8", dao.format(Arrays.asList("1", "2", "3", "5", "6", "8"), 1, 21));
	}

	@Test
	public void runOpenAtMaxAndDaysOutsideTheCycle() {
		assertEquals("1, 19-21", dao.format(Arrays.asList("1", "19", "20", "21", "25"), 1, 21));
		// The expected result is empty: neither "01" nor 30 counts as a day in 1 to 21.
		assertEquals("", dao.format(Arrays.asList("01", "30"), 1, 21));
	}
}
