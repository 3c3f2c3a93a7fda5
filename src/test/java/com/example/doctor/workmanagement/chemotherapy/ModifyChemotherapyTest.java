/*
 * Tests the single-drug editor. With idString -1 it starts empty and is filled through the
 * drug-name picker, the dose page (which in turn uses the unit submenu) and the day grid. A drug
 * passed in the chemotherapy extra opens with its values shown. Confirming reports the first
 * missing field as a toast; once all are set, it returns id, name, dose, unit and days as result
 * extras.
 */
package com.example.doctor.workmanagement.chemotherapy;

import static com.example.doctor.workmanagement.WorkTestSupport.*;
import static com.example.doctor.workmanagement.chemotherapy.ChemoSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.example.doctor.submenu.Submenu;
import com.jaldeno.doctor.R;

/** 药物编辑：药名（药品选择页，拼音搜索）、剂量和单位（单位列表）、给药日网格、必填项。 */
@RunWith(RobolectricTestRunner.class)
public class ModifyChemotherapyTest {

	/**
	 * Editor under test, built inside each test because the two tests start it with different
	 * extras.
	 */
	private ModifyChemotherapy modify;

	@Before
	public void setUp() throws Exception {
		signIn();
	}

	/**
	 * Clicks confirm and checks which missing-field toast appeared.
	 */
	private void confirm(String toast) {
		modify.findViewById(R.id.work_management_addchemotherapy_modify_title_right).performClick();
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void newDrugNeedsNameDoseAndDaysAndComesBackWithThem() throws Exception {
		modify = Robolectric.buildActivity(ModifyChemotherapy.class, new Intent().putExtra("id", "1").putExtra("idString", "-1")).setup().get();
		confirm("药物名称不能为空");

		touch(modify.findViewById(R.id.work_management_addchemotherapy_modify_ll_one));
		Chemotherapy names = next(modify, Chemotherapy.class);
		final ListView rows = (ListView) names.findViewById(R.id.chemotherapy_item_lv_content);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows.getAdapter() != null && rows.getAdapter().getCount() > 0;
			}
		});
		((EditText) names.findViewById(R.id.chemotherapy_item_ed_remark)).setText("sb");
		ShadowLooper.idleMainLooper();
		assertEquals(1, rows.getAdapter().getCount());
		rows.performItemClick(null, 0, 0);
		back(modify, names);
		assertEquals("顺铂", text(modify, R.id.work_management_addchemotherapy_modify_tv_one));
		confirm("药物剂量不能为空");

		touch(modify.findViewById(R.id.work_management_addchemotherapy_modify_ll_two));
		ClacMedicine dose = next(modify, ClacMedicine.class);
		dose.findViewById(R.id.work_management_addchemotherapy_medicaine_title_right).performClick();
		// The dose page checks the amount before the unit, each with its own toast.
		assertEquals("剂量不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) dose.findViewById(R.id.work_management_addchemotherapy_medicaine_tv_one)).setText("75");
		dose.findViewById(R.id.work_management_addchemotherapy_medicaine_title_right).performClick();
		assertEquals("单位不能为空", ShadowToast.getTextOfLatestToast());
		touch(dose.findViewById(R.id.work_management_addchemotherapy_medicaine_ll_two));
		Submenu units = next(dose, Submenu.class);
		((ListView) units.findViewById(R.id.submenu_listView)).performItemClick(null, 1, 1);
		back(dose, units);
		dose.findViewById(R.id.work_management_addchemotherapy_medicaine_title_right).performClick();
		back(modify, dose);
		// The dose and unit come back joined into one label.
		assertEquals("75mg/㎡", text(modify, R.id.work_management_addchemotherapy_modify_tv_two));
		confirm("给药时间不能为空");

		// Days are toggled in the order 8, 1, 2, 3, 5; the extra click on day 5 below unselects it
		// again.
		for (int id : new int[] { R.id.TextView8, R.id.TextView1, R.id.TextView2, R.id.TextView3, R.id.TextView5 })
			modify.findViewById(id).performClick();
		modify.findViewById(R.id.TextView5).performClick();
		// The label sorts the days and collapses consecutive ones, so 1, 2, 3 becomes 1-3. cTime,
		// in contrast, keeps the click order 8, 1, 2, 3.
		assertEquals("第1-3, 8天", text(modify, R.id.work_management_addchemotherapy_modify_et_three));
		modify.findViewById(R.id.work_management_addchemotherapy_modify_title_right).performClick();
		Intent result = shadowOf(modify).getResultIntent();
		assertEquals("1", result.getStringExtra("id"));
		assertEquals("顺铂", result.getStringExtra("cName"));
		assertEquals("75", result.getStringExtra("cJiliang"));
		assertEquals("mg/㎡", result.getStringExtra("cUnit"));
		assertEquals("8, 1, 2, 3", result.getStringExtra("cTime"));
	}

	@Test
	public void editedDrugOpensWithItsDaysMarked() throws Exception {
		Map<String, Object> drug = new HashMap<String, Object>();
		drug.put("medichinenamech", "吉西他滨");
		drug.put("dosage", "1000");
		drug.put("dosageunit", "mg/㎡");
		drug.put("deliverytime", "1,8");
		modify = Robolectric.buildActivity(ModifyChemotherapy.class,
				new Intent().putExtra("id", "2").putExtra("idString", "0").putExtra("chemotherapy", (java.io.Serializable) drug)).setup().get();
		// The stored dose and unit are joined. deliverytime 1,8, written without a space, is read
		// into marked days, so TextView8 starts selected.
		assertEquals("1000mg/㎡", text(modify, R.id.work_management_addchemotherapy_modify_tv_two));
		assertEquals("第1, 8天", text(modify, R.id.work_management_addchemotherapy_modify_et_three));
		assertTrue(modify.findViewById(R.id.TextView8).isSelected());
		// Clicking a marked day unselects it, and the label drops to day 1.
		modify.findViewById(R.id.TextView8).performClick();
		assertEquals("第1天", text(modify, R.id.work_management_addchemotherapy_modify_et_three));
	}
}
