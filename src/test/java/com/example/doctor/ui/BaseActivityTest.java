/*
 * For each of two accounts, signs in, stores auto-login settings, sends a screen to the background
 * and brings it back, then waits until auto-login is switched off. Each pass expects the
 * auth_state request, a blanked password, a start of LoginDoctorGuideActivity and a toast that
 * depends on the account's state. The users preferences are shared between passes, so each pass
 * writes them again before the screen resumes.
 */
package com.example.doctor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.example.doctor.Accounts;
import com.example.doctor.DoctorRegisterActivity;
import com.example.doctor.LoginDoctorGuideActivity;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

	@Test
	public void frozenOrReauditedAccountIsSignedOutWhenTheAppComesBack() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		final SharedPreferences users = app.getSharedPreferences("users", Context.MODE_PRIVATE);
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		// Each pair holds a phone number and the toast text expected for that account.
		String[][] accounts = { { "13600136000", "您已被冻结,请先登录填写相关信息" }, { "13500135000", "您的账号正在审核中,请稍后..." } };
		for (String[] account : accounts) {
			Accounts.signIn(account[0], "abc123");
			// commit writes synchronously, so the values are stored before the screen starts.
			// is_auth is cleared to an empty string.
			users.edit().putBoolean("AUTO_Login", true).putString("password", "abc123").putString("is_auth", "").commit();
			ActivityController<DoctorRegisterActivity> screen = Robolectric.buildActivity(DoctorRegisterActivity.class).setup();
			// 程序退到后台，再回到前台
			ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
			// The app's only reported process is marked as background before the screen goes
			// through its stop and restart cycle.
			process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
			shadowOf(am).setProcesses(Collections.singletonList(process));
			// Lifecycle order matters: pause and stop come before restart, start and resume, as
			// when the app returns to the foreground.
			screen.pause().stop().restart().start().resume();
			// Polls until the stored flag turns false. The default of true keeps the wait going
			// while the key is missing.
			Accounts.until(() -> !users.getBoolean("AUTO_Login", true));
			Accounts.assertSentOverHttps("service.example/users/auth_state.json");
			assertFalse(users.getBoolean("AUTO_Login", true));
			assertEquals("", users.getString("password", null));
			assertEquals(LoginDoctorGuideActivity.class.getName(),
					shadowOf(screen.get()).getNextStartedActivity().getComponent().getClassName());
			assertEquals(account[1], ShadowToast.getTextOfLatestToast());
		}
	}
}
