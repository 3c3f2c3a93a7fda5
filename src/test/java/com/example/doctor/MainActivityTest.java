/*
 * Checks MainActivity's sign-in and register buttons and its automatic sign-in. With "AUTO_Login"
 * and stored credentials in the "users" preferences, a fresh MainActivity starts
 * DoctorPatientsActivity without a click and passes along the patient id and the token.
 */
package com.example.doctor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.jaldeno.doctor.R;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void buttonsOpenSignInAndRegisterAndAPatientSignsInAutomatically() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.AppLoginButton).performClick();
		assertEquals(DoctorLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.AppRegisterButton).performClick();
		assertEquals(DoctorRegisterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// Stores the flag and credentials that the second MainActivity reads when it starts.
		RuntimeEnvironment.getApplication().getSharedPreferences("users", Context.MODE_PRIVATE).edit().putBoolean("AUTO_Login", true)
				.putString("username", "13600000001").putString("password", "123456").commit();
		Map<String, Object> patient = new HashMap<String, Object>();
		patient.put("username", "13600000001");
		patient.put("password", "123456");
		AppClient.http_post("http://service.example/patient_login.json", patient);// 首次登录已过
		// Only this second instance sees the stored preferences, so only it is expected to start
		// the patients screen by itself.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(DoctorPatientsActivity.class.getName(), next.getComponent().getClassName());
		// The patient id "20" must appear both in the intent extra and in AppClient.PATIENT_ID.
		assertEquals("20", next.getStringExtra("patient_id"));
		assertEquals(AppClient.remember_token, next.getStringExtra("remembertoken"));
		assertEquals("20", AppClient.PATIENT_ID);
	}
}
