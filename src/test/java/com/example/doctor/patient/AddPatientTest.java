/*
 * Each test signs in, clicks the add button on the patients tab and builds AddPatient from the
 * intent that the click started. Robolectric records started activities without launching them, so
 * every next screen is built by hand from PatientsTestSupport.nextStarted. The tests cover the QR
 * code fetched from the server, inviting by phone, the order of input checks, and resending from
 * the failure screen. Whether a patient was really added is checked on the server's trfriends.json
 * list.
 */
package com.example.doctor.patient;

import static com.example.doctor.patient.PatientsTestSupport.unique;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.doctor.AppClient;
import com.example.doctor.MyPatientsAddPatientFailActivity;
import com.example.doctor.bean.NewPatientBean;
import com.example.doctor.util.CodeUtil;
import com.jaldeno.doctor.R;

/** 添加患者：二维码、手机号邀请、邀请失败后重发。 */
@RunWith(RobolectricTestRunner.class)
public class AddPatientTest {

	private AddPatient addPatient;
	/**
	 * Holds the intent that opened the invite screen, so a test can hand it back as the result's
	 * intent.
	 */
	private Intent inviteIntent;

	@Before
	public void setUp() throws Exception {
		PatientsTestSupport.signIn();
		MyPatientsActivityMain main = PatientsTestSupport.openPatientsTab();
		// The click only records the start; the next line fetches that intent.
		main.findViewById(R.id.activity_mypatients_main1_addPatient).performClick();
		Intent next = PatientsTestSupport.nextStarted(AddPatient.class);
		addPatient = Robolectric.buildActivity(AddPatient.class, next).setup().get();
	}

	private MyPatientsAddPatientActivity openInvite() {
		addPatient.findViewById(R.id.addpatient_ll_addphone).performClick();
		inviteIntent = PatientsTestSupport.nextStarted(MyPatientsAddPatientActivity.class);
		return Robolectric.buildActivity(MyPatientsAddPatientActivity.class, inviteIntent).setup().get();
	}

	/**
	 * The first field takes the name and the second the phone. The click runs the checks and, if
	 * they pass, the invitation.
	 */
	private static void fill(MyPatientsAddPatientActivity invite, String name, String phone) {
		((EditText) invite.findViewById(R.id.mypatientsAddPatientEditText1)).setText(name);
		((EditText) invite.findViewById(R.id.mypatientsAddPatientEditText2)).setText(phone);
		invite.findViewById(R.id.mypatientsAddPatientAddButton).performClick();
	}

	@Test
	public void showsTheDoctorsQrCodeFromTheServer() throws Exception {
		// The QR image becomes visible only after it loads in the background.
		PatientsTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return addPatient.findViewById(R.id.addpatient_iv_qrcode).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(AppClient.doctor_name + "医生", ((TextView) addPatient.findViewById(R.id.addpatient_tv_doctorname)).getText().toString());
		assertEquals(View.VISIBLE, addPatient.findViewById(R.id.addpatient_iv_qrcode).getVisibility());
		// The URL is cached in the private "qrcode" preferences under "qrcode_" plus the token.
		// The default "" fails the check, and url is the failure message.
		String url = addPatient.getSharedPreferences("qrcode", Context.MODE_PRIVATE).getString("qrcode_" + AppClient.remember_token, "");
		assertTrue(url, url.startsWith("http"));
	}

	@Test
	public void invitingByPhoneAddsThePatientAndClosesBothScreens() throws Exception {
		MyPatientsAddPatientActivity invite = openInvite();
		String name = unique("冯测");
		fill(invite, name, PatientsTestSupport.phone());
		// The toast is checked right after the click, with no waiting.
		assertEquals("邀请成功", ShadowToast.getTextOfLatestToast());
		// The request code is an Integer, so intValue compares it with the int result code.
		assertEquals(CodeUtil.request_code_addpatient_ok.intValue(), shadowOf(invite).getResultCode());
		assertTrue(invite.isFinishing());
		assertTrue(PatientsTestSupport.serverHas("trfriends.json", name));

		// Feeding the invite screen's success code back to AddPatient closes it too.
		shadowOf(addPatient).receiveResult(inviteIntent, CodeUtil.request_code_addpatient_ok, null);
		assertTrue(addPatient.isFinishing());
	}

	@Test
	public void invitationChecksPhoneThenName() throws Exception {
		MyPatientsAddPatientActivity invite = openInvite();
		String name = unique("陈测");
		// With an empty phone, the phone is rejected first, whatever the name.
		fill(invite, name, "");
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		// The three cases are ten digits, a leading 2, and a letter in place of a digit. Each gets
		// the same toast, and bad labels the failing case.
		for (String bad : new String[] { "1381234567", "23812345678", "1381234567a" }) {
			fill(invite, name, bad);
			assertEquals(bad, "请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		}
		// With a valid phone, the empty name is reported, so the name is checked only after the
		// phone passes.
		fill(invite, "", "13812345678");
		assertEquals("请输入患者姓名", ShadowToast.getTextOfLatestToast());
		assertFalse(invite.isFinishing());
		// None of these attempts sent an invitation.
		assertFalse(PatientsTestSupport.serverHas("trfriends.json", name));
	}

	@Test
	public void failedInvitationIsResentAndAFailureIsAddedToTheReason() throws Exception {
		// Fills the bean that the failure screen receives under "patient"; follow-ups and
		// follow-up items are empty JSON arrays.
		NewPatientBean bean = new NewPatientBean();
		bean.setRememberToken(AppClient.remember_token);
		bean.setPatientName(unique("褚测"));
		bean.setPatientPhone(PatientsTestSupport.phone());
		bean.setPatientMaindiag("高血压");
		bean.setPatientDiagdate("2015-06-01");
		bean.setPatientFollowups("[]");
		bean.setPatientFollowupItems("[]");
		Intent intent = new Intent().putExtra("patient", bean);
		MyPatientsAddPatientFailActivity fail = Robolectric.buildActivity(MyPatientsAddPatientFailActivity.class, intent).setup().get();
		fail.findViewById(R.id.doctorAddPatientFailResendButton).performClick();
		assertTrue(fail.isFinishing());
		assertTrue(PatientsTestSupport.serverHas("trfriends.json", bean.getPatientName()));

		// 同一手机号再发：服务器拒绝，原因框里多一行
		fail = Robolectric.buildActivity(MyPatientsAddPatientFailActivity.class, intent).setup().get();
		fail.findViewById(R.id.doctorAddPatientFailResendButton).performClick();
		assertFalse(fail.isFinishing());
		// After one rejected resend, the reason box holds the message twice, separated by a
		// newline.
		assertEquals("通讯线路较繁忙\n通讯线路较繁忙", ((EditText) fail.findViewById(R.id.doctorAddPatientFailEditText)).getText().toString());
	}
}
