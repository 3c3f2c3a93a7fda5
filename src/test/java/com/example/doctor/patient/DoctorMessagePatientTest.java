/*
 * Invites a patient under a unique name and opens the mass-message screen from the patients tab.
 * Sending with no recipient must be refused with a toast. The test then picks the patient in
 * WorkManagementPatientSelect1, saves, and checks the recipient label on the message screen. It
 * sends a message, waits for the screen to close, and finally checks that destroying the screen
 * removes one broadcast receiver registered for the DoctorMessagePatient action.
 */
package com.example.doctor.patient;

import static com.example.doctor.patient.PatientsTestSupport.unique;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.doctor.listviewpys.WorkManagementPatientSelect1;
import com.example.doctor.localization.entity.Patient;
import com.jaldeno.doctor.R;

/** 群发消息：在患者选择页勾选患者，写消息发送。 */
@RunWith(RobolectricTestRunner.class)
public class DoctorMessagePatientTest {

	@Test
	public void pickedPatientsGetTheMessage() throws Exception {
		PatientsTestSupport.signIn();
		// The name returned by the server is the one the search and the label are compared with.
		final String name = PatientsTestSupport.invite(unique("杨测")).getString("name");
		MyPatientsActivityMain main = PatientsTestSupport.openPatientsTab();
		main.findViewById(R.id.tv_mass_texting_message).performClick();
		// The controller is kept so the screen can be paused, stopped and destroyed at the end.
		ActivityController<DoctorMessagePatient> screen = Robolectric.buildActivity(DoctorMessagePatient.class,
				PatientsTestSupport.nextStarted(DoctorMessagePatient.class)).setup();
		final DoctorMessagePatient message = screen.get();
		// Sending before any patient is picked only shows a toast.
		message.findViewById(R.id.doctor_message_patient_title_fasong).performClick();
		assertEquals("请先去选择患者", ShadowToast.getTextOfLatestToast());

		message.findViewById(R.id.linear_onclick_add_patient).performClick();
		Intent pick = PatientsTestSupport.nextStarted(WorkManagementPatientSelect1.class);
		WorkManagementPatientSelect1 picker = Robolectric.buildActivity(WorkManagementPatientSelect1.class, pick).setup().get();
		final ListView list = (ListView) picker.findViewById(R.id.list_friends);
		((EditText) picker.findViewById(R.id.et_msg_search)).setText(name);
		PatientsTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 1 && name.equals(((Patient) list.getAdapter().getItem(0)).getName());
			}
		});
		// A row is built from the adapter and its item area clicked, which ticks the patient.
		View row = list.getAdapter().getView(0, null, list);
		row.findViewById(R.id.linearLayout_listView_item_click).performClick();
		picker.findViewById(R.id.doctor_message_patient_number_save).performClick();
		assertTrue(picker.isFinishing());
		// The picker has finished; idling runs the queued main-thread work that updates the
		// message screen's label.
		ShadowLooper.idleMainLooper();
		// Each picked patient appears as "患者:" plus the name followed by "; ".
		assertEquals("患者:" + name + "; ", ((TextView) message.findViewById(R.id.tv_doctor_patient_number)).getText().toString());

		((EditText) message.findViewById(R.id.edt_doctor_message)).setText("明天上午复查");
		message.findViewById(R.id.doctor_message_patient_title_fasong).performClick();
		// Sending is asynchronous; success closes the screen.
		PatientsTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return message.isFinishing();
			}
		});
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
		// 关掉的页面不再登记着它的广播接收器
		Intent picked = new Intent("cn.etzmico.broadcastreceiverregister.DoctorMessagePatient");
		// Counts the receivers for the action while the screen still exists; destroying it must
		// remove exactly one.
		int registered = shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(picked).size();
		screen.pause().stop().destroy();
		assertEquals(registered - 1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(picked).size());
	}
}
