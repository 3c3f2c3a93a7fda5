/*
 * Opens ElectronicHealthRecordActivity for the shared test patient, clicks one type tab and reads
 * the list the tab fills from the server. Rows are checked through their text views, skipping the
 * two header rows at the top and the footer at the bottom. One test adds an oral treatment history
 * through TreatRecords and expects a row with that title. The other checks the exam tab's label,
 * that each row is an exam and that the request went over HTTPS. It then checks that clicking the
 * first record opens PatientExamModifyActivity with the exam and the patient.
 */
package com.example.doctor.electronichealthrecord;

import static com.example.doctor.healthrecord.HealthRecordTests.PATIENT_ID;
import static com.example.doctor.healthrecord.HealthRecordTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.example.doctor.Accounts;
import com.example.doctor.ElectronicHealthRecordActivity;
import com.example.doctor.bean.ExamBean;
import com.example.doctor.bean.PatientBean;
import com.example.doctor.healthrecord.HealthRecordTests;
import com.example.doctor.ui.TreatRecords;
import com.example.doctor.ui.PatientExamModifyActivity;
import com.jaldeno.doctor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 电子病历的类型标签：某一类记录从服务器读出，点开进入该类的编辑页。 */
@RunWith(RobolectricTestRunner.class)
public class HomePageFragmentTest {

	/**
	 * Set by openTab and read afterwards for header views and started activities.
	 */
	private FragmentActivity record;

	/** 打开患者 22 的电子病历，点一个类型标签，返回它的记录列表 */
	private ListView openTab(int tab) throws Exception {
		// The Patient extra is built by HealthRecordTests for PATIENT_ID, so both tests open the
		// same patient.
		Intent start = new Intent(RuntimeEnvironment.getApplication(), ElectronicHealthRecordActivity.class)
				.putExtra("Patient", HealthRecordTests.patient(PATIENT_ID));
		record = (FragmentActivity) Robolectric.buildActivity(ElectronicHealthRecordActivity.class, start).setup().get();
		record.findViewById(tab).performClick();
		// Idling the main looper runs the work the tab click posted before the list is read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return (ListView) record.findViewById(R.id.doctor_patient_layout0);
	}

	@Test
	public void treatmentTabDrawsAnOralHistoryRow() throws Exception {
		// The record of type KSZLS is created before the screen opens, so the first load can
		// include it.
		TreatRecords.create("KSZLS", "{\"date\":\"2026-03-05\",\"remark\":\"口述\"}");
		final ListView list = openTab(R.id.btn5);
		// More than three rows means at least one record sits between the two headers and the
		// footer.
		assertTrue(waitFor(() -> list.getAdapter().getCount() > 3));
		boolean oral = false;
		// Indexes 2 up to count minus 2 cover only record rows, and |= lets any single match pass.
		for (int i = 2; i < list.getAdapter().getCount() - 1; i++)
			oral |= "口述治疗史".equals(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.textView7_titles_two)).getText().toString());
		assertTrue(oral);
	}

	@Test
	public void examTabListsOnlyExamsAndOpensTheExamEditor() throws Exception {
		HealthRecordTests.signIn();
		final ListView list = openTab(R.id.btn3);
		// The exam tab puts JY in the title label.
		assertEquals("JY", ((TextView) record.findViewById(R.id.textView1_addpatient)).getText().toString());
		// 下拉头、患者头之后是检验记录（服务器替身上赵敏有一条“血常规”），最后是“已加载全部”
		assertTrue(waitFor(() -> list.getAdapter().getCount() > 3));
		TextView more = (TextView) list.findViewById(R.id.listview_foot_more);
		assertEquals("已加载全部", more.getText().toString());
		Accounts.assertSentOverHttps("service.ehr.example/records.json");
		for (int i = 2; i < list.getAdapter().getCount() - 1; i++) {
			assertEquals("检验", ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.textView4_titlebar)).getText().toString());
		}
		// Position 2 is the first record, after the two header rows.
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		// A one-item array lets the lambda store the intent it found.
		final Intent[] next = { null };
		assertTrue(waitFor(() -> (next[0] = shadowOf(record).getNextStartedActivity()) != null));
		assertEquals(PatientExamModifyActivity.class.getName(), next[0].getComponent().getClassName());
		assertEquals("血常规", ((ExamBean) next[0].getSerializableExtra("examBean")).getName());
		PatientBean patient = (PatientBean) next[0].getSerializableExtra("patientBean");
		// The patient passed on has the same id as the one that was opened.
		assertEquals(PATIENT_ID, patient.getId().longValue());
		assertEquals("赵敏", patient.getName());
	}
}
