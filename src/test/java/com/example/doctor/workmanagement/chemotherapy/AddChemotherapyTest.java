/*
 * Exercises the chemotherapy plan form by walking its sub-screens the way a user would: the plan
 * picker, the body-surface and creatinine-clearance calculators, and the preview. Each sub-screen
 * is built from the Intent the form started, filled in, and its result handed back through
 * ChemoSteps, so for each step next comes before back. One test checks the order of the
 * required-field messages. The other checks that the calculator results, gender, weight, course
 * count and remaining drugs all reach the preview's Intent and its dose column.
 */
package com.example.doctor.workmanagement.chemotherapy;

import static com.example.doctor.workmanagement.WorkTestSupport.*;
import static com.example.doctor.workmanagement.chemotherapy.ChemoSteps.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.example.doctor.localization.entity.Patient;
import com.jaldeno.doctor.R;

/** 化疗方案：选方案（搜索）、载入药物、两个计算器、删除药物、必填项、去预览。 */
@RunWith(RobolectricTestRunner.class)
public class AddChemotherapyTest {

	/**
	 * Form under test and its drug list, rebuilt before every test for an unsaved patient with id
	 * 7.
	 */
	private AddChemotherapy add;
	private ListView drugs;

	@Before
	public void setUp() throws Exception {
		signIn();
		Patient patient = new Patient();
		patient.setId(7L);
		add = Robolectric.buildActivity(AddChemotherapy.class, new Intent().putExtra("Patient", patient).putExtra("title", "选择患者")).setup().get();
		drugs = (ListView) add.findViewById(R.id.work_management_addchemotherapy_lv_content);
	}

	/** 方案行 → 选择页里搜索 query，点第一行 */
	private void choosePlan(String query, final int drugCount) throws Exception {
		touch(add.findViewById(R.id.work_management_addchemotherapy_ll_two));
		final Chemotherapy picker = next(add, Chemotherapy.class);
		final ListView rows = (ListView) picker.findViewById(R.id.chemotherapy_item_lv_content);
		// The picker reads its plans in the background, so filtering is only meaningful once its
		// three rows are listed.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows.getAdapter() != null && rows.getAdapter().getCount() == 3;
			}
		});
		((EditText) picker.findViewById(R.id.chemotherapy_item_ed_remark)).setText(query);
		ShadowLooper.idleMainLooper();
		// A negative drugCount picks the custom-plan entry instead of a row. Otherwise the query
		// must narrow the list to exactly one row, which is picked.
		if (drugCount < 0) {
			picker.findViewById(R.id.chemotherapy_item_lv_content_custom_tv_tname).performClick();
		} else {
			assertEquals(1, rows.getAdapter().getCount());
			rows.performItemClick(null, 0, 0);
		}
		back(add, picker);
		// Handing the pick back makes the form load the plan's drugs. The wait ends when the list
		// holds drugCount rows, or none for the custom plan, since Math.max turns -1 into 0.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return drugs.getAdapter() != null && drugs.getAdapter().getCount() == Math.max(drugCount, 0);
			}
		});
	}

	private void preview() {
		add.findViewById(R.id.work_management_addchemotherapy_title_right).performClick();
	}

	@Test
	public void requiredFieldsAreCheckedInOrder() throws Exception {
		// Each preview click reports only the first missing field, in the order plan name, drugs,
		// administration cycle, then course count. The gp plan fills the cycle with 21, which is
		// why that field is blanked below.
		preview();
		assertEquals("方案名称是必填项", ShadowToast.getTextOfLatestToast());
		choosePlan("自拟方案", -1);
		preview();
		assertEquals("请添加药物", ShadowToast.getTextOfLatestToast());

		choosePlan("gp", 2);
		((EditText) add.findViewById(R.id.work_management_addchemotherapy_et_three)).setText("");
		preview();
		assertEquals("给药周期是必填项", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.work_management_addchemotherapy_et_three)).setText("21");
		preview();
		assertEquals("疗程周期个数是必填项", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void planWithItsDrugsAndBothCalculatorsGoesToPreview() throws Exception {
		choosePlan("gp", 2);
		assertEquals("GP_非小细胞肺癌", text(add, R.id.work_management_addchemotherapy_tv_two));
		assertEquals("21", text(add, R.id.work_management_addchemotherapy_et_three));
		((EditText) add.findViewById(R.id.work_management_addchemotherapy_et_four)).setText("4");

		touch(add.findViewById(R.id.work_management_addchemotherapy_ll_five));
		CalcSurface surface = next(add, CalcSurface.class);
		((EditText) surface.findViewById(R.id.work_management_addchemotherapy_surface_tv_three)).setText("170");
		((EditText) surface.findViewById(R.id.work_management_addchemotherapy_surface_tv_four)).setText("65");
		surface.findViewById(R.id.work_management_addchemotherapy_surface_title_right).performClick();
		back(add, surface);
		// Male formula with height 170 and weight 65: 0.00607×170 + 0.0127×65 − 0.0698 = 1.7876,
		// shown to three decimals as 1.788.
		assertEquals("1.788", text(add, R.id.work_management_addchemotherapy_tv_five));

		touch(add.findViewById(R.id.work_management_addchemotherapy_ll_six));
		CalcClearance clearance = next(add, CalcClearance.class);
		// The clearance page opens with the weight typed on the surface page.
		assertEquals("65", text(clearance, R.id.work_management_addchemotherapy_clearance_tv_three));
		((EditText) clearance.findViewById(R.id.work_management_addchemotherapy_clearance_tv_four)).setText("40");
		((EditText) clearance.findViewById(R.id.work_management_addchemotherapy_clearance_tv_five)).setText("100");
		clearance.findViewById(R.id.work_management_addchemotherapy_clearance_title_right).performClick();
		back(add, clearance);
		// For age 40, creatinine 100 and weight 65, a male gets (140 − 40) × 65 × 1.23 / 100 =
		// 79.95.
		assertEquals("79.95", text(add, R.id.work_management_addchemotherapy_tv_six));

		// 长按删除第二个药（顺铂）
		drugs.getOnItemLongClickListener().onItemLongClick(drugs, null, 1, 1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(1, drugs.getAdapter().getCount());

		preview();
		// peek leaves the started Intent queued, so next can read it again below to build the
		// preview.
		Intent intent = shadowOf(add).peekNextStartedActivityForResult().intent;
		assertEquals("1.788", intent.getStringExtra("surface"));
		assertEquals("79.95", intent.getStringExtra("clearance"));
		assertEquals("65", intent.getStringExtra("weight"));
		assertEquals("男", intent.getStringExtra("gender"));
		// day carries the course count typed into et_four.
		assertEquals("4", intent.getStringExtra("day"));
		List<?> sent = (List<?>) intent.getSerializableExtra("chemotherapys");
		assertEquals("吉西他滨", ((Map<?, ?>) sent.get(0)).get("medichinenamech"));
		Preview preview = next(add, Preview.class);
		ListView rows = (ListView) preview.findViewById(R.id.work_management_preview_lv_content);
		// The first row's final dose is its per-㎡ dose scaled by the 1.788 surface.
		assertEquals("1788mg", text(rows.getAdapter().getView(0, null, rows), R.id.work_management_chemotherapys_item_tv_name1));
	}
}
