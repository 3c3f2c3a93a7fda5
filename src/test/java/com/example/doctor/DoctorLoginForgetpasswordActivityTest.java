/*
 * Walks the three-screen password reset: name and phone, then the SMS code, then the new password.
 * Each screen is built from the intent the previous one started, so the extras carry the flow
 * forward. The code is read from the server log under the "reset" channel. A direct login post at
 * the end confirms the new password.
 */
package com.example.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.jaldeno.doctor.R;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DoctorLoginForgetpasswordActivityTest {

	@Test
	public void threeStepResetSetsTheNewPassword() throws Exception {
		String phone = Accounts.newPhone();
		// The name comes from register's answer, so it matches what the server stored for this
		// phone.
		String name = Accounts.register(phone, "secret1").getJSONObject("doctor").getString("name");
		DoctorLoginForgetpasswordActivity step1 = Robolectric.buildActivity(DoctorLoginForgetpasswordActivity.class).setup().get();
		// The first click is made with both fields empty and must be refused with the empty-name
		// toast.
		step1.findViewById(R.id.doctorLoginForgetpasswordVerifyButton).performClick();
		assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) step1.findViewById(R.id.doctorLoginForgetpasswordEditText1)).setText(name);
		((EditText) step1.findViewById(R.id.doctorLoginForgetpasswordEditText2)).setText(phone);
		step1.findViewById(R.id.doctorLoginForgetpasswordVerifyButton).performClick();
		Intent toVerify = shadowOf(step1).getNextStartedActivity();

		DoctorLoginVerifyIdentityActivity step2 = Robolectric.buildActivity(DoctorLoginVerifyIdentityActivity.class, toVerify).setup().get();
		// The second screen shows the phone it received from the first screen's intent.
		assertEquals("验证码已经发送至" + phone, ((TextView) step2.findViewById(R.id.doctorLoginVerigyIdentityTextView1)).getText().toString());
		((EditText) step2.findViewById(R.id.doctorLoginVerigyIdentityEditText1)).setText(Accounts.smsCode(phone, "reset"));
		step2.findViewById(R.id.doctorLoginVerigyIdentityVerifyButton).performClick();

		DoctorLoginResetpasswordActivity step3 = Robolectric.buildActivity(DoctorLoginResetpasswordActivity.class,
				shadowOf(step2).getNextStartedActivity()).setup().get();
		((EditText) step3.findViewById(R.id.doctorLoginResetpasswordEditText1)).setText("12345");
		step3.findViewById(R.id.doctorLoginResetpasswordResetPasswordButton).performClick();
		assertNull(shadowOf(step3).getNextStartedActivity());
		((EditText) step3.findViewById(R.id.doctorLoginResetpasswordEditText1)).setText("newpass1");
		step3.findViewById(R.id.doctorLoginResetpasswordResetPasswordButton).performClick();
		// A successful reset sends the user back to the login screen.
		assertEquals(DoctorLoginActivity.class.getName(), shadowOf(step3).getNextStartedActivity().getComponent().getClassName());
		Map<String, Object> login = new HashMap<String, Object>();
		login.put("username", phone);
		login.put("password", "newpass1");
		// The raw body is checked for a true success flag.
		assertTrue(AppClient.http_post("http://api.example/doctor_login.json", login).contains("\"success\":true"));
	}
}
