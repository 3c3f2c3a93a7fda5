/*
 * Walks the launch chain from LoadingFristActivity for at most five screens. For each screen, its
 * visible texts are printed and one second of main-looper work is run. If the next started Intent
 * names a component, that activity is built with the Intent and becomes the current screen. The
 * walk stops early when a screen starts nothing or starts an Intent with no component.
 */
package com.example.doctor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as its launcher would, under Robolectric, and prints each screen it reaches with
 * the texts it shows. Not part of the test suite: run it with
 * mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		Activity activity = Robolectric.buildActivity(LoadingFristActivity.class).setup().get();
		// Five screens is the cap, so a chain of screens that keep starting each other still ends.
		for (int screens = 0; activity != null && screens < 5; screens++) {
			show(activity);
			// One second of looper time lets posted or delayed launches, due within that second,
			// fire before the next started Intent is read.
			ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
			Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
			// An Intent without a component, such as one resolved only by action, cannot be turned
			// into an activity class.
			if (next == null || next.getComponent() == null)
				break;
			try {
				// asSubclass gives buildActivity an Activity type; a named class that is not an
				// Activity makes it throw ClassCastException.
				activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
			} catch (ClassNotFoundException e) {
				throw new RuntimeException(e);
			}
		}
	}

	private static void show(Activity activity) {
		System.out.println("== screen: " + activity.getClass().getName());
		print(activity.getWindow().getDecorView());
	}

	private static void print(View view) {
		// Views that are invisible or gone are skipped together with all their children.
		if (view.getVisibility() != View.VISIBLE)
			return;
		// A TextView with text is printed and then still descended into if it is also a ViewGroup.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println("   " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
