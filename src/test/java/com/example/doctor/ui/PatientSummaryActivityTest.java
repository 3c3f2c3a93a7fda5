/*
 * Opens the patient summary screen for a fixed patient id and checks the name, the diagnosis date
 * and the summary page the web view loads for that patient with the remember token. It then taps
 * share until the colleague dialog appears, picks the first colleague, confirms, and waits for the
 * toast that reports the choice.
 */
package com.example.doctor.ui;

import static com.example.doctor.healthrecord.HealthRecordTests.PATIENT_ID;
import static com.example.doctor.healthrecord.HealthRecordTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.doctor.AppClient;
import com.example.doctor.bean.PatientBean;
import com.example.doctor.healthrecord.HealthRecordTests;
import com.jaldeno.doctor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** 患者摘要：患者信息与摘要网页，分享给同行。 */
@RunWith(RobolectricTestRunner.class)
public class PatientSummaryActivityTest {

	@Test
	public void summaryShowsThePatientAndIsSharedWithAChosenColleague() throws Exception {
		HealthRecordTests.signIn();
		PatientBean patient = new PatientBean();
		// PATIENT_ID is narrowed to int for the bean, which the summary page is loaded for.
		patient.setId((int) PATIENT_ID);
		patient.setName("赵敏");
		patient.setDiagonse_date("2026-03-05");
		patient.setFollow_up("{\"todo_time\":\"2026-04-01 09:00:00\"}");
		Activity summary = Robolectric.buildActivity(PatientSummaryActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PatientSummaryActivity.class).putExtra("patientBean", patient)).setup().get();
		// Idling the main looper lets posted view updates and the page load run before the views
		// are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("赵敏", ((TextView) summary.findViewById(R.id.doctor_patient_summary_name)).getText().toString());
		assertEquals("2026-03-05", ((TextView) summary.findViewById(R.id.docter_patient_summary_diagnosis_time)).getText().toString());
		// The web view's last loaded URL must be the summary page for this patient with the
		// remember token appended.
		assertEquals("https://service.example//patients/summary/22?remember_token=" + AppClient.remember_token,
				shadowOf((WebView) summary.findViewById(R.id.docter_patient_summary_webView1)).getLastLoadedUrl());

		// 王医生的同行李医生读到后，分享按钮列出他；选中并确定后发给服务器，收下后提示
		assertTrue(waitFor(() -> summary.findViewById(R.id.doctor_patient_summary_first).performClick() && ShadowAlertDialog.getLatestDialog() != null));
		AlertDialog choose = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// The first list entry's text is the colleague's name.
		assertEquals("李医生", choose.getListView().getAdapter().getItem(0).toString());
		choose.getListView().performItemClick(choose.getListView().getAdapter().getView(0, null, choose.getListView()), 0, 0);
		choose.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The toast names the chosen colleague's number followed by a comma, and is awaited since
		// it follows the server's reply.
		assertTrue(waitFor(() -> ("你选择了13700137000,").equals(ShadowToast.getTextOfLatestToast())));
	}
}
