/*
 * Checks editing a patient's basic information from end to end. A patient is invited, synced
 * locally by opening the tabs, and given a freshly created group on the in-memory object only;
 * PatientBasicInfoActivity is then started with that object as the "Patient" extra. Gender is
 * changed through the dialog list and the address through TongYongEdit, whose result is fed back
 * by hand, and each change is checked on screen and in the local database. Pressing back must then
 * set the result code and lead to an upload that the server reflects, group included.
 */
package com.example.doctor.patient;

import static com.example.doctor.patient.PatientsTestSupport.unique;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.doctor.localization.entity.Patient;
import com.example.doctor.util.CodeUtil;
import com.example.doctor.workmanagement.ui.util.TongYongEdit;
import com.jaldeno.doctor.R;

/** 患者基本信息：选择框改性别、通用编辑页改地址，存本地，返回时排队上传。 */
@RunWith(RobolectricTestRunner.class)
public class PatientBasicInfoActivityTest {

	@Test
	public void editedFieldsAreSavedLocallyAndUploadedOnBack() throws Exception {
		PatientsTestSupport.signIn();
		final JSONObject invited = PatientsTestSupport.invite(unique("韩测"));
		PatientsTestSupport.openPatientsTab();
		// localPatient polls until the sync has written the invited patient to the local database.
		Patient patient = PatientsTestSupport.localPatient(invited.getLong("id"));
		Map<String, String> group = new HashMap<String, String>();
		group.put("group_content", unique("组"));
		final String groupId = PatientsTestSupport.post("https://service.example/add_patient_group.json", group).getString("id");
		// The group is set only on the object handed to the activity and is never saved locally,
		// so finding it on the server means the upload carried that object.
		patient.setPatient_group(groupId);
		// 健康档案页点患者信息栏时这样启动
		PatientBasicInfoActivity info = Robolectric.buildActivity(PatientBasicInfoActivity.class,
				new Intent().putExtra("Patient", patient)).setup().get();
		assertEquals(invited.getString("name"), ((TextView) info.findViewById(R.id.doctor_patient_basic_info_name)).getText().toString());

		info.findViewById(R.id.textView1_patient_sex).performClick();
		ListView choices = (ListView) ShadowAlertDialog.getLatestDialog().findViewById(R.id.listView1_builder_listview);
		choices.performItemClick(null, 1, 0);// 女
		// Runs the UI work posted by the dialog click before the sex label is read.
		ShadowLooper.idleMainLooper();
		assertEquals("女", ((TextView) info.findViewById(R.id.textView1_patient_sex)).getText().toString());
		assertEquals("女", PatientsTestSupport.localPatient(patient.getId()).getGender());

		info.findViewById(R.id.doctor_patient_basic_info_address).performClick();
		Intent edit = PatientsTestSupport.nextStarted(TongYongEdit.class);
		TongYongEdit editor = Robolectric.buildActivity(TongYongEdit.class, edit).setup().get();
		((EditText) editor.findViewById(R.id.tongyong_edit_ed_remark)).setText("北京市海淀区");
		editor.onBackPressed();
		// Robolectric does not route results between activities, so the editor's result code and
		// intent are passed to info by hand.
		shadowOf(info).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
		assertEquals("北京市海淀区", ((TextView) info.findViewById(R.id.doctor_patient_basic_info_address)).getText().toString());
		assertEquals("北京市海淀区", PatientsTestSupport.localPatient(patient.getId()).getAddress());

		info.onBackPressed();
		// Back must finish with request_code_data_baseinfo as the result code.
		assertEquals(CodeUtil.request_code_data_baseinfo.intValue(), shadowOf(info).getResultCode());
		// The upload happens in the background, so the server record is polled until both address
		// and group have arrived; gender is asserted afterwards.
		PatientsTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				JSONObject onServer = PatientsTestSupport.serverItem("trfriends.json", invited.getString("id"));
				return "北京市海淀区".equals(onServer.optString("address")) && groupId.equals(onServer.optString("patient_group"));
			}
		});
		JSONObject onServer = PatientsTestSupport.serverItem("trfriends.json", invited.getString("id"));
		assertEquals("女", onServer.optString("gender"));
		assertEquals("北京市海淀区", onServer.optString("address"));
		// 分组随同一条队列记录上传（change_tr.json）
		assertEquals(groupId, onServer.optString("patient_group"));
	}
}
