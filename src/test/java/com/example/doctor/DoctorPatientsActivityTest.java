/*
 * Opens DoctorPatientsActivity with the signed-in token and checks its tab host, the one-time
 * overlay and the two-press exit. open builds a new instance on each call. Because the second
 * instance shows the overlay already gone, dismissing it is remembered beyond one activity.
 */
package com.example.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TabHost;

import com.example.doctor.patient.MyPatientsActivityMain;
import com.example.doctor.researchs.ResearchsActivity;
import com.jaldeno.doctor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DoctorPatientsActivityTest {

	private DoctorPatientsActivity open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoctorPatientsActivity.class);
		intent.putExtra("remembertoken", AppClient.remember_token);
		return Robolectric.buildActivity(DoctorPatientsActivity.class, intent).setup().get();
	}

	@Test
	public void fourTabsEmbedTheirScreensTheOverlayShowsOnceAndBackTwiceLeaves() throws Exception {
		Accounts.signIn("13800138000", "abc123");
		DoctorPatientsActivity tabs = open();
		TabHost host = tabs.getTabHost();
		// The screen copies the token extra into its static rememberToken.
		assertEquals(AppClient.remember_token, DoctorPatientsActivity.rememberToken);
		Class<?>[] shown = { MyPatientCollection.class, MyPatientsActivityGroup.class, ResearchsActivity.class, MyselfActivityMain.class };
		// Tags tab1 to tab4 map in order to the four classes in shown. Switching to a tab makes
		// its embedded activity current.
		for (int i = 0; i < 4; i++) {
			host.setCurrentTabByTag("tab" + (i + 1));
			assertEquals(shown[i], tabs.getLocalActivityManager().getCurrentActivity().getClass());
		}
		// The first tab is itself a group whose current child is the patient list screen.
		MyPatientCollection patients = (MyPatientCollection) tabs.getLocalActivityManager().getActivity("tab1");
		assertTrue(patients.getLocalActivityManager().getCurrentActivity() instanceof MyPatientsActivityMain);
		View overlay = tabs.findViewById(R.id.imageView1_facution);
		assertEquals(View.VISIBLE, overlay.getVisibility());
		overlay.performClick();
		assertEquals(View.GONE, overlay.getVisibility());
		assertEquals(View.GONE, open().findViewById(R.id.imageView1_facution).getVisibility());

		// The first back press only shows the toast. The second, made right after it, finishes the
		// screen.
		tabs.onBackPressed();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		tabs.onBackPressed();
		assertTrue(tabs.isFinishing());
	}
}
