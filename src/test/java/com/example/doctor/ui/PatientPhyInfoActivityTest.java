/*
 * Tests the basic physiological info screens against the server for a newly signed-in patient.
 * Records are seeded with a fixed morning timestamp and a JSON array of typed items. The list test
 * checks each item's unit and that blood pressure is split at the hyphen into systolic and
 * diastolic lines. The add and modify tests check the prompt for an empty required value, then
 * save and read the stored items back; the delete test confirms removal.
 */
package com.example.doctor.ui;

import static com.example.doctor.ui.RecordsTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.example.doctor.bean.PatientBean;
import com.jaldeno.doctor.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** 基础生理信息：列表（血压拆成收缩压、舒张压）、新增、修改、删除。 */
@RunWith(RobolectricTestRunner.class)
public class PatientPhyInfoActivityTest {

	private static final int LIST = R.id.doctor_patient_phy_info_listview;
	private PatientBean patient;

	@Before
	public void signIn() throws Exception {
		patient = signInWithNewPatient();
	}

	/**
	 * items is a JSON array string of itemtype and content pairs sent as bpiitems; the time is
	 * fixed so the edit test can read its time part.
	 */
	private void createPhyInfo(String items) throws Exception {
		Map<String, Object> f = new HashMap<String, Object>();
		f.put("record_time", "2026-03-01 08:30:00");
		f.put("bpiitems", items);
		create("create_basic_phy_info.json", patient, f, null);
	}

	@Test
	public void listRowsShowEveryItemWithItsUnitAndSplitBloodPressure() throws Exception {
		// Blood pressure content is systolic and diastolic joined by a hyphen.
		createPhyInfo("[{\"itemtype\":\"体重\",\"content\":\"120\"},{\"itemtype\":\"血压\",\"content\":\"130-85\"}]");
		// This pressure has no hyphen, so only a systolic value exists; the list must still render
		// the row.
		createPhyInfo("[{\"itemtype\":\"体温\",\"content\":\"36.5\"},{\"itemtype\":\"血压\",\"content\":\"140\"}]");
		PatientPhyInfoActivity list = list(PatientPhyInfoActivity.class, patient);
		// 130-85 splits into 收缩压130mmHg and 舒张压85mmHg, weight gets 斤, and each line ends with the
		// bar texts appends.
		assertEquals("2026-03-01|体重|120斤||血压|收缩压130mmHg|舒张压85mmHg|", texts(firstRow(list, LIST)));
		ListView lv = (ListView) list.findViewById(LIST);
		// The second record is read at adapter position 2: 140 gives 收缩压140mmHg and an empty
		// 舒张压mmHg, and temperature gets ℃.
		assertEquals("2026-03-01|体温|36.5℃||血压|收缩压140mmHg|舒张压mmHg|", texts(lv.getAdapter().getView(2, null, lv)));
	}

	@Test
	public void addSendsTheBloodPressure() throws Exception {
		PatientPhyInfoActivity list = list(PatientPhyInfoActivity.class, patient);
		list.findViewById(R.id.doctor_patient_phy_info_add).performClick();
		PatientPhyInfoAddActivity add = next(list, PatientPhyInfoAddActivity.class);
		((Spinner) add.findViewById(R.id.activity_patient_health_record_add_project_value)).setSelection(2);
		// The selection listener runs on the main looper, so it is idled before the pressure
		// fields are used.
		ShadowLooper.idleMainLooper();
		((EditText) add.findViewById(R.id.health_record_add_shousuo)).setText("120");
		add.findViewById(R.id.doctor_patient_treat_add_save).performClick();
		// With only systolic filled, save is refused with the diastolic prompt.
		assertEquals("请填写舒张压", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.health_record_add_shuzhang)).setText("80");
		add.findViewById(R.id.doctor_patient_treat_add_save).performClick();
		waitFinished(add);
		JSONObject item = records("basic_phy_infos", patient).getJSONObject(0).getJSONArray("basic_phy_info_items").getJSONObject(0);
		assertEquals("血压", item.getString("itemtype"));
		// The two fields are joined systolic first: 120 and 80 give 120-80.
		assertEquals("120-80", item.getString("content"));
	}

	@Test
	public void editChangesTheValueAndTime() throws Exception {
		createPhyInfo("[{\"itemtype\":\"心率\",\"content\":\"72\"}]");
		PatientPhyInfoModifyActivity edit = openFirstRow(list(PatientPhyInfoActivity.class, patient), LIST, PatientPhyInfoModifyActivity.class);
		// The time part of the seeded record time fills the hour-minute field.
		assertEquals("08:30:00", ((EditText) edit.findViewById(R.id.activity_patient_health_record_add_record_hourmin)).getText().toString());
		EditText time = (EditText) edit.findViewById(R.id.activity_patient_health_record_add_record_hourmin);
		// A touch-down on the field, not a click, opens the time picker.
		time.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// Picking 9 and 15 and confirming writes 09:15:00: hour padded to two digits, seconds
		// zero.
		picker.updateTime(9, 15);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("09:15:00", time.getText().toString());
		((EditText) edit.findViewById(R.id.health_record_add_maibo1)).setText("");
		edit.findViewById(R.id.doctor_patient_treat_add_save).performClick();
		// Clearing the heart-rate field blocks saving with its prompt.
		assertEquals("请填写心率", ShadowToast.getTextOfLatestToast());
		((EditText) edit.findViewById(R.id.health_record_add_maibo1)).setText("80");
		edit.findViewById(R.id.doctor_patient_treat_add_save).performClick();
		waitFinished(edit);
		JSONObject rec = records("basic_phy_infos", patient).getJSONObject(0);
		// The edit replaces the value in place: still one item, now 80.
		assertEquals(1, rec.getJSONArray("basic_phy_info_items").length());
		assertEquals("80", rec.getJSONArray("basic_phy_info_items").getJSONObject(0).getString("content"));
		// The stored time keeps the original date and takes the picked time.
		assertEquals("2026-03-01 09:15:00", rec.getString("record_time"));
	}

	@Test
	public void deleteRemovesTheRecord() throws Exception {
		createPhyInfo("[{\"itemtype\":\"体温\",\"content\":\"36.5\"}]");
		PatientPhyInfoModifyActivity edit = openFirstRow(list(PatientPhyInfoActivity.class, patient), LIST, PatientPhyInfoModifyActivity.class);
		// The cancel-id button of the modify screen deletes the record after confirmation.
		confirmDelete(edit, R.id.doctor_patient_treat_add_cancel);
		assertEquals(0, records("basic_phy_infos", patient).length());
	}
}
