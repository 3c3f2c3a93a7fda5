/*
 * Tests the medical-history edit screen against the server. Setup creates one history with a
 * single diagnosis item, fetches its edit data as JSON, and opens the activity with that bean and
 * the patient. One test types an examination entry, attaches a photo and saves, then reads the
 * record back; the other deletes it and expects none left.
 */
package com.example.doctor.ui;

import static com.example.doctor.ui.RecordsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.doctor.AppClient;
import com.example.doctor.bean.MedicalHistoryBean;
import com.example.doctor.bean.PatientBean;
import com.jaldeno.doctor.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 病史：打开（如病历首页，取 edit_medical_history.json）、带照片修改、删除。 */
@RunWith(RobolectricTestRunner.class)
public class PatientMedicalHistoryModifyActivityTest {

	private PatientBean patient;
	private PatientMedicalHistoryModifyActivity edit;

	@Before
	public void openAHistory() throws Exception {
		patient = signInWithNewPatient();
		Map<String, Object> f = new HashMap<String, Object>();
		f.put("hospital_id", "1");
		f.put("record_time", "2026-01-15");
		// mhitems is a JSON array string, and each item's remark is itself a JSON string, so its
		// quotes are escaped twice.
		f.put("mhitems", "[{\"itemtype\":\"诊断\",\"content\":\"肺癌\",\"remark\":\"{\\\"remark\\\":\\\"\\\"}\"}]");
		create("create_medical_history.json", patient, f, null);
		// The new patient has only this one history, so index 0 is it.
		String id = records("medical_histories", patient).getJSONObject(0).getString("id");
		// Only the data object of the edit response is kept and parsed into the bean the screen
		// receives as its extra.
		String data = new JSONObject(AppClient.http_get("http://service.ehr.example/edit_medical_history.json?remember_token="
				+ AppClient.remember_token + "&id=" + id)).getJSONObject("data").toString();
		// setup() runs create, start and resume, so the views are filled before the tests read
		// them.
		edit = Robolectric.buildActivity(PatientMedicalHistoryModifyActivity.class, new Intent()
				.putExtra("medicalHistoryBean", JSON.parseObject(data, MedicalHistoryBean.class))
				.putExtra("patientBean", patient)).setup().get();
	}

	@Test
	public void editKeepsTheDateAndSendsTheItemsAndThePhoto() throws Exception {
		// The diagnosis item from the bean shows in the first value field.
		assertEquals("肺癌", ((TextView) edit.findViewById(R.id.doctor_patient_medical_history_modify_content_value1)).getText().toString());
		((EditText) edit.findViewById(R.id.doctor_patient_medical_history_modify_content_edit)).setText("心肺无异常");
		pickPhoto(edit, R.id.doctor_patient_medical_history_camera);
		edit.findViewById(R.id.doctor_patient_medical_history_add_save).performClick();
		waitFinished(edit);

		JSONObject history = records("medical_histories", patient).getJSONObject(0);
		// Only the date part, the first ten characters, is compared: saving must not change the
		// record time.
		assertEquals("2026-01-15", history.getString("record_time").substring(0, 10));
		JSONArray items = history.getJSONArray("medical_history_items");
		// The original diagnosis stays at index 0 and the typed examination entry is added as a
		// second item.
		assertEquals(2, items.length());
		assertEquals("查体", items.getJSONObject(1).getString("itemtype"));
		assertEquals("心肺无异常", items.getJSONObject(1).getString("content"));
		// The picked photo is expected under photo2 as a stored file path.
		assertTrue(history.getString("photo2").contains("files/"));
	}

	@Test
	public void deleteRemovesTheHistory() throws Exception {
		// The button with the cancel id deletes the history once its confirmation is answered.
		confirmDelete(edit, R.id.doctor_patient_medical_history_add_cancel);
		assertEquals(0, records("medical_histories", patient).length());
	}
}
