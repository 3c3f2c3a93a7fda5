/*
 * Checks where the splash screen LoadingFristActivity leads. By default it goes to the guide
 * screen, and once the "AUTO_Login" flag is set in the "users" preferences it goes to
 * DoctorLoginActivity.
 */
package com.example.doctor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LoadingFristActivityTest {

	/**
	 * Builds a fresh splash activity and advances the main looper by one second so a delayed start
	 * can fire. It then returns the class name of the activity that was started.
	 */
	private String nextScreen() {
		Activity splash = Robolectric.buildActivity(LoadingFristActivity.class).setup().get();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void splashGoesToGuideThenToSignInWhenAutoLoginIsSet() {
		assertEquals(LoginDoctorGuideActivity.class.getName(), nextScreen());
		// commit() writes the flag synchronously so the second splash reads it; the first
		// assertion relies on the flag being unset before this point.
		RuntimeEnvironment.getApplication().getSharedPreferences("users", Context.MODE_PRIVATE).edit()
				.putBoolean("AUTO_Login", true).commit();
		assertEquals(DoctorLoginActivity.class.getName(), nextScreen());
	}
}
