/*
 * Exercises the guide screen LoginDoctorGuideActivity: its pager, the sign-in and register
 * buttons, the double back press that leaves, and the button that enters demo mode. The demo test
 * then opens MyselfActivityMain to check that demo mode shows its bar and refuses a feature.
 * AppClient's static fields carry the demo state and token from one screen to the next.
 */
package com.example.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.example.doctor.register.DoctorInformationActivity;
import com.jaldeno.doctor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginDoctorGuideActivityTest {

	@Test
	public void guideShowsFourPagesOpensSignInAndRegisterAndBackTwiceLeaves() {
		LoginDoctorGuideActivity guide = Robolectric.buildActivity(LoginDoctorGuideActivity.class).setup().get();
		// The pager adapter must report exactly four guide pages.
		assertEquals(4, ((ViewPager) guide.findViewById(R.id.viewPager_login1)).getAdapter().getCount());
		guide.findViewById(R.id.btn_login).performClick();
		// getNextStartedActivity removes the intent it returns, so the register check below sees
		// only the start made by its own click.
		assertEquals(DoctorLoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		guide.findViewById(R.id.btn_register).performClick();
		assertEquals(DoctorInformationActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		// The first back press only shows the exit prompt toast; the second one must finish the
		// activity.
		guide.onBackPressed();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		guide.onBackPressed();
		assertTrue(guide.isFinishing());
	}

	@Test
	public void demoButtonSignsInWithTheDemoAccountAndDemoModeRefusesEditing() throws Exception {
		// Static fields outlive a single test in the same JVM, so demo mode is switched off first
		// to prove the click turns it on.
		AppClient.isExcMode = false;
		LoginDoctorGuideActivity guide = Robolectric.buildActivity(LoginDoctorGuideActivity.class).setup().get();
		guide.findViewById(R.id.btn_tiyanmoshi_click).performClick();
		// Runs the queued main-looper work so the sign-in result can start the next activity.
		ShadowLooper.idleMainLooper();
		Intent next = shadowOf(guide).getNextStartedActivity();
		assertEquals(DoctorPatientsActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(AppClient.isExcMode);
		assertEquals(AppClient.test_doctor_name, AppClient.USERNAME);
		// The started intent must carry the same token AppClient now holds, the sign-in request
		// must have gone over HTTPS, and the doctor info fetched with that token must contain
		// AppClient.doctor_name.
		assertEquals(AppClient.remember_token, next.getStringExtra("remembertoken"));
		Accounts.assertSentOverHttps("service.clinic.example/doctor_login.json");
		assertTrue(AppClient.http_get("http://api.example/doctor_info.json?remember_token=" + AppClient.remember_token).contains(AppClient.doctor_name));

		// 体验模式：页面上显示体验模式条，编辑功能提示不支持
		MyselfActivityMain me = Robolectric.buildActivity(MyselfActivityMain.class).setup().get();
		View bar = me.findViewById(R.id.edit_patient_experience_mode);
		assertEquals(View.VISIBLE, bar.getVisibility());
		me.findViewById(R.id.myselfmain_user_feedback).performClick();
		assertEquals("对不起，体验模式暂不支持此功能", ShadowToast.getTextOfLatestToast());
		// Tapping the demo bar must lead back to the guide screen.
		bar.performClick();
		assertEquals(LoginDoctorGuideActivity.class.getName(), shadowOf(me).getNextStartedActivity().getComponent().getClassName());
	}
}
