/*
 * Checks the patient search screen against the server in one flow. A signed-in doctor invites a
 * uniquely named patient, who is also stored locally; the search list loads, typing that name
 * narrows it to one row, and tapping the row starts the electronic health record screen with that
 * patient.
 */
package com.example.doctor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.example.doctor.ElectronicHealthRecordActivity;
import com.example.doctor.localization.entity.Patient;
import com.example.doctor.patient.PatientsTestSupport;
import com.jaldeno.doctor.R;

/** 患者搜索页（没有页面打开它）：服务器上的患者列表，按名字筛选，点一位打开电子病历。 */
@RunWith(RobolectricTestRunner.class)
public class PatientSearchActivityTest {

	@Test
	public void typedNameNarrowsTheServerListAndTheRowOpensTheRecord() throws Exception {
		PatientsTestSupport.signIn();
		// unique makes the name distinct, so filtering by it can match exactly one row.
		JSONObject invited = PatientsTestSupport.invite(PatientsTestSupport.unique("秦测"));
		PatientsTestSupport.openPatientsTab();
		// The invited patient is placed in the local store under its server id before the search
		// screen opens.
		PatientsTestSupport.localPatient(invited.getLong("id"));

		final PatientSearchActivity search = Robolectric.buildActivity(PatientSearchActivity.class, new Intent()).setup().get();
		final ListView list = (ListView) search.findViewById(R.id.listView1_doctor);
		// The adapter is set only once the server list arrives, so it is polled.
		PatientsTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null;
			}
		});
		((EditText) search.findViewById(R.id.editText1_doctor)).setText(invited.getString("name"));
		// Filtering also completes later; the unique name must leave exactly one row.
		PatientsTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 1;
			}
		});
		assertEquals(1, list.getAdapter().getCount());
		// The item click is fired with row 0's view to start the next screen.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent next = PatientsTestSupport.nextStarted(ElectronicHealthRecordActivity.class);
		assertNotNull(next);
		// The started intent carries the patient as a serializable Patient extra whose name
		// matches the invited one.
		assertEquals(invited.getString("name"), ((Patient) next.getSerializableExtra("Patient")).getName());
	}
}
