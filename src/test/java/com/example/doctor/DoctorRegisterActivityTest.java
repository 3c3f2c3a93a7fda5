/*
 * Checks the two actions on DoctorRegisterActivity. Tapping the hotline text starts an ACTION_CALL
 * intent to a fixed tel: number, and the sign-in button starts DoctorLoginActivity. Each
 * getNextStartedActivity call consumes one intent, so the clicks and reads must alternate as
 * shown.
 */
package com.example.doctor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jaldeno.doctor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DoctorRegisterActivityTest {

	@Test
	public void hotlineCallsAndSignInOpensTheSignInScreen() {
		DoctorRegisterActivity page = Robolectric.buildActivity(DoctorRegisterActivity.class).setup().get();
		page.findViewById(R.id.doctorRegisterTextView5).performClick();
		Intent call = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:01055550100", call.getDataString());
		page.findViewById(R.id.doctorRegisterLoginButton).performClick();
		assertEquals(DoctorLoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
	}
}
