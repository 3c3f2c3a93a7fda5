/*
 * Checks that the guide page FragmentImage builds for index 3 still shows its button after the
 * host activity is recreated.
 */
package com.example.doctor;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.jaldeno.doctor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** 引导页：屏幕重建（如旋转）后，第三页仍是第三页。 */
@RunWith(RobolectricTestRunner.class)
public class FragmentImageTest {

	@Test
	public void theLastGuidePageKeepsItsButtonWhenItsScreenIsRecreated() {
		// setup() takes the FragmentActivity through create, start and resume, so the fragment is
		// attached to a live host.
		ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
		host.get().getSupportFragmentManager().beginTransaction()
				.add(android.R.id.content, new FragmentImage(3, host.get()), "guide").commit();
		// Runs the commit at once; without it the fragment would not be in the manager yet when
		// recreate() is called.
		host.get().getSupportFragmentManager().executePendingTransactions();
		// recreate() destroys the activity and rebuilds it, so the fragment added above belongs to
		// the old instance and the page is looked up again by its tag.
		host.recreate();
		View page = host.get().getSupportFragmentManager().findFragmentByTag("guide").getView();
		// The button can only be VISIBLE here if the page index survived the recreation.
		assertEquals(View.VISIBLE, page.findViewById(R.id.button1_fragment_image).getVisibility());
	}
}
