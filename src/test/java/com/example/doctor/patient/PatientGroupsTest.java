/*
 * Tests group management and assigning a patient to a group. setUp creates a group on the server,
 * opens the patients tab and waits until the group shows up in the local PatientGroupDaoImpl
 * store, so each test starts with that group synced. group() looks a group up locally by name, and
 * row() finds a page row by the text of one of its child views. One test adds a group and deletes
 * the server group through EditPatientGroupActivity and then polls the server; the other ticks a
 * group in ModifyPatientGroup and follows the result back into PatientBasicInfoActivity and up to
 * the server.
 */
package com.example.doctor.patient;

import static com.example.doctor.patient.PatientsTestSupport.unique;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.doctor.localization.dao.impl.PatientGroupDaoImpl;
import com.example.doctor.localization.entity.Patient;
import com.example.doctor.localization.entity.PatientGroup;
import com.example.doctor.localization.queue.QueueManager;
import com.example.doctor.util.CodeUtil;
import com.jaldeno.doctor.R;

/** 分组管理（增删，存本地并排队上传）和给患者选分组。 */
@RunWith(RobolectricTestRunner.class)
public class PatientGroupsTest {

	/**
	 * Name and id of the group that setUp creates on the server, fresh for every test.
	 */
	private String serverGroupName;
	private String serverGroupId;
	private MyPatientsActivityMain main;

	@Before
	public void setUp() throws Exception {
		PatientsTestSupport.signIn();
		Map<String, String> map = new HashMap<String, String>();
		serverGroupName = unique("服务器组");
		map.put("group_content", serverGroupName);
		serverGroupId = PatientsTestSupport.post("http://service.clinic.example/add_patient_group.json", map).getString("id");
		main = PatientsTestSupport.openPatientsTab();
		// Opening the tab is expected to sync groups into the local store; later steps rely on the
		// group being there.
		PatientsTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return group(serverGroupName) != null;
			}
		});
	}

	/**
	 * Reads every local group on each call so that deletions are seen, and returns the first one
	 * whose name matches, or null.
	 */
	private static PatientGroup group(String name) {
		for (PatientGroup g : PatientGroupDaoImpl.getInstance(RuntimeEnvironment.getApplication()).readAllPatientGroup())
			if (name.equals(g.getGroup_content()))
				return g;
		return null;
	}

	/**
	 * textId selects the TextView that holds the name, because the two pages use different row
	 * layouts; returns null when no row carries that text.
	 */
	private static View row(LinearLayout rows, String name, int textId) {
		for (int i = 0; i < rows.getChildCount(); i++)
			if (name.equals(((TextView) rows.getChildAt(i).findViewById(textId)).getText().toString()))
				return rows.getChildAt(i);
		return null;
	}

	@Test
	public void groupsAreAddedAndDeletedLocallyAndUploaded() throws Exception {
		main.findViewById(R.id.activity_mypatients_main1_patientgroup).performClick();
		// The edit-group entry sits in the popup's content view, not in the activity layout.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.tv_list_item_edit_group).performClick();
		Intent next = PatientsTestSupport.nextStarted(EditPatientGroupActivity.class);
		EditPatientGroupActivity edit = Robolectric.buildActivity(EditPatientGroupActivity.class, next).setup().get();
		assertEquals("患者列表", ((TextView) edit.findViewById(R.id.doctor_patient_medical_record_add_returnTextView)).getText().toString());
		LinearLayout rows = (LinearLayout) edit.findViewById(R.id.linearlayotu_editPatient);

		final String added = unique("新组");
		((EditText) edit.findViewById(R.id.editText1_editPatient)).setText(added);
		// Adding must show a new row at once and store the group locally with data_type "local"
		// before any upload.
		edit.findViewById(R.id.imageView1_editpatient_editPatient).performClick();
		assertNotNull(row(rows, added, R.id.textView1_patient_item1));
		assertEquals("local", group(added).getData_type());

		// The delete icon on the server group's row opens a confirmation dialog; the positive
		// button confirms, and idling lets the removal run.
		row(rows, serverGroupName, R.id.textView1_patient_item1).findViewById(R.id.imageView1_patient_item1).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertNull(row(rows, serverGroupName, R.id.textView1_patient_item1));
		assertNull(group(serverGroupName));

		// Both uploads are waited on together because they run in the background; serverItem
		// returning null means the group is gone, and serverHas searches the raw response for the
		// quoted name.
		PatientsTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return PatientsTestSupport.serverItem("get_patient_groups.json", serverGroupId) == null
						&& PatientsTestSupport.serverHas("get_patient_groups.json", added);
			}
		});
		assertNull(PatientsTestSupport.serverItem("get_patient_groups.json", serverGroupId));
		assertTrue(PatientsTestSupport.serverHas("get_patient_groups.json", added));
	}

	@Test
	public void patientIsAssignedToATickedGroup() throws Exception {
		JSONObject invited = PatientsTestSupport.invite(unique("蒋测"));
		// The patient is invited after setUp has already synced, so tongbuAllData is called again
		// before localPatient can find it.
		QueueManager.getInstance(main.getApplicationContext()).tongbuAllData();
		Patient patient = PatientsTestSupport.localPatient(invited.getLong("id"));
		PatientBasicInfoActivity info = Robolectric.buildActivity(PatientBasicInfoActivity.class,
				new Intent().putExtra("Patient", patient)).setup().get();
		// A patient without a group shows 未分组.
		assertEquals("未分组", ((TextView) info.findViewById(R.id.doctor_patient_basic_info_group)).getText().toString());
		info.findViewById(R.id.doctor_patient_basic_info_group).performClick();
		Intent next = PatientsTestSupport.nextStarted(ModifyPatientGroup.class);
		ModifyPatientGroup modify = Robolectric.buildActivity(ModifyPatientGroup.class, next).setup().get();

		LinearLayout rows = (LinearLayout) modify.findViewById(R.id.modify_patientgroup_ll_group);
		// Clicking the selection area of the server group's row ticks that group.
		row(rows, serverGroupName, R.id.modifypaitentgroup_groupname).findViewById(R.id.modif_ll_patient_group_selected).performClick();
		modify.onBackPressed();
		assertEquals(CodeUtil.request_code_modify_patient_group.intValue(), shadowOf(modify).getResultCode());
		// Checked with contains, so the assertion holds whatever else patient_group carries
		// besides the id.
		assertTrue(PatientsTestSupport.localPatient(patient.getId()).getPatient_group().contains(serverGroupId));

		// Feeds the picker's result to info by hand, since Robolectric does not route it.
		shadowOf(info).receiveResult(next, CodeUtil.request_code_modify_patient_group, shadowOf(modify).getResultIntent());
		assertEquals(serverGroupName, ((TextView) info.findViewById(R.id.doctor_patient_basic_info_group)).getText().toString());
		final String id = invited.getString("id");
		// Polls until the background upload shows the group id on the patient's server record.
		PatientsTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return PatientsTestSupport.serverItem("trfriends.json", id).optString("patient_group").contains(serverGroupId);
			}
		});
		assertTrue(PatientsTestSupport.serverItem("trfriends.json", id).optString("patient_group").contains(serverGroupId));
	}
}
