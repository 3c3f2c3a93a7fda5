/*
 * Registers a fresh doctor, signs in, and opens DoctorLoginChangepasswordActivity with the token
 * and username extras. next types two passwords and presses the next button. Mismatched or
 * too-short entries are refused with toasts and start nothing. A valid pair with the auto-login
 * box checked opens DoctorLoginUploadDataActivity. The closing signIn proves that the server now
 * accepts the new password.
 */
package com.example.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.jaldeno.doctor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DoctorLoginChangepasswordActivityTest {

	private void next(DoctorLoginChangepasswordActivity a, String p1, String p2) {
		((EditText) a.findViewById(R.id.doctorLoginChangepasswordEditText1)).setText(p1);
		((EditText) a.findViewById(R.id.doctorLoginChangepasswordEditText2)).setText(p2);
		a.findViewById(R.id.doctorLoginChangepasswordNextButton).performClick();
	}

	@Test
	public void firstLoginPasswordChangeGoesOnToTheProfile() throws Exception {
		String phone = Accounts.newPhone();
		Accounts.register(phone, "secret1");
		String token = Accounts.signIn(phone, "secret1");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoctorLoginChangepasswordActivity.class);
		intent.putExtra("remembertoken", token);
		intent.putExtra("username", phone);
		DoctorLoginChangepasswordActivity a = Robolectric.buildActivity(DoctorLoginChangepasswordActivity.class, intent).setup().get();
		next(a, "newpass1", "newpass2");
		assertEquals("密码输入不一致请重新输入", ShadowToast.getTextOfLatestToast());
		// A matching pair of five characters is still rejected for length.
		next(a, "12345", "12345");
		assertEquals("请输入6位以上的密码", ShadowToast.getTextOfLatestToast());
		// Neither refused attempt started an activity.
		assertNull(shadowOf(a).getNextStartedActivity());
		((CheckBox) a.findViewById(R.id.doctorLoginChangepasswordLoginCheckBox)).setChecked(true);
		// The first entry has a trailing space, yet the pair is accepted and the forwarded
		// password has no space. This shows the input is trimmed before it is compared and passed
		// on.
		next(a, "newpass1 ", "newpass1");
		Intent upload = shadowOf(a).getNextStartedActivity();
		assertEquals(DoctorLoginUploadDataActivity.class.getName(), upload.getComponent().getClassName());
		assertEquals("newpass1", upload.getStringExtra("password"));
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("users", Context.MODE_PRIVATE).getBoolean("AUTO_Login", false));
		Accounts.signIn(phone, "newpass1");// 新密码能登录（失败时抛出）
	}
}
