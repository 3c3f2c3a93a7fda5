package com.example.doctor.workmanagement.follow;

import static com.example.doctor.workmanagement.WorkTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.example.doctor.localization.dao.impl.FollowDaoImpl;
import com.example.doctor.localization.dao.impl.QueueDaoImpl;
import com.example.doctor.localization.dao.impl.TimeLineDaoImpl;
import com.example.doctor.localization.entity.Follow;
import com.example.doctor.localization.entity.Patient;
import com.example.doctor.localization.entity.TimeLine;
import com.jaldeno.doctor.R;

/** 随访计划：间隔选择、保存到本地并排队上传、模板的保存与载入、必填项。 */
@RunWith(RobolectricTestRunner.class)
public class AddFollowTest {

	/**
	 * Made anew in setUp and passed to the screen as the "Patient" extra; its id links the local
	 * time lines, the upload queue and the server's to-dos checked below.
	 */
	private Patient patient;
	private AddFollow follow;
	private ListView intervals;

	@Before
	public void setUp() throws Exception {
		signIn();
		patient = newPatient("随访");
		Intent intent = new Intent().putExtra("Patient", patient).putExtra("title", "选择患者");
		// setup() runs the activity through create, start and resume, so its views exist before
		// findViewById is called.
		follow = Robolectric.buildActivity(AddFollow.class, intent).setup().get();
		intervals = (ListView) follow.findViewById(R.id.work_management_lv_interval);
	}

	/** 点第 row 行，在间隔选择器里转到 number 和单位（0 日 1 周 2 月 3 年），按确定 */
	private void pick(int row, int number, int unit) {
		// A negative row skips the tap, for a dialog that is already open, such as the one the
		// add-interval button opens before pick(-1, ...).
		if (row >= 0)
			intervals.performItemClick(null, row, row);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		NumberPicker n = (NumberPicker) dialog.findViewById(R.id.follow_month);
		NumberPicker u = (NumberPicker) dialog.findViewById(R.id.follow_year);
		// The change listeners are called directly with the new value; the pickers' own values
		// stay as they were, so the screen sees only what the listener reports.
		shadowOf(n).getOnValueChangeListener().onValueChange(n, n.getValue(), number);
		shadowOf(u).getOnValueChangeListener().onValueChange(u, u.getValue(), unit);
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		// Runs the work posted to the main looper, so the list shows the new interval before the
		// caller reads it.
		ShadowLooper.idleMainLooper();
	}

	private String rowText(int row) {
		// Builds a fresh row view from the adapter, so the text comes from the adapter's data and
		// not from whichever rows the ListView has laid out.
		return text(intervals.getAdapter().getView(row, null, intervals), R.id.work_management_addfollow_item_tv_interval);
	}

	@Test
	public void intervalsAreRequiredBeforeAddingOrSaving() {
		follow.findViewById(R.id.work_management_addfollow_ll_add_interval).performClick();
		assertEquals("请选择第1次随访时间", ShadowToast.getTextOfLatestToast());
		follow.findViewById(R.id.unite_ll_save).performClick();
		assertEquals("请先填写第1次随访", ShadowToast.getTextOfLatestToast());
		// The list starts with one empty row, and neither refused action adds another.
		assertEquals(1, intervals.getAdapter().getCount());
	}

	@Test
	public void anIntervalConfirmedWithoutTurningTheWheelIsOneDay() {
		intervals.performItemClick(null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("距上次1日", rowText(0));
	}

	@Test
	public void planIsSavedWithItsDatesReplacingOnlyThisPatientsFollowUpsThenUploaded() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// A second patient id, different on each run, whose older follow-up time line must survive
		// the save.
		String other = "-" + (int) (Math.random() * 1000000);
		TimeLineDaoImpl timeLines = TimeLineDaoImpl.getInstance(context);
		timeLines.addTimeLine("2015-01-01 08:00:00", "1", other, "SF", "", "{\"interval\":[\"2015-02-01\"],\"remark\":\"\"}", "", "");
		timeLines.addTimeLine("2015-01-01 08:00:00", "1", patient.getId() + "", "SF", "", "{\"interval\":[\"2015-02-01\"],\"remark\":\"\"}", "", "");

		pick(0, 2, 2);
		assertEquals("距上次2月", rowText(0));
		follow.findViewById(R.id.work_management_addfollow_ll_add_interval).performClick();
		ShadowLooper.idleMainLooper();
		pick(-1, 3, 1);
		assertEquals("距上次3周", rowText(1));
		follow.findViewById(R.id.work_management_addfollow_title_right).performClick();
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		// Formatting and parsing the day back gives midnight today, so adding whole days yields
		// plain dates.
		long now = day.parse(day.format(new Date())).getTime();
		final String first = day.format(new Date(now + 60 * 86400000L)), second = day.format(new Date(now + 81 * 86400000L));
		List<Follow> follows = FollowDaoImpl.getInstance(context).readAllFollow();
		// The newest Follow is taken to be the last one read.
		Follow saved = follows.get(follows.size() - 1);
		assertEquals(patient.getId() + "", saved.getPatient_id());
		assertEquals("[60,21]", saved.getFollow_ups());
		List<TimeLine> mine = timeLines.readAllTimeLinesByPatientId(patient.getId() + "");
		// The time line added above for this patient was replaced, not kept beside the new one.
		assertEquals(1, mine.size());
		assertEquals("{\"interval\":[\"" + first + "\",\"" + second + "\"],\"remark\":\"\"}", mine.get(0).getContent());
		assertEquals(1, timeLines.readAllTimeLinesByPatientId(other).size());
		assertEquals("create_follow_up.json", QueueDaoImpl.getInstance(context).readAllQueueOrderByEntityId(mine.get(0).getId() + "").get(0).getInterface_id());
		assertEquals(first, com.example.doctor.AppClient.refreshTime);

		// 保存后离开页面时上传了队列，服务器按计划生成两次随访待办
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return todoOf(second, patient) != null;
			}
		});
		assertEquals("SF", todoOf(first, patient).getString("item"));
		waitForQueueSent();
		assertNotNull(todoOf(second, patient));
	}

	@Test
	public void templateIsSavedThenLoadedBackFromTheTemplateList() throws Exception {
		// Sets 1 week and 6 months, saves them as a template under a random name, then changes row
		// 1 to 2 days so that loading the template can be seen to undo the change.
		pick(0, 1, 1);
		follow.findViewById(R.id.work_management_addfollow_ll_add_interval).performClick();
		ShadowLooper.idleMainLooper();
		pick(-1, 6, 2);
		String name = "模板" + (int) (Math.random() * 100000);
		follow.findViewById(R.id.work_management_addfollow_ll_save_template).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(name);
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("模版添加成功", ShadowToast.getTextOfLatestToast());

		// 改掉一行，再从模板列表载回
		pick(1, 2, 0);
		follow.findViewById(R.id.work_management_addfollow_ll_template).performClick();
		Intent intent = shadowOf(follow).getNextStartedActivity();
		assertEquals(Template.class.getName(), intent.getComponent().getClassName());
		// Robolectric only records the started intent, so the Template screen is built by hand
		// from it.
		Template template = Robolectric.buildActivity(Template.class, intent).setup().get();
		ListView names = (ListView) template.findViewById(R.id.work_management_lv_template);
		int pos = 0;
		// Scans the template rows until the saved name is found.
		while (!name.equals(text(names.getAdapter().getView(pos, null, names), R.id.work_management_addfollow_item_tv_year)))
			pos++;
		names.performItemClick(null, pos, pos);
		ShadowLooper.idleMainLooper();
		// After the looper runs, the AddFollow screen shows the template's name and both of its
		// rows, with row 1 back at 6 months.
		assertEquals(name, text(follow, R.id.work_management_addfollow_tv_right));
		assertEquals(2, intervals.getAdapter().getCount());
		assertEquals("距上次1周", rowText(0));
		assertEquals("距上次6月", rowText(1));
	}
}
