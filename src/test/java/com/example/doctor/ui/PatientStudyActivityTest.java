/*
 * Tests the study screens end to end against the server for a newly signed-in patient. A study is
 * seeded with a name, hospital, date and one report photo under sreports[]. The list test checks
 * the row title, the name and that the report image loads. The add test presses save after each
 * step to see the prompts in order before a valid save; the edit test removes the old photo and
 * checks a new one replaced it; the delete test confirms removal.
 */
package com.example.doctor.ui;

import static com.example.doctor.ui.RecordsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.doctor.bean.PatientBean;
import com.jaldeno.doctor.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 检查：列表、新增、修改（换报告照片）、删除。 */
@RunWith(RobolectricTestRunner.class)
public class PatientStudyActivityTest {

	private static final int LIST = R.id.doctor_patient_study_listview;
	private PatientBean patient;

	@Before
	public void signIn() throws Exception {
		patient = signInWithNewPatient();
	}

	/**
	 * Seeds one study with a single report photo; the list, edit and delete tests open it as the
	 * first row.
	 */
	private void createStudy() throws Exception {
		Map<String, Object> f = new HashMap<String, Object>();
		f.put("name", "胸部CT");
		f.put("hospital_id", "1");
		f.put("record_time", "2026-01-20");
		Map<String, File> files = new HashMap<String, File>();
		files.put("sreports[]", photo());
		create("create_study.json", patient, f, files);
	}

	@Test
	public void listShowsTheStudyAndItsReportImage() throws Exception {
		createStudy();
		final PatientStudyActivity list = list(PatientStudyActivity.class, patient);
		// The row title joins the record date and the hospital name with a hyphen.
		assertEquals("2026-01-20 - 北京协和医院", ((android.widget.TextView) firstRow(list, LIST)
				.findViewById(R.id.listitem_patient_study_item_title)).getText().toString());
		assertEquals("胸部CT", ((android.widget.TextView) firstRow(list, LIST).findViewById(R.id.textView2_study)).getText().toString());
		// The report image loads asynchronously, so the first image in the report strip is polled
		// until it has a drawable.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				LinearLayout reports = (LinearLayout) firstRow(list, LIST).findViewById(R.id.listitem_patient_study_report_list);
				return ((ImageView) reports.getChildAt(0)).getDrawable() != null;
			}
		});
	}

	@Test
	public void addChecksDatePhotoHospitalAndNameThenSends() throws Exception {
		PatientStudyActivity list = list(PatientStudyActivity.class, patient);
		list.findViewById(R.id.doctor_patient_study_add).performClick();
		PatientStudyAddActivity add = next(list, PatientStudyAddActivity.class);
		((EditText) add.findViewById(R.id.doctor_patient_study_add_record_time)).setText("");
		add.findViewById(R.id.doctor_patient_study_add_save).performClick();
		assertEquals("请填写时间", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.doctor_patient_study_add_record_time)).setText("2026-01-21");
		// The photo is picked before the next save, so the hospital is the only thing still
		// missing.
		pickPhoto(add, R.id.doctor_patient_study_add_upload);
		add.findViewById(R.id.doctor_patient_study_add_save).performClick();
		assertEquals("请选择医院", ShadowToast.getTextOfLatestToast());
		choose(add, R.id.doctor_patient_study_add_structure_value, 102, new Intent().putExtra("hospital_id", "1"));
		add.findViewById(R.id.doctor_patient_study_add_save).performClick();
		// With hospital and photo set, the study name is the last missing field.
		assertEquals("请输入检查报告", ShadowToast.getTextOfLatestToast());
		// Request code 121 returns the study name.
		choose(add, R.id.doctor_patient_study_sreport_value, 121, new Intent().putExtra("name", "腹部B超"));
		add.findViewById(R.id.doctor_patient_study_add_save).performClick();
		waitFinished(add);
		JSONObject study = records("studies", patient).getJSONObject(0);
		assertEquals("腹部B超", study.getString("name"));
		// The typed date is what gets stored, compared by its date part.
		assertEquals("2026-01-21", study.getString("record_time").substring(0, 10));
		// One picked photo gives exactly one report.
		assertEquals(1, study.getJSONArray("study_reports").length());
	}

	@Test
	public void editReplacesTheOldReportPhoto() throws Exception {
		createStudy();
		// The id of the seeded report is kept to prove it is replaced, not kept.
		String oldPhoto = records("studies", patient).getJSONObject(0).getJSONArray("study_reports").getJSONObject(0).getString("id");
		PatientStudyModifyActivity edit = openFirstRow(list(PatientStudyActivity.class, patient), LIST, PatientStudyModifyActivity.class);
		// Deleting the only report leaves none, so save is refused until a new file is picked.
		edit.findViewById(R.id.doctor_patient_study_modify_delete).performClick();
		edit.findViewById(R.id.doctor_patient_study_modify_save).performClick();
		assertEquals("请上传新的文件", ShadowToast.getTextOfLatestToast());
		pickPhoto(edit, R.id.doctor_patient_study_modify_upload);
		edit.findViewById(R.id.doctor_patient_study_modify_save).performClick();
		waitFinished(edit);
		JSONArray reports = records("studies", patient).getJSONObject(0).getJSONArray("study_reports");
		assertEquals(1, reports.length());
		// The single report left must carry a new id.
		assertFalse(oldPhoto.equals(reports.getJSONObject(0).getString("id")));
	}

	@Test
	public void deleteRemovesTheStudy() throws Exception {
		createStudy();
		PatientStudyModifyActivity edit = openFirstRow(list(PatientStudyActivity.class, patient), LIST, PatientStudyModifyActivity.class);
		// The cancel-id button deletes the study after confirmation.
		confirmDelete(edit, R.id.doctor_patient_study_modify_cancel);
		assertEquals(0, records("studies", patient).length());
	}
}
