/*
 * Drives DoctorLoginActivity through its fields and button. It checks the started intent,
 * AppClient's static state, toasts, and the "users" SharedPreferences the screen writes. signIn
 * returns the next started activity or null, so a refused attempt shows up as null plus a toast.
 * The last test starts from LoadingFristActivity with auto-login already stored and follows its
 * intent into the login screen.
 */
package com.example.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.widget.CheckBox;
import android.widget.EditText;

import com.jaldeno.doctor.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DoctorLoginActivityTest {

	private SharedPreferences users() {
		// The same preference file the tests seed before launch and read after sign-in.
		return RuntimeEnvironment.getApplication().getSharedPreferences("users", Context.MODE_PRIVATE);
	}

	private Intent signIn(DoctorLoginActivity login, String name, String password) {
		((EditText) login.findViewById(R.id.doctorLoginNameEditText)).setText(name);
		((EditText) login.findViewById(R.id.doctorLoginPasswordEditText)).setText(password);
		login.findViewById(R.id.doctorLoginLoginButton).performClick();
		// getNextStartedActivity consumes the intent, so each call sees only what was started
		// since the previous call.
		return shadowOf(login).getNextStartedActivity();
	}

	@Test
	public void signInStoresTheBoxesAndOpensTheMainTabs() {
		DoctorLoginActivity login = Robolectric.buildActivity(DoctorLoginActivity.class).setup().get();
		((CheckBox) login.findViewById(R.id.doctorLoginLoginflag)).setChecked(true);
		((CheckBox) login.findViewById(R.id.doctorLoginLoginCheckBox)).setChecked(true);
		// Both boxes are checked first so the sign-in stores the auto-login and flag settings.
		Intent next = signIn(login, "13800138000", "abc123");
		assertEquals(DoctorPatientsActivity.class.getName(), next.getComponent().getClassName());
		// The token handed to the tabs screen is the one the sign-in left in AppClient.
		assertEquals(AppClient.remember_token, next.getStringExtra("remembertoken"));
		assertEquals("2", AppClient.doctor_id);
		// This account is not test_doctor_name, so isExcMode stays false.
		assertFalse(AppClient.isExcMode);
		assertTrue(users().getBoolean("AUTO_Login", false));
		assertTrue(users().getBoolean("flag", false));
		assertEquals("abc123", users().getString("password", ""));
		// 记住密码：下次打开登录页时填好
		DoctorLoginActivity again = Robolectric.buildActivity(DoctorLoginActivity.class).setup().get();
		// A new instance reads the stored preferences and pre-fills the user name.
		assertEquals("13800138000", ((EditText) again.findViewById(R.id.doctorLoginNameEditText)).getText().toString());
	}

	@Test
	public void emptyFieldsWrongPasswordAndNoNetworkAreRefusedWithToasts() {
		DoctorLoginActivity login = Robolectric.buildActivity(DoctorLoginActivity.class).setup().get();
		// Refusals are tested in order: empty name, empty password, wrong password, then no
		// network. Each refused attempt starts nothing.
		assertNull(signIn(login, "", "abc123"));
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
		assertNull(signIn(login, "13800138000", ""));
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		assertNull(signIn(login, "13800138000", "wrong-password"));
		assertEquals("用户名或密码错误请重新输入", ShadowToast.getTextOfLatestToast());
		ConnectivityManager cm = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Clearing the active network is done last so the earlier attempts, including the
		// wrong-password one, still reach the server.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertNull(signIn(login, "13800138000", "abc123"));
		assertEquals("网络未连接", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void splashSignsInAutomaticallyAndTheProfileIsFetched() throws Exception {
		// commit writes synchronously, so the splash screen sees the values when it is created.
		users().edit().putBoolean("AUTO_Login", true).putString("username", "13800138000").putString("password", "abc123").commit();
		LoadingFristActivity splash = Robolectric.buildActivity(LoadingFristActivity.class).setup().get();
		// Advances the main looper by one second, running the splash screen's tasks scheduled
		// within that time, including the start of the login screen.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		Intent toLogin = shadowOf(splash).getNextStartedActivity();
		// The login screen is built from the splash intent. With auto-login stored, it opens the
		// tabs without a click.
		DoctorLoginActivity login = Robolectric.buildActivity(DoctorLoginActivity.class, toLogin).setup().get();
		assertEquals(DoctorPatientsActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		final SharedPreferences info = RuntimeEnvironment.getApplication().getSharedPreferences("doctor_info", Context.MODE_PRIVATE);
		// The profile reaches the "doctor_info" preferences asynchronously. until waits up to
		// about 10 seconds, and the assertion then re-checks.
		Accounts.until(() -> info.getString("json", "").contains("王医生"));
		assertTrue(info.getString("json", "").contains("王医生"));
	}
}
