/*
 * Checks two date dialog copies by setting their three wheels directly and reading the labels back
 * through the getters. Month and day positions are zero-based, so month index 11 and day index 30
 * read as 12 and 31. The year label is the index added to each dialog's own first year.
 */
package com.example.doctor.wheelview;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;

import com.jaldeno.doctor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The two three-wheel date dialogs hand back the picked labels without their units. */
@RunWith(RobolectricTestRunner.class)
public class DatePickerCopiesTest {

	private static void pick(Dialog d, int year, int month, int day) {
		((WheelView) d.findViewById(R.id.wheelviewDiagDateYear)).setCurrentItem(year);
		((WheelView) d.findViewById(R.id.wheelviewDiagDateMonth)).setCurrentItem(month);
		((WheelView) d.findViewById(R.id.wheelviewDiagDateDay)).setCurrentItem(day);
	}

	@Test
	public void pickedDayIsHandedBackByBothCopies() {
		CopyOfDiagDatePickertimes times = new CopyOfDiagDatePickertimes(RuntimeEnvironment.getApplication());
		times.show();
		pick(times, 30, 11, 30);
		assertEquals("2030-12-31", times.getYear() + "-" + times.getMonth() + "-" + times.getDay());

		CopyOfCopyOfDiagDatePickertimesBrithDay birthday = new CopyOfCopyOfDiagDatePickertimesBrithDay(RuntimeEnvironment.getApplication());
		birthday.show();
		pick(birthday, 85, 4, 9);
		// The birthday copy hands back month and day without zero padding, so indexes 4 and 9 read
		// as 5 and 10.
		assertEquals("1985-5-10", birthday.getYear() + "-" + birthday.getMonth() + "-" + birthday.getDay());
		// Cancel dismisses the birthday dialog.
		birthday.findViewById(R.id.wheelviewDiagDateCancelButton).performClick();
		assertEquals(false, birthday.isShowing());
	}
}
