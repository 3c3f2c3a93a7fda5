/*
 * Checks that MyselfActivityGroup, once set up, has MyselfActivityMain as the current activity of
 * its local activity manager.
 */
package com.example.doctor;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyselfActivityGroupTest {

	@Test
	public void groupHostsTheMeScreen() {
		MyselfActivityGroup group = Robolectric.buildActivity(MyselfActivityGroup.class).setup().get();
		assertTrue(group.getLocalActivityManager().getCurrentActivity() instanceof MyselfActivityMain);
	}
}
