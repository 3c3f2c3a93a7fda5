/*
 * Signs in, invites a patient under a unique name, syncs local data and opens the patient picker
 * with workId 1. It then filters the list by pinyin and clicks the single result, which must start
 * AddAppointment carrying that patient. A success result fed back to the picker must close it and
 * broadcast "monthtowork" to the work tab.
 */
package com.example.doctor.listviewpys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.example.doctor.localization.entity.Patient;
import com.example.doctor.localization.queue.QueueManager;
import com.example.doctor.patient.PatientsTestSupport;
import com.example.doctor.util.CodeUtil;
import com.example.doctor.workmanagement.appointment.AddAppointment;
import com.jaldeno.doctor.R;

/** 工作页“新建预约”等先选患者：按拼音搜索，点一位患者打开新建页，建好后回到工作页。 */
@RunWith(RobolectricTestRunner.class)
public class WorkManagementPatientSelect1Test {

	@Test
	public void pickedPatientOpensTheNewWorkScreenAndASavedWorkReturnsToTheWorkTab() throws Exception {
		PatientsTestSupport.signIn();
		// A unique suffix makes the pinyin search "xuce" plus suffix match only this run's
		// patient.
		String suffix = PatientsTestSupport.unique("");
		JSONObject invited = PatientsTestSupport.invite("许测" + suffix);
		// The sync runs before the picker opens, so its list can include the newly invited
		// patient.
		QueueManager.getInstance(RuntimeEnvironment.getApplication()).tongbuAllData();
		PatientsTestSupport.localPatient(invited.getLong("id"));

		// 工作页“添加工作”弹出菜单的第二项（预约）这样启动
		WorkManagementPatientSelect1 picker = Robolectric.buildActivity(WorkManagementPatientSelect1.class,
				new Intent().putExtra("workId", 1)).setup().get();
		final ListView list = (ListView) picker.findViewById(R.id.list_friends);
		// The list fills asynchronously, so filtering waits until it has any rows.
		PatientsTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() > 0;
			}
		});
		((EditText) picker.findViewById(R.id.et_msg_search)).setText("xuce" + suffix);
		// The count is checked right after setText, with no waiting, so filtering takes effect
		// within that call.
		assertEquals(1, list.getAdapter().getCount());
		// The row view is passed as null; only the position selects the patient.
		list.performItemClick(null, 0, 0);
		Intent next = PatientsTestSupport.nextStarted(AddAppointment.class);
		assertEquals("选择患者", next.getStringExtra("title"));
		assertEquals(invited.getString("name"), ((Patient) next.getSerializableExtra("Patient")).getName());

		// Replays AddAppointment returning the add-work success code to the picker.
		shadowOf(picker).receiveResult(next, CodeUtil.request_code_addwork_ok, null);
		assertTrue(picker.isFinishing());
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// Only the most recent broadcast is checked; earlier ones are ignored.
		assertEquals("monthtowork", sent.get(sent.size() - 1).getAction());
	}
}
