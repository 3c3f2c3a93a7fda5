/*
 * Tests resetting a password by SMS code in DoctorResettingPasswordActivity. requestCode builds a
 * fresh activity and waits for the code button's countdown, and submit enters code and both
 * passwords and then confirms. One test resets three existing accounts and checks which page each
 * is routed to, plus the token and USERNAME; the other walks through the refusals for a missing
 * code request, an empty code, mismatched passwords and a wrong code.
 */
package com.example.doctor.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.example.doctor.Accounts;
import com.example.doctor.AppClient;
import com.example.doctor.DoctorPatientsActivity;
import com.jaldeno.doctor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DoctorResettingPasswordActivityTest {

	/**
	 * Returns a new activity on each call, so state from an earlier account cannot carry over to
	 * the next.
	 */
	private DoctorResettingPasswordActivity requestCode(String phone) throws Exception {
		DoctorResettingPasswordActivity a = Robolectric.buildActivity(DoctorResettingPasswordActivity.class).setup().get();
		((EditText) a.findViewById(R.id.edt_phone_resetting)).setText(phone);
		final Button button = (Button) a.findViewById(R.id.btn_auth_code_resetting);
		button.performClick();
		Accounts.until(() -> button.getText().toString().startsWith("重新发送("));
		return a;
	}

	private void submit(DoctorResettingPasswordActivity a, String code, String password, String again) {
		((EditText) a.findViewById(R.id.edt_auth_code_resetting)).setText(code);
		((EditText) a.findViewById(R.id.edt_password_frist_resetting)).setText(password);
		((EditText) a.findViewById(R.id.edt_doctor_sencod_name_resetting)).setText(again);
		// Each call is one submission attempt with all three fields replaced.
		a.findViewById(R.id.text_affirm_resetting).performClick();
	}

	@Test
	public void resetBySmsCodeRoutesByTheAccountState() throws Exception {
		// Each existing account must be routed to a different page after its reset: the patients
		// home, the audit page or the attestation page.
		String[][] accounts = { { "13700137000", DoctorPatientsActivity.class.getName() },
				{ "13500135000", DoctorAuditActivity.class.getName() }, { "13600136000", DoctorAttestationActivity.class.getName() } };
		for (String[] account : accounts) {
			final DoctorResettingPasswordActivity a = requestCode(account[0]);
			// Reset codes are fetched with argument "2", as opposed to "1" in the registration
			// tests.
			submit(a, Accounts.smsCode(account[0], "2"), "abc123", "abc123");
			Accounts.until(() -> shadowOf(a).peekNextStartedActivity() != null);
			Intent next = shadowOf(a).getNextStartedActivity();
			assertEquals(account[1], next.getComponent().getClassName());
			assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
			assertEquals(AppClient.remember_token, next.getStringExtra("remembertoken"));
			// A successful reset must leave USERNAME set to the phone number that was reset.
			assertEquals(account[0], AppClient.USERNAME);
		}
	}

	@Test
	public void mismatchedPasswordsAndABadSmsCodeAreRefused() throws Exception {
		String phone = Accounts.newPhone();
		// The phone is registered first so that the account to reset exists.
		Accounts.register(phone, "secret1");
		DoctorResettingPasswordActivity a = Robolectric.buildActivity(DoctorResettingPasswordActivity.class).setup().get();
		// This activity has had no code requested, so only the missing-code rule can fire.
		submit(a, "123456", "secret2", "secret2");
		assertEquals("请先获取验证码", ShadowToast.getTextOfLatestToast());
		a = requestCode(phone);
		String code = Accounts.smsCode(phone, "2");
		submit(a, "", "secret2", "secret2");
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		submit(a, code, "secret2", "secret3");
		assertEquals("两次密码输入不一致请重新输入", ShadowToast.getTextOfLatestToast());
		// A mismatch must also clear the first password field.
		assertEquals("", ((EditText) a.findViewById(R.id.edt_password_frist_resetting)).getText().toString());
		// Picks whichever of 000000 and 111111 is not the real code; the server's refusal arrives
		// asynchronously and must not start any page.
		submit(a, code.equals("000000") ? "111111" : "000000", "secret2", "secret2");
		Accounts.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
