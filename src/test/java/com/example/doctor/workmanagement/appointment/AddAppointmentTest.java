/*
 * Drives the add-appointment screen end to end: sign in, open it for a fresh patient, pick a date
 * through the date dialog, type a remark and save. The saved result is then checked in layers:
 * first the local timeline row and its queued upload, then the to-do entry that appears for that
 * day, and finally the remark once the queue has been sent. Last, it checks that the finished
 * screen is held in neither exit list.
 */
package com.example.doctor.workmanagement.appointment;

import static com.example.doctor.workmanagement.WorkTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.example.doctor.localization.dao.impl.QueueDaoImpl;
import com.example.doctor.localization.dao.impl.TimeLineDaoImpl;
import com.example.doctor.localization.entity.Patient;
import com.example.doctor.localization.entity.TimeLine;
import com.example.doctor.util.exit.BackSysApplication;
import com.example.doctor.util.exit.SysApplication;
import com.jaldeno.doctor.R;

@RunWith(RobolectricTestRunner.class)
public class AddAppointmentTest {

	@Test
	public void appointmentIsSavedLocallyQueuedAndBecomesThatDaysTodo() throws Exception {
		signIn();
		final Patient patient = newPatient("预约");
		Intent intent = new Intent().putExtra("Patient", patient).putExtra("title", "选择患者");
		AddAppointment add = Robolectric.buildActivity(AddAppointment.class, intent).setup().get();
		assertEquals("选择患者", text(add, R.id.work_management_addappointment_title_left));

		// The date is three days ahead, since 86400000 ms is one day. It is formatted yyyy-MM-dd
		// so it can be compared directly with the time label and with the first ten characters of
		// the stored record time.
		final String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 3 * 86400000L));
		add.findViewById(R.id.unite_ll_time).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		String[] d = day.split("-");
		// DatePicker months are zero-based, so the parsed month is reduced by one; a parsed month
		// of 05 is passed as 4.
		picker.updateDate(Integer.parseInt(d[0]), Integer.parseInt(d[1]) - 1, Integer.parseInt(d[2]));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work posted by the dialog's positive button before the time label is read.
		ShadowLooper.idleMainLooper();
		assertEquals(day, text(add, R.id.unite_tv_time));
		((EditText) add.findViewById(R.id.unite_remark)).setText("带检查单");
		add.findViewById(R.id.work_management_addappointment_title_right).performClick();
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

		List<TimeLine> lines = TimeLineDaoImpl.getInstance(RuntimeEnvironment.getApplication()).readAllTimeLinesByPatientId(patient.getId() + "");
		assertEquals("YY", lines.get(0).getFirst_level());
		assertEquals(day, lines.get(0).getRecord_time().substring(0, 10));
		assertEquals("create_appointment.json",
				QueueDaoImpl.getInstance(RuntimeEnvironment.getApplication()).readAllQueueOrderByEntityId(lines.get(0).getId() + "").get(0).getInterface_id());
		// The to-do entry is not there right after saving, so the test polls until one exists for
		// that day and patient.
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return todoOf(day, patient) != null;
			}
		});
		assertEquals("YY", todoOf(day, patient).getString("item"));
		// The remark is checked only after the upload queue has been sent, because the to-do
		// content does not carry it before then.
		waitForQueueSent();
		assertEquals(true, todoOf(day, patient).getString("content").contains("带检查单"));

		// 保存后页面已结束；再开一次添加预约，退出用的两份名单都不再留着它
		assertTrue(add.isFinishing());
		Robolectric.buildActivity(AddAppointment.class, intent).setup();
		// mList is private, so it is read through reflection. The same Field is then applied to
		// BackSysApplication's instance, which must therefore be a SysApplication.
		Field held = SysApplication.class.getDeclaredField("mList");
		held.setAccessible(true);
		assertFalse(((List<?>) held.get(SysApplication.getInstance())).contains(add));
		assertFalse(((List<?>) held.get(BackSysApplication.getInstance())).contains(add));
	}
}
