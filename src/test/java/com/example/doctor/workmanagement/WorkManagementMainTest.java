/*
 * Drives the work list tab end to end against the test server. setUp signs in, adds a patient with
 * a random name, and plans an appointment for nine today. Each test opens the tab through the home
 * screen and waits for that row. Rows are found by patient name and item code through rowOf, and
 * started screens are taken from the start queue with nextStarted. Background loads are awaited by
 * polling, because the list fills asynchronously. Dates use yyyy-MM-dd, which is the form the
 * title shows.
 */
package com.example.doctor.workmanagement;

import static com.example.doctor.workmanagement.WorkTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.example.doctor.MyPatientsActivityGroup;
import com.example.doctor.healthrecord.HealthRecordActivity;
import com.example.doctor.listviewpys.WorkManagementPatientSelect1;
import com.example.doctor.localization.entity.Patient;
import com.example.doctor.workmanagement.appointment.AddAppointment;
import com.example.doctor.workmanagement.calendar.CalendarActivity;
import com.jaldeno.doctor.R;

/** 工作列表：当天待办、前后一天、月历选日、打开患者档案、推迟与中止、添加工作。 */
@RunWith(RobolectricTestRunner.class)
public class WorkManagementMainTest {

	/**
	 * today and tomorrow are fixed when the test instance is built; tomorrow adds 86400000 ms,
	 * which is one day.
	 */
	private final SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
	private final String today = day.format(new Date());
	private final String tomorrow = day.format(new Date(System.currentTimeMillis() + 86400000L));
	private Patient patient;
	private WorkManagementMain work;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		signIn();
		patient = newPatient("工作");
		plan("create_appointment.json", "todo_time", today + " 09:00:00", "remark", "复查血常规");
	}

	/**
	 * kv alternates keys and values, so an odd count throws at kv[i + 1]. patient_id goes in
	 * first, and a patient_id key in kv would replace it.
	 */
	private void plan(String path, String... kv) throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		map.put("patient_id", patient.getId() + "");
		for (int i = 0; i < kv.length; i += 2)
			map.put(kv[i], kv[i + 1]);
		assertTrue(post(path, map).getBoolean("success"));
	}

	private void open() throws Exception {
		work = openWorkTab(patient);
		list = (ListView) work.findViewById(R.id.work_management_content_lv_work);
		// Waits for any row of this patient, because the appointment from setUp loads in the
		// background.
		waitForRow(null, true);
	}

	/**
	 * An item of null matches any kind of row. With shown false, the wait runs until the row is
	 * gone instead.
	 */
	private void waitForRow(final String item, final boolean shown) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return (rowOf(list, patient, item) >= 0) == shown;
			}
		});
	}

	@Test
	public void dayListShowsTheServersTodosAndMovesOneDayEachWay() throws Exception {
		open();
		assertEquals(today, text(work, R.id.work_management_title_two_ttime));
		int row = rowOf(list, patient, "YY");
		// The content column shows the kind's label, three spaces, then the remark in brackets.
		assertEquals("预约   [复查血常规]", text(list.getAdapter().getView(row, null, list), R.id.work_management_content_lv_work_item_content));

		work.findViewById(R.id.work_management_title_two_right).performClick();
		assertEquals(tomorrow, text(work, R.id.work_management_title_two_ttime));
		// The title changes at once but the rows reload later, so the test waits for the row to
		// vanish before asserting -1.
		waitForRow(null, false);
		assertEquals(-1, rowOf(list, patient, null));

		work.findViewById(R.id.work_management_title_two_left).performClick();
		assertEquals(today, text(work, R.id.work_management_title_two_ttime));
		waitForRow(null, true);
		assertTrue(rowOf(list, patient, "YY") >= 0);
	}

	@Test
	public void calendarHandsTheChosenDayBackToTheListAndTodayBack() throws Exception {
		open();
		work.findViewById(R.id.work_management_title_left).performClick();
		Intent intent = nextStarted(CalendarActivity.class);
		CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class, intent).setup().get();
		GridView grid = (GridView) calendar.findViewById(R.id.work_management_mycalendar);
		int pos = 0;
		// Scans for the first cell labelled 1, which marks the first day of the shown month.
		while (!"1".equals(grid.getAdapter().getItem(pos)))
			pos++;
		grid.performItemClick(null, pos, pos);
		// The condition never holds, so this only pumps the main looper for five 50 ms rounds,
		// letting the chosen day reach the list.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return false;
			}
		}, 5);
		// Keeps yyyy-MM- and swaps the day, so a today ending in -17 becomes the same month's -01.
		String first = today.substring(0, 8) + "01";
		assertEquals(first, text(work, R.id.work_management_title_two_ttime));
		assertTrue(calendar.isFinishing());

		// A fresh calendar is built from the same intent for the today button, because the first
		// one has finished.
		calendar = Robolectric.buildActivity(CalendarActivity.class, intent).setup().get();
		calendar.findViewById(R.id.work_management_calendar_title_today).performClick();
		waitForRow(null, true);
		assertEquals(today, text(work, R.id.work_management_title_two_ttime));
	}

	@Test
	public void tappingATodoOpensItsPatientsRecord() throws Exception {
		open();
		// The local patient copy is awaited again right before the tap.
		waitForLocal(patient);
		list.performItemClick(null, rowOf(list, patient, "YY"), 0);
		Intent intent = nextStarted(HealthRecordActivity.class);
		// If no record screen was started, the latest toast text becomes the failure message.
		assertNotNull(ShadowToast.getTextOfLatestToast(), intent);
		assertEquals(patient.getId(), ((Patient) intent.getSerializableExtra("Patient")).getId());
		assertEquals("工作管理", intent.getStringExtra("title"));
	}

	/** 长按 → 选择操作里的第 which 项 */
	private void act(String item, int which) {
		int row = rowOf(list, patient, item);
		// Calls the long-click listener directly with the row's position as both position and id,
		// passing null for the view.
		list.getOnItemLongClickListener().onItemLongClick(list, null, row, row);
		// Idling lets the action dialog be built before it is looked up.
		waitFor0();
		ListView actions = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.alertdialogselect_listView);
		actions.performItemClick(null, which, which);
		waitFor0();
	}

	/**
	 * Runs whatever is queued on the main looper once, without sleeping or waiting for background
	 * threads.
	 */
	private void waitFor0() {
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
	}

	@Test
	public void postponeAndStopEachKindOfTodo() throws Exception {
		// The follow-up begins seven days back with follow_ups set to [7], and the chemo starts
		// today. The waits below confirm that both appear on today's list.
		plan("create_follow_up.json", "followup_begintime", day.format(new Date(System.currentTimeMillis() - 7 * 86400000L)) + " 08:00:00", "follow_ups", "[7]", "remark", "");
		plan("create_chemotherapy.json", "start_time", today + " 08:00:00", "scheme_name", "GP", "delivery_cycle", "21", "cycle_number", "2",
				"medicine", "[]", "remark", "");
		open();
		waitForRow("SF", true);
		waitForRow("HL", true);
		// Each code is paired with the label its toasts begin with. Index 0 of the action dialog
		// postpones and index 1 stops.
		String[][] kinds = { { "SF", "随访" }, { "YY", "预约" }, { "HL", "化疗" } };
		for (String[] kind : kinds) {
			act(kind[0], 0);
			DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
			String[] d = tomorrow.split("-");
			// DatePickerDialog months are zero-based, so the parsed month is reduced by one.
			picker.updateDate(Integer.parseInt(d[0]), Integer.parseInt(d[1]) - 1, Integer.parseInt(d[2]));
			picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			waitFor0();
			assertEquals(kind[1] + "推迟成功", ShadowToast.getTextOfLatestToast());
			assertNotNull(todoOf(tomorrow, patient));
		}
		// With all three postponed, today's list must hold no row for the patient.
		waitForRow(null, false);

		work.findViewById(R.id.work_management_title_two_right).performClick();
		// Moves the list to tomorrow, where the postponed rows now sit, so each can be stopped in
		// turn.
		waitForRow("HL", true);
		for (String[] kind : kinds) {
			waitForRow(kind[0], true);
			act(kind[0], 1);
			assertEquals(kind[1] + "中止成功", ShadowToast.getTextOfLatestToast());
		}
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The row's content is a JSON string. The test waits until it holds a quoted 2
				// before reading the status column.
				return ((Map<?, ?>) list.getAdapter().getItem(rowOf(list, patient, "HL"))).get("content").toString().contains("\"2\"");
			}
		});
		int row = rowOf(list, patient, "HL");
		assertEquals("中止", text(list.getAdapter().getView(row, null, list), R.id.work_management_content_lv_work_item_start));
		list.getOnItemLongClickListener().onItemLongClick(list, null, row, row);
		// A long press on the stopped row gives this toast.
		assertEquals("该工作已完成或已中止", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void plusPopupPicksAPatientThenOpensTheChosenWork() throws Exception {
		open();
		work.findViewById(R.id.work_management_title_right).performClick();
		PopupWindow popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		((ListView) popup.getContentView().findViewById(R.id.lv_popup_list)).performItemClick(null, 1, 1);
		Intent select = nextStarted(WorkManagementPatientSelect1.class);
		assertEquals(1, select.getIntExtra("workId", -1));

		waitForLocal(patient);
		WorkManagementPatientSelect1 picker = Robolectric.buildActivity(WorkManagementPatientSelect1.class, select).setup().get();
		final ListView friends = (ListView) picker.findViewById(R.id.list_friends);
		final int[] pos = { -1 };
		// Scans the whole adapter on each round until the patient's id appears; if several rows
		// match, the last one wins.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for (int i = 0; friends.getAdapter() != null && i < friends.getAdapter().getCount(); i++)
					if (patient.getId().equals(((Patient) friends.getAdapter().getItem(i)).getId()))
						pos[0] = i;
				return pos[0] >= 0;
			}
		});
		friends.performItemClick(null, pos[0], pos[0]);
		Intent add = nextStarted(AddAppointment.class);
		assertEquals(patient.getId(), ((Patient) add.getSerializableExtra("Patient")).getId());
	}

	@Test
	public void backTwiceLeavesTheApp() throws Exception {
		open();
		work.onBackPressed();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		// The first back press only warns; the second finishes the tab group.
		assertTrue(!MyPatientsActivityGroup.mypatientsgroup.isFinishing());
		work.onBackPressed();
		assertTrue(MyPatientsActivityGroup.mypatientsgroup.isFinishing());
	}
}
