/*
 * Builds TimeLine rows in memory, binds them through HealthRecordListAdapter.getView inside a
 * Robolectric activity, and checks the texts and visibilities that each kind of row shows. Each
 * test fills the shared rows list through add before it constructs the adapter over that list.
 * bind can pass a previously bound view back in, so the later tests also check that one view is
 * rebound correctly across different row kinds. Most rows carry JSON content, and chemotherapy
 * drug items sit in it as a JSON array encoded as a string.
 */
package com.example.doctor.healthrecord;

import static com.example.doctor.healthrecord.HealthRecordTests.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.doctor.localization.entity.TimeLine;
import com.example.doctor.ui.BaseActivity;
import com.jaldeno.doctor.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 健康档案时间轴各类行的显示规则。 */
@RunWith(RobolectricTestRunner.class)
public class HealthRecordListAdapterTest {

	/**
	 * JUnit builds a new instance for each test method, so rows added in one test never reach
	 * another.
	 */
	private final ArrayList<TimeLine> rows = new ArrayList<TimeLine>();

	private TimeLine add(String first, String second, String state, String content, String recordTime, String endTime) {
		TimeLine t = new TimeLine();
		// The id follows insertion order: the first row added gets 1, the second gets 2.
		t.setId((long) rows.size() + 1);
		t.setFirst_level(first);
		t.setSecond_level(second);
		t.setState(state);
		t.setContent(content);
		t.setRecord_time(recordTime);
		t.setEnd_time(endTime);
		rows.add(t);
		return t;
	}

	private View bind(HealthRecordListAdapter adapter, int position, View old) {
		// old is either null, which makes the adapter build a fresh row, or the view from an
		// earlier bind, which exercises reuse; the parent is a new empty LinearLayout in the
		// activity's context.
		return adapter.getView(position, old, new LinearLayout(adapter_context));
	}

	/**
	 * setup() drives the activity through create, start and resume, so the adapter receives a live
	 * context.
	 */
	private Activity adapter_context = Robolectric.buildActivity(BaseActivity.class).setup().get();

	private static String text(View row, int id) {
		// Throws if id is missing from row or is not a TextView, which also makes the assertion
		// fail.
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void chemotherapyRowShowsSchemeDrugsCycleAndRunningState() {
		// State "1" with an end time far ahead counts as running. The rendered values trace as:
		// repeatcount "21" plus repeatunit "天" gives "21天", and delivery_time "1,8" gives "第1,
		// 8天给药". The second drug has only a name, so its dosage and time come out as empty
		// strings.
		add("ZL", "HL", "1", "{\"name\":\"FOLFOX方案\",\"count\":\"4\",\"repeatcount\":\"21\",\"repeatunit\":\"天\",\"remark\":\"耐受良好\","
				+ "\"chemitems\":\"[{\\\"name\\\":\\\"奥沙利铂\\\",\\\"dosage_final\\\":\\\"136mg\\\",\\\"delivery_time\\\":\\\"1,8\\\"},{\\\"name\\\":\\\"亚叶酸钙\\\"}]\"}",
				"2026-01-05 08:00:00", "2999-12-31 23:59:59");
		View row = bind(new HealthRecordListAdapter(adapter_context, rows), 0, null);
		assertEquals("化疗", text(row, R.id.tv_medical_recode_title));
		// A record_time of "2026-01-05 08:00:00" is shown as the date only, with slashes.
		assertEquals("2026/01/05", text(row, R.id.tv_medical_new_time));
		assertEquals("FOLFOX方案", text(row, R.id.tv_chemotherapy_name));
		assertEquals("4", text(row, R.id.tv_Treatment_cycle_number));
		assertEquals("21天", text(row, R.id.tv_Drug_delivery_cycle_number));
		assertEquals("[备注]耐受良好", text(row, R.id.tv_chemotherapy_remark));
		ViewGroup drugs = (ViewGroup) row.findViewById(R.id.linear_medicate);
		assertEquals(2, drugs.getChildCount());
		assertEquals("奥沙利铂", text(drugs.getChildAt(0), R.id.tv_Drug_NameS_chemotherapy));
		assertEquals("136mg", text(drugs.getChildAt(0), R.id.tv_dosage_chemotherapy));
		assertEquals("第1, 8天给药", text(drugs.getChildAt(0), R.id.tv_drug_administration_time));
		assertEquals("亚叶酸钙", text(drugs.getChildAt(1), R.id.tv_Drug_NameS_chemotherapy));
		assertEquals("", text(drugs.getChildAt(1), R.id.tv_dosage_chemotherapy));
		assertEquals("", text(drugs.getChildAt(1), R.id.tv_drug_administration_time));
		// find only reaches visible TextViews, so a non-null result means the running label is
		// actually shown.
		assertNotNull(find(row, "进行中"));
	}

	@Test
	public void followUpRowNumbersItsDatesAndShowsAStopAndAnEndedPlanNoState() {
		// State "2" gives the stop label. The second interval date carries a time, which is cut to
		// the date in "第2次随访：2026-02-11".
		add("SF", "", "2", "{\"interval\":[\"2026-01-12\",\"2026-02-11 00:00:00\"],\"remark\":\"复查血常规\"}", "2026-01-05 09:00:00",
				"2026-02-11 23:59:59");
		// This plan has state "1" but its end time has already passed, so it shows neither label.
		add("SF", "", "1", "{\"interval\":[\"2020-01-12\"]}", "2020-01-05 09:00:00", "2020-01-12 23:59:59");
		HealthRecordListAdapter adapter = new HealthRecordListAdapter(adapter_context, rows);
		View row = bind(adapter, 0, null);
		assertEquals("随访", text(row, R.id.tv_medical_recode_title));
		ViewGroup dates = (ViewGroup) row.findViewById(R.id.linear_layout_follow_up_time);
		assertEquals("第1次随访：2026-01-12", text(dates.getChildAt(0), R.id.tv_list_follow_up_text_time));
		assertEquals("第2次随访：2026-02-11", text(dates.getChildAt(1), R.id.tv_list_follow_up_text_time));
		assertEquals("[备注]复查血常规", text(row, R.id.tv_chemotherapy_remark));
		assertNotNull(find(row, "中止"));
		// 结束日已过的计划不显示“进行中”；无备注时不显示备注
		row = bind(adapter, 1, row);
		// The view reused from position 0 had two date rows, so a count of 1 shows the old
		// children were cleared.
		assertEquals(1, ((ViewGroup) row.findViewById(R.id.linear_layout_follow_up_time)).getChildCount());
		assertNull(find(row, "进行中"));
		assertNull(find(row, "中止"));
		assertEquals(View.GONE, row.findViewById(R.id.tv_chemotherapy_remark).getVisibility());
	}

	@Test
	public void appointmentRecordNoteAndContactRows() {
		// The appointment's end time lies far ahead, so it counts as running like the chemotherapy
		// row.
		add("YY", "", "1", "{\"remark\":\"门诊复诊\"}", "2026-03-01 10:00:00", "2999-03-01 23:59:59");
		// A case history with an empty reports array hides the photo view and the state view.
		add("BL", "", "1", "{\"remark\":\"术后第三天\",\"reports\":[]}", "2026-03-02 10:00:00", "2026-03-02 10:00:00");
		// The content here is plain text rather than JSON, and it becomes the row title unchanged.
		add("JLLX", "", "1", "电话联系：按时服药", "2026-03-03 10:00:00", "2026-03-03 10:00:00");
		HealthRecordListAdapter adapter = new HealthRecordListAdapter(adapter_context, rows);
		View row = bind(adapter, 0, null);
		assertEquals("预约", text(row, R.id.tv_medical_recode_title));
		assertEquals("[备注]门诊复诊", text(row, R.id.tv_chemotherapy_remark));
		assertNotNull(find(row, "进行中"));
		// Binding into the appointment's view checks that a case-history row replaces its title,
		// date and remark.
		row = bind(adapter, 1, row);
		assertEquals("病历", text(row, R.id.tv_medical_recode_title));
		assertEquals("2026/03/02", text(row, R.id.tv_medical_new_time));
		assertEquals("[备注]术后第三天", text(row, R.id.tv_chemotherapy_remark));
		assertEquals(View.GONE, row.findViewById(R.id.img_medical_phosts).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.tv_medical_recode_model_state).getVisibility());
		row = bind(adapter, 2, row);
		assertEquals("电话联系：按时服药", text(row, R.id.tv_medical_recode_title));
		// Contact rows hide the whole remark-and-delete area.
		assertEquals(View.GONE, row.findViewById(R.id.linear_layout_remark_delete).getVisibility());
	}
}
