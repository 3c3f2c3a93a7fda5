/*
 * Signs in, opens AAAAAAAAA, clicks its fetch button and checks the latest toast text. There is no
 * waiting between the click and the toast check.
 */
package com.example.doctor;

import static org.junit.Assert.assertEquals;

import com.jaldeno.doctor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AAAAAAAAATest {

	@Test
	public void buttonFetchesPatient64AndShowsItsName() throws Exception {
		Accounts.signIn("13700137000", "abc123");
		AAAAAAAAA screen = Robolectric.buildActivity(AAAAAAAAA.class).setup().get();
		screen.findViewById(R.id.aaaa_bt_getdatefromnetwork).performClick();
		assertEquals("周六四", ShadowToast.getTextOfLatestToast());
	}
}
