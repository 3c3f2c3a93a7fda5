/*
 * Tests doctor registration in DoctorInformationActivity. fill sets every form field and presses
 * confirm, requestCode asks for an SMS code and waits for the button's countdown, and pickHospital
 * chooses the first hospital in HospitalSearchActivity and feeds its result back. The success test
 * goes through code, hospital, the agreement page and submission to DoctorPatientsActivity,
 * checking the token, the auth state and the auto-login preference. The other test submits the
 * form in each invalid state in turn and checks the toast that each rule produces.
 */
package com.example.doctor.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.doctor.Accounts;
import com.example.doctor.AppClient;
import com.example.doctor.DoctorPatientsActivity;
import com.example.doctor.WebViewActivity;
import com.example.doctor.ui.HospitalSearchActivity;
import com.jaldeno.doctor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DoctorInformationActivityTest {

	/**
	 * Every call submits the form, checkbox included, so each call is one attempt.
	 */
	private void fill(DoctorInformationActivity a, String phone, String code, String password, String name, boolean agree) {
		((EditText) a.findViewById(R.id.edt_phone)).setText(phone);
		((EditText) a.findViewById(R.id.edt_auth_code)).setText(code);
		((EditText) a.findViewById(R.id.edt_password)).setText(password);
		((EditText) a.findViewById(R.id.edt_doctor_name)).setText(name);
		((CheckBox) a.findViewById(R.id.checkbox_item)).setChecked(agree);
		a.findViewById(R.id.text_affirm).performClick();
	}

	/** 取验证码，等到按钮开始倒计时 */
	private void requestCode(DoctorInformationActivity a, String phone) throws Exception {
		((EditText) a.findViewById(R.id.edt_phone)).setText(phone);
		final Button button = (Button) a.findViewById(R.id.btn_auth_code);
		button.performClick();
		// Accounts.until polls until the countdown text starts with "重新发送("; the button must then
		// be disabled.
		Accounts.until(() -> button.getText().toString().startsWith("重新发送("));
		assertTrue(button.getText().toString().startsWith("重新发送("));
		assertTrue(!button.isEnabled());
	}

	/** 打开医院选择页，选第一家医院并带回 */
	private void pickHospital(DoctorInformationActivity a) throws Exception {
		a.findViewById(R.id.edt_affiliated_hospital).performClick();
		// getNextStartedActivity removes the intent from the queue as it returns it.
		Intent toSearch = shadowOf(a).getNextStartedActivity();
		assertEquals(HospitalSearchActivity.class.getName(), toSearch.getComponent().getClassName());
		HospitalSearchActivity search = Robolectric.buildActivity(HospitalSearchActivity.class, toSearch).setup().get();
		final ListView list = (ListView) search.findViewById(R.id.doctor_patient_search_listView);
		// Waits for hospitals to load; populateItems creates the row views so that
		// performItemClick(0) has a row to click.
		Accounts.until(() -> list.getAdapter().getCount() > 0);
		shadowOf(list).populateItems();
		shadowOf(list).performItemClick(0);
		// Feeds the selected hospital back to the registration page by hand.
		shadowOf(a).receiveResult(toSearch, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
	}

	@Test
	public void registrationWithSmsCodeHospitalAndAgreementOpensTheMainTabs() throws Exception {
		String phone = Accounts.newPhone();
		DoctorInformationActivity a = Robolectric.buildActivity(DoctorInformationActivity.class).setup().get();
		requestCode(a, phone);
		pickHospital(a);
		assertTrue(((TextView) a.findViewById(R.id.edt_affiliated_hospital)).getText().length() > 0);
		a.findViewById(R.id.text_agreement).performClick();
		Intent toAgreement = shadowOf(a).getNextStartedActivity();
		assertEquals("注册账号", toAgreement.getStringExtra("title_back"));
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, toAgreement).setup().get();
		// Fetches the URL that the web view loaded and requires the page text to contain 协议.
		String page = shadowOf((WebView) web.findViewById(R.id.web_view_wb_show)).getLastLoadedUrl();
		assertTrue(AppClient.http_get(page).contains("协议"));

		// The registration tests fetch the code with argument "1", while the reset tests use "2".
		fill(a, phone, Accounts.smsCode(phone, "1"), "secret1", "新医生", true);
		final DoctorInformationActivity registering = a;
		// peekNextStartedActivity leaves the intent queued, so the getNextStartedActivity below
		// still returns it.
		Accounts.until(() -> shadowOf(registering).peekNextStartedActivity() != null);
		// Asserts that the request to users.json went out over HTTPS.
		Accounts.assertSentOverHttps("api.doctor-service.example/users.json");
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(DoctorPatientsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertEquals(AppClient.remember_token, next.getStringExtra("remembertoken"));
		assertEquals(AppClient.no_authenticate, AppClient.is_auth);
		// Registration must leave AUTO_Login true in the "users" preferences.
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("users", Context.MODE_PRIVATE).getBoolean("AUTO_Login", false));
	}

	@Test
	public void fieldChecksAndABadSmsCodeAreRefused() throws Exception {
		String phone = Accounts.newPhone();
		DoctorInformationActivity a = Robolectric.buildActivity(DoctorInformationActivity.class).setup().get();
		fill(a, phone, "123456", "secret1", "新医生", true);
		// Before any code has been requested, submission is refused whatever the other fields
		// hold.
		assertEquals("请先获取验证码", ShadowToast.getTextOfLatestToast());
		requestCode(a, phone);
		fill(a, phone, "", "secret1", "新医生", true);
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		// A five-character password is refused, while the seven-character "secret1" passes this
		// check.
		fill(a, phone, "123456", "12345", "新医生", true);
		assertEquals("密码长度应大于6", ShadowToast.getTextOfLatestToast());
		fill(a, phone, "123456", "secret1", "新医生", true);
		// Each later fill corrects the previous fault, so the checks are met in turn: code
		// requested, code entered, password length, hospital, agreement.
		assertEquals("请选择医疗机构", ShadowToast.getTextOfLatestToast());
		pickHospital(a);
		fill(a, phone, "123456", "secret1", "新医生", false);
		assertEquals("您未同意同心助手服务协议", ShadowToast.getTextOfLatestToast());
		String good = Accounts.smsCode(phone, "1");
		// Sends whichever of 000000 and 111111 differs from the real code; the refusal arrives
		// asynchronously and no page may be started.
		fill(a, phone, good.equals("000000") ? "111111" : "000000", "secret1", "新医生", true);
		Accounts.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
