/*
 * Drives the medical-record screens end to end against the server, each test starting with a newly
 * signed-in patient. Records are seeded through the create helper with a hospital, date, document
 * name and one uploaded photo, then the list, add, modify and delete screens are worked by clicks
 * and result intents. Add and modify tests save, wait for the screen to finish and read the stored
 * record back to check its name and number of report photos. The validation test checks the order
 * of the prompts a save gives while fields are still missing.
 */
package com.example.doctor.ui;

import static com.example.doctor.ui.RecordsTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.doctor.Accounts;
import com.example.doctor.bean.PatientBean;
import com.jaldeno.doctor.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 病历记录：列表、新增、修改、删除，病历照片上传与显示。 */
@RunWith(RobolectricTestRunner.class)
public class PatientMedicalRecordActivityTest {

	private static final int LIST = R.id.doctor_patient_medical_record_listview;
	private PatientBean patient;

	@Before
	public void signIn() throws Exception {
		patient = signInWithNewPatient();
	}

	/**
	 * Seeds one record with a single report photo; the list, edit and delete tests open it as the
	 * first row.
	 */
	private void createRecord() throws Exception {
		Map<String, Object> f = new HashMap<String, Object>();
		f.put("name", "出院小结");
		f.put("hospital_id", "1");
		f.put("record_time", "2026-02-01");
		Map<String, File> files = new HashMap<String, File>();
		// Files go under the array key mrreports[], the same key the modify call uses below to add
		// a report.
		files.put("mrreports[]", photo());
		create("create_medical_record.json", patient, f, files);
	}

	@Test
	public void listShowsTheRecordAndEachOfItsPhotos() throws Exception {
		createRecord();
		// Posting the same id to modify with another photo adds a second report, so the record
		// ends with two.
		Map<String, Object> second = new HashMap<String, Object>();
		second.put("id", records("medical_records", patient).getJSONObject(0).getString("id"));
		Map<String, File> files = new HashMap<String, File>();
		files.put("mrreports[]", photo());
		create("modify_medical_record.json", patient, second, files);
		final PatientMedicalRecordActivity list = list(PatientMedicalRecordActivity.class, patient);
		// texts joins the row's text views with a bar after each; hospital id 1 is shown by its
		// name and the document name appears twice.
		assertEquals("2026-02-01 - 北京协和医院|出院小结|出院小结|", texts(firstRow(list, LIST)));
		// 每张报告一行：类型和它的照片
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				ViewGroup reports = (ViewGroup) firstRow(list, LIST).findViewById(R.id.listitem_patient_medical_record_line);
				for (int i = 0; i < reports.getChildCount(); i++) {
					// Child 1 of each report row is its image; anything else, or an image whose
					// drawable has not arrived, keeps the wait going.
					View photo = ((ViewGroup) reports.getChildAt(i)).getChildAt(1);
					if (!(photo instanceof ImageView) || ((ImageView) photo).getDrawable() == null)
						return false;
				}
				// True only when every report has a drawable and there are exactly two reports,
				// one per uploaded photo.
				return reports.getChildCount() == 2;
			}
		});
	}

	@Test
	public void addSendsTheDocumentTypeAndThePhoto() throws Exception {
		PatientMedicalRecordActivity list = list(PatientMedicalRecordActivity.class, patient);
		list.findViewById(R.id.doctor_patient_medical_record_add).performClick();
		PatientMedicalRecordAddActivity add = next(list, PatientMedicalRecordAddActivity.class);
		// Request code 102 brings back the hospital choice and 131 the document type name.
		choose(add, R.id.doctor_patient_medical_record_add_structure_value, 102, new Intent().putExtra("hospital_id", "1"));
		choose(add, R.id.doctor_patient_medical_record_sreport_value_textview, 131, new Intent().putExtra("name", "入院记录"));
		pickPhoto(add, R.id.doctor_patient_medical_record_add_upload);
		add.findViewById(R.id.doctor_patient_medical_record_add_save).performClick();
		waitFinished(add);
		assertEquals("新增病历成功", ShadowToast.getTextOfLatestToast());
		// Both the create call and the document-type dictionary lookup must have gone over HTTPS.
		Accounts.assertSentOverHttps("api.clinic.example/create_medical_record.json");
		Accounts.assertSentOverHttps("api.medapp.example/data_dic_medical_document_types");
		JSONObject record = records("medical_records", patient).getJSONObject(0);
		assertEquals("入院记录", record.getString("name"));
		assertEquals(1, record.getJSONArray("medical_record_reports").length());
	}

	/**
	 * Opens the add screen directly and presses save after each step, so the prompts must come in
	 * order: hospital, then file, then document type.
	 */
	@Test
	public void addAsksForHospitalPhotoAndDocumentType() throws Exception {
		final PatientMedicalRecordAddActivity add = Robolectric.buildActivity(PatientMedicalRecordAddActivity.class,
				new Intent().putExtra("patientBean", patient)).setup().get();
		add.findViewById(R.id.doctor_patient_medical_record_add_save).performClick();
		assertEquals("请选择医院", ShadowToast.getTextOfLatestToast());
		choose(add, R.id.doctor_patient_medical_record_add_structure_value, 102, new Intent().putExtra("hospital_id", "1"));
		add.findViewById(R.id.doctor_patient_medical_record_add_save).performClick();
		assertEquals("请上传文件", ShadowToast.getTextOfLatestToast());
		pickPhoto(add, R.id.doctor_patient_medical_record_add_upload);
		add.findViewById(R.id.doctor_patient_medical_record_add_save).performClick();
		// The document-type prompt arrives after the click returns here, so it is polled instead
		// of read at once.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "请输入病历文书".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// None of the refused saves may leave a record behind.
		assertEquals(0, records("medical_records", patient).length());
	}

	@Test
	public void editChangesTheTypeAndAddsAPhoto() throws Exception {
		createRecord();
		PatientMedicalRecordModifyActivity edit = openFirstRow(list(PatientMedicalRecordActivity.class, patient), LIST,
				PatientMedicalRecordModifyActivity.class);
		// Request code 131 returns the new document type name for the record.
		choose(edit, R.id.doctor_patient_medical_record_modify_document_type_textview, 131, new Intent().putExtra("name", "手术记录"));
		pickPhoto(edit, R.id.doctor_patient_medical_record_modify_upload);
		edit.findViewById(R.id.doctor_patient_medical_record_modify_save).performClick();
		waitFinished(edit);
		assertEquals("修改病历成功", ShadowToast.getTextOfLatestToast());
		JSONObject record = records("medical_records", patient).getJSONObject(0);
		assertEquals("手术记录", record.getString("name"));
		// The seeded photo plus the one picked here make two reports: modify adds a report rather
		// than replacing one.
		assertEquals(2, record.getJSONArray("medical_record_reports").length());
	}

	@Test
	public void deleteRemovesTheRecord() throws Exception {
		createRecord();
		PatientMedicalRecordModifyActivity edit = openFirstRow(list(PatientMedicalRecordActivity.class, patient), LIST,
				PatientMedicalRecordModifyActivity.class);
		// On the modify screen the cancel-id button deletes the record after confirmation.
		confirmDelete(edit, R.id.doctor_patient_medical_record_modify_cancel);
		assertEquals(0, records("medical_records", patient).length());
	}
}
