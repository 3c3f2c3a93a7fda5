/*
 * Covers the exam records of a newly created patient. signIn creates that patient before every
 * test, and createExam posts an exam with one item row and a report photo directly to the server.
 * The tests then drive the list, add and modify screens and verify the outcome by reading
 * path_exams back from the server with records. The statically imported RecordsTestSupport
 * supplies list, next, choose, pickPhoto, waitFinished, openFirstRow and confirmDelete.
 */
package com.example.doctor.ui;

import static com.example.doctor.ui.RecordsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.doctor.PhotosActivity;
import com.example.doctor.bean.PatientBean;
import com.jaldeno.doctor.R;

import java.io.File;
import java.util.Calendar;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** 检验信息：列表、新增、修改、删除，报告照片上传与全屏显示。 */
@RunWith(RobolectricTestRunner.class)
public class PatientExamActivityTest {

	/**
	 * Id of the exam list view, used by firstRow and openFirstRow.
	 */
	private static final int LIST = R.id.doctor_patient_exam_listview;
	/**
	 * Replaced before each test, so no test sees another test's exams.
	 */
	private PatientBean patient;

	@Before
	public void signIn() throws Exception {
		patient = signInWithNewPatient();
	}

	private void createExam() throws Exception {
		Map<String, Object> f = new HashMap<String, Object>();
		f.put("name", "血常规");
		f.put("hospital_id", "1");
		f.put("record_time", "2026-03-05");
		// peitems is sent as JSON array text holding one item. Its four fields are the values the
		// list row shows.
		f.put("peitems", "[{\"name\":\"白细胞\",\"result\":\"6.5\",\"reference_interval\":\"4-10\",\"unit\":\"10^9/L\"}]");
		Map<String, File> files = new HashMap<String, File>();
		// The photo is sent under the multipart key pereports[].
		files.put("pereports[]", photo());
		create("create_path_exam.json", patient, f, files);
	}

	@Test
	public void listShowsTheItemsAndTheReportOpensFullScreen() throws Exception {
		createExam();
		final PatientExamActivity list = list(PatientExamActivity.class, patient);
		// Texts are joined with a trailing '|': date and hospital, the report heading, four column
		// headings, then the single item's four values.
		assertEquals("2026-03-05 - 北京协和医院|检验报告|指标|结果|参考范围|单位|白细胞|6.5|4-10|10^9/L|", texts(firstRow(list, LIST)));

		// 报告图片在后台下载，再次绘制时显示；点它全屏显示
		final ImageView[] image = new ImageView[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				View line = firstRow(list, LIST).findViewById(R.id.listitem_patient_exam_item_line);
				// Relies on the report image being the second child of the first layout inside the
				// item line.
				image[0] = (ImageView) ((LinearLayout) ((LinearLayout) line).getChildAt(0)).getChildAt(1);
				// The row is rebuilt on every poll, and the drawable becomes non-null once the
				// downloaded image is shown.
				return image[0].getDrawable() != null;
			}
		});
		image[0].performClick();
		PhotosActivity photos = next(list, PhotosActivity.class);
		assertNotNull(((ImageView) photos.findViewById(R.id.iv_photo)).getDrawable());
	}

	@Test
	public void addSendsTheItemRowsAndThePhoto() throws Exception {
		PatientExamActivity list = list(PatientExamActivity.class, patient);
		list.findViewById(R.id.doctor_patient_exam_add).performClick();
		PatientExamAddActivity add = next(list, PatientExamAddActivity.class);
		// Request code 102 returns the hospital and 125 returns the exam name. Each Intent carries
		// the extras those screens give back.
		choose(add, R.id.doctor_patient_exam_add_structure_value, 102,
				new Intent().putExtra("hospital_id", "1").putExtra("hospital_name", "北京协和医院"));
		choose(add, R.id.doctor_patient_exam_add_path_exam_textview, 125, new Intent().putExtra("name", "肝功能"));
		((EditText) add.findViewById(R.id.doctor_patient_medical_exam_add_peitem1)).setText("ALT");
		((EditText) add.findViewById(R.id.doctor_patient_medical_exam_add_peitem2)).setText("35");
		// Clicking the title adds an empty row to the peitem container. That row becomes the
		// second item sent, after the fixed ALT/35 row.
		add.findViewById(R.id.doctor_patient_medical_exam_add_title).performClick();
		LinearLayout added = (LinearLayout) ((LinearLayout) add.findViewById(R.id.doctor_patient_medical_exam_add_peitem)).getChildAt(0);
		((EditText) added.getChildAt(0)).setText("AST");
		pickPhoto(add, R.id.doctor_patient_medical_exam_add_upload);
		add.findViewById(R.id.doctor_patient_exam_add_save).performClick();
		waitFinished(add);
		assertEquals("新增成功", ShadowToast.getTextOfLatestToast());

		JSONObject exam = records("path_exams", patient).getJSONObject(0);
		assertEquals("肝功能", exam.getString("name"));
		assertEquals("北京协和医院", exam.getString("hospital_name"));
		JSONArray items = exam.getJSONArray("path_exam_items");
		// Two items: the fixed row first (ALT, 35), then the added row (AST).
		assertEquals(2, items.length());
		assertEquals("35", items.getJSONObject(0).getString("result"));
		assertEquals("AST", items.getJSONObject(1).getString("name"));
		assertEquals(1, exam.getJSONArray("path_exam_reports").length());
	}

	@Test
	public void addWithoutHospitalSendsNothingAndTheRetrySendsTheRowsOnce() throws Exception {
		PatientExamAddActivity add = Robolectric.buildActivity(PatientExamAddActivity.class,
				new Intent().putExtra("patientBean", patient)).setup().get();
		((EditText) add.findViewById(R.id.doctor_patient_medical_exam_add_peitem1)).setText("ALT");
		// The date field starts filled, so only the missing hospital is reported.
		add.findViewById(R.id.doctor_patient_exam_add_save).performClick();
		assertEquals("请选择医疗机构", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.doctor_patient_exam_add_date_value)).setText("");
		add.findViewById(R.id.doctor_patient_exam_add_save).performClick();
		// With both date and hospital missing, the date message is shown. The date is therefore
		// checked before the hospital.
		assertEquals("请填写时间", ShadowToast.getTextOfLatestToast());
		// 清空的日期栏再点开，日期选择器停在今天
		add.findViewById(R.id.doctor_patient_exam_add_date_value).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		// Runs the posted work so that the picker dialog is showing before it is read.
		ShadowLooper.idleMainLooper();
		assertEquals(Calendar.getInstance().get(Calendar.YEAR), ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker().getYear());
		// Neither refused save reached the server.
		assertEquals(0, records("path_exams", patient).length());

		((EditText) add.findViewById(R.id.doctor_patient_exam_add_date_value)).setText("2026-03-05");
		// Only hospital_id is returned this time. No hospital_name is given.
		choose(add, R.id.doctor_patient_exam_add_structure_value, 102, new Intent().putExtra("hospital_id", "1"));
		add.findViewById(R.id.doctor_patient_exam_add_save).performClick();
		waitFinished(add);
		// Exactly one item row after two refused saves, so a refused save adds nothing to the rows
		// sent later.
		assertEquals(1, records("path_exams", patient).getJSONObject(0).getJSONArray("path_exam_items").length());
	}

	@Test
	public void editChangesAnItemAndReplacesTheOldPhoto() throws Exception {
		createExam();
		// Id of the report photo created by createExam, compared with the id after the edit.
		String oldPhoto = records("path_exams", patient).getJSONObject(0).getJSONArray("path_exam_reports").getJSONObject(0).getString("id");
		PatientExamModifyActivity edit = openFirstRow(list(PatientExamActivity.class, patient), LIST, PatientExamModifyActivity.class);
		// First item row of the modify screen. Its second child is the result field.
		LinearLayout row = (LinearLayout) ((LinearLayout) edit.findViewById(R.id.doctor_patient_medical_exam_modify_peitem)).getChildAt(0);
		((EditText) row.getChildAt(1)).setText("7.2");
		// After this click and the new pick, the test expects one report whose id differs from the
		// old one.
		edit.findViewById(R.id.doctor_patient_study_modify_delete).performClick();
		pickPhoto(edit, R.id.doctor_patient_medical_exam_modify_upload);
		edit.findViewById(R.id.doctor_patient_exam_modify_save).performClick();
		waitFinished(edit);

		JSONObject exam = records("path_exams", patient).getJSONObject(0);
		assertEquals(1, exam.getJSONArray("path_exam_items").length());
		assertEquals("7.2", exam.getJSONArray("path_exam_items").getJSONObject(0).getString("result"));
		JSONArray reports = exam.getJSONArray("path_exam_reports");
		assertEquals(1, reports.length());
		assertFalse(oldPhoto.equals(reports.getJSONObject(0).getString("id")));
	}

	@Test
	public void deleteRemovesTheExam() throws Exception {
		createExam();
		PatientExamModifyActivity edit = openFirstRow(list(PatientExamActivity.class, patient), LIST, PatientExamModifyActivity.class);
		// After deletion through the modify screen, no exam may remain on the server.
		confirmDelete(edit, R.id.doctor_patient_exam_modify_cancel);
		assertEquals(0, records("path_exams", patient).length());
	}
}
