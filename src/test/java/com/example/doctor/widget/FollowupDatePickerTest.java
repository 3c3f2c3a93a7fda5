/*
 * Checks the follow-up interval dialog. After show, its three wheels sit at fixed starting
 * positions, and each getter returns its wheel's current position as a plain index rather than a
 * converted value.
 */
package com.example.doctor.widget;

import static org.junit.Assert.assertEquals;

import com.example.doctor.wheelview.WheelView;
import com.jaldeno.doctor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FollowupDatePickerTest {

	@Test
	public void intervalWheelsStartInTheMiddleAndHandBackTheirPositions() {
		FollowupDatePicker picker = new FollowupDatePicker(RuntimeEnvironment.getApplication());
		picker.show();
		assertEquals(5, picker.getBeginyear());
		assertEquals(6, picker.getEndyear());
		assertEquals(6, picker.getTime());
		((WheelView) picker.findViewById(R.id.wheelviewFollowupDateBeginYear1)).setCurrentItem(2);
		((WheelView) picker.findViewById(R.id.wheelviewFollowupEndYear1)).setCurrentItem(11);
		((WheelView) picker.findViewById(R.id.wheelviewFollowupTime)).setCurrentItem(12);
		// The getters read the live position, so setCurrentItem shows up at once without any
		// confirm click.
		assertEquals(2, picker.getBeginyear());
		assertEquals(11, picker.getEndyear());
		assertEquals(12, picker.getTime());
		// Cancel closes the dialog.
		picker.findViewById(R.id.wheelviewFollowupDateCancelButton).performClick();
		assertEquals(false, picker.isShowing());
	}
}
