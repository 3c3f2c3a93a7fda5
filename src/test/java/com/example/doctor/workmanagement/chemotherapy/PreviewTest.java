/*
 * Tests the preview screen by opening it with the extras the plan form sends, built from the drugs
 * list and the remark field that each test fills first. Rows show a final dose worked out from the
 * dosage unit and the patient's surface, weight or clearance. A row click opens a remark editor
 * whose confirmed value replaces that dose. Saving writes one chemotherapy timeline row as JSON,
 * queues its upload and produces a to-do for the day.
 */
package com.example.doctor.workmanagement.chemotherapy;

import static com.example.doctor.workmanagement.WorkTestSupport.*;
import static com.example.doctor.workmanagement.chemotherapy.ChemoSteps.*;
import static org.junit.Assert.assertEquals;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.example.doctor.localization.dao.impl.QueueDaoImpl;
import com.example.doctor.localization.dao.impl.TimeLineDaoImpl;
import com.example.doctor.localization.entity.Patient;
import com.example.doctor.localization.entity.TimeLine;
import com.example.doctor.workmanagement.ui.util.TongYongRemark;
import com.jaldeno.doctor.R;

/** 方案预览：每种剂量单位的最终剂量、改剂量、保存（只替换本患者重叠的化疗）并上传。 */
@RunWith(RobolectricTestRunner.class)
public class PreviewTest {

	private final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	/**
	 * Drugs passed to the next open; each drug call appends one map with the keys the preview
	 * reads.
	 */
	private List<Map<String, Object>> drugs = new ArrayList<Map<String, Object>>();
	private ListView rows;
	/**
	 * Remark sent with every open; one test changes it before opening to check quote handling.
	 */
	private String remark = "饭后";

	@Before
	public void setUp() throws Exception {
		signIn();
	}

	private void drug(String name, String dosage, String unit, String days) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("medichinenamech", name);
		map.put("dosage", dosage);
		map.put("dosageunit", unit);
		map.put("deliverytime", days);
		drugs.add(map);
	}

	/** 按 AddChemotherapy 交给预览页的 extras 打开 */
	private Preview open(Patient patient, String surface, String clearance, String weight, String gender) {
		Intent intent = new Intent().putExtra("name", "GP_非小细胞肺癌").putExtra("time", today).putExtra("chemotherapys", (Serializable) drugs)
				.putExtra("zhouqi", "21").putExtra("day", "2").putExtra("surface", surface).putExtra("clearance", clearance)
				.putExtra("Patient", patient).putExtra("weight", weight).putExtra("gender", gender).putExtra("remark", remark);
		Preview preview = Robolectric.buildActivity(Preview.class, intent).setup().get();
		// Reset on each open, so dose always reads the screen opened last.
		rows = (ListView) preview.findViewById(R.id.work_management_preview_lv_content);
		return preview;
	}

	/**
	 * Builds the row's view from the adapter and reads its final-dose text.
	 */
	private String dose(int row) {
		return text(rows.getAdapter().getView(row, null, rows), R.id.work_management_chemotherapys_item_tv_name1);
	}

	@Test
	public void finalDoseFollowsTheUnitAndChildrenArePerM2Over173() throws Exception {
		Patient patient = new Patient();
		patient.setId(7L);
		drug("甲", "100", "mg", "1");
		drug("吉西他滨", "1000", "mg/㎡", "1, 8");
		drug("乙", "2", "mg/kg", "1");
		drug("卡铂", "5", "mg/ml/min", "1");
		drug("丙", "10", "U/㎡", "1");
		drug("丁", "2", "万U/㎡", "1");
		open(patient, "1.5", "75", "60", "男");
		// Per unit: mg is kept as is, mg/㎡ × 1.5 = 1500, mg/kg × 60 = 120, mg/ml/min × (75 + 25) =
		// 500, U/㎡ × 1.5 = 15, and 万U/㎡ × 1.5 = 3 with 万U kept.
		String[] expected = { "100mg", "1500mg", "120mg", "500mg", "15U", "3万U" };
		for (int i = 0; i < expected.length; i++)
			assertEquals(expected[i], dose(i));
		assertEquals("第1, 8天给药", text(rows.getAdapter().getView(1, null, rows), R.id.work_management_chemotherapys_item_tv_name3));

		// A new list, so the second open shows only the child's drug.
		drugs = new ArrayList<Map<String, Object>>();
		drug("吉西他滨", "1000", "mg/㎡", "1-3");
		// For a child, the per-㎡ dose is scaled by surface over 1.73: 1000 × 0.9 / 1.73 =
		// 520.2312, shown as 520.231. Clearance and weight are not needed for this.
		open(patient, ".9", "", null, "儿童");
		assertEquals("520.231mg", dose(0));
	}

	@Test
	public void doseEditedInTheRemarkEditorReplacesTheFinalDoseAndCancelKeepsIt() throws Exception {
		Patient patient = new Patient();
		patient.setId(7L);
		drug("吉西他滨", "1000", "mg/㎡", "1, 8");
		Preview preview = open(patient, "1.788", "", null, "男");
		rows.performItemClick(null, 0, 0);
		TongYongRemark remark = next(preview, TongYongRemark.class);
		EditText field = (EditText) remark.findViewById(R.id.tongyong_remark_ed_remark);
		// The editor starts with the current final dose, 1000 × 1.788 = 1788, without its unit.
		assertEquals("1788", field.getText().toString());
		field.setText("1600");
		remark.findViewById(R.id.tongyong_remark_title_right).performClick();
		back(preview, remark);
		assertEquals("1600mg", dose(0));

		rows.performItemClick(null, 0, 0);
		remark = next(preview, TongYongRemark.class);
		((EditText) remark.findViewById(R.id.tongyong_remark_ed_remark)).setText("1");
		// Leaving through the left title button hands back no new value, so the earlier 1600 edit
		// stays.
		remark.findViewById(R.id.tongyong_remark_title_left).performClick();
		back(preview, remark);
		assertEquals("1600mg", dose(0));
	}

	@Test
	public void savingReplacesOnlyThisPatientsOverlappingPlanAndIsUploaded() throws Exception {
		final Patient patient = newPatient("化疗");
		// A random negative id gives a second patient whose plan must survive the save.
		String other = "-" + (int) (Math.random() * 1000000);
		TimeLineDaoImpl timeLines = TimeLineDaoImpl.getInstance(RuntimeEnvironment.getApplication());
		// A plan of type ZL/HL dated today is stored for both patients, so the save has to pick
		// out only this patient's overlapping one.
		String old = "{\"name\":\"AC\",\"count\":2,\"repeatcount\":21,\"repeatunit\":\"天\",\"remark\":\"\",\"chemitems\":[]}";
		timeLines.addTimeLine(today + " 08:00:00", "1", other, "ZL", "HL", old, "", "");
		timeLines.addTimeLine(today + " 08:00:00", "1", patient.getId() + "", "ZL", "HL", old, "", "");
		drug("吉西他滨", "1000", "mg/㎡", "1, 8");
		Preview preview = open(patient, "1.5", "", null, "男");
		preview.findViewById(R.id.work_management_preview_title_right).performClick();
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

		assertEquals(1, timeLines.readAllTimeLinesByPatientId(other).size());
		List<TimeLine> mine = timeLines.readAllTimeLinesByPatientId(patient.getId() + "");
		// The old row is replaced, not kept beside the new one. The new row has count 2 from the
		// day extra, repeatcount 21 from zhouqi, the remark, and a final dose of 1000 × 1.5 =
		// 1500mg.
		assertEquals(1, mine.size());
		assertEquals("{\"name\":\"GP_非小细胞肺癌\",\"count\":2,\"repeatcount\":21,\"repeatunit\":\"天\",\"remark\":\"饭后\","
				+ "\"chemitems\":[{\"name\":\"吉西他滨\",\"dosage\":\"1000mg/㎡\",\"delivery_time\":\"1, 8\",\"dosage_final\":\"1500mg\"}]}",
				mine.get(0).getContent());
		assertEquals("create_chemotherapy.json",
				QueueDaoImpl.getInstance(RuntimeEnvironment.getApplication()).readAllQueueOrderByEntityId(mine.get(0).getId() + "").get(0).getInterface_id());
		// The to-do is polled for; its item is the HL second level of the saved row.
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return todoOf(today, patient) != null;
			}
		});
		assertEquals("HL", todoOf(today, patient).getString("item"));
		waitForQueueSent();
	}

	@Test
	public void quotesInTheRemarkAndADrugNameAreSavedAsReadableJson() throws Exception {
		Patient patient = newPatient("化疗");
		remark = "饭后\"温水\"";
		drug("自备\"药\"", "100", "mg", "1");
		open(patient, "1.5", "", null, "男").findViewById(R.id.work_management_preview_title_right).performClick();
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		// Parsing the stored content back with JSONObject shows the quotes were escaped and both
		// strings return unchanged.
		org.json.JSONObject saved = new org.json.JSONObject(TimeLineDaoImpl.getInstance(RuntimeEnvironment.getApplication())
				.readAllTimeLinesByPatientId(patient.getId() + "").get(0).getContent());
		assertEquals(remark, saved.getString("remark"));
		assertEquals("自备\"药\"", saved.getJSONArray("chemitems").getJSONObject(0).getString("name"));
		waitForQueueSent();
	}
}
