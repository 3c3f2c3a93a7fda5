/*
 * Checks the two calculator screens on their own. Values are recomputed as fields are typed or the
 * sex button changes, and an empty result blocks confirming with a toast. Confirming sets the
 * result code and extras that the plan form reads, with id 1 for the body-surface page and id 2
 * for the clearance page.
 */
package com.example.doctor.workmanagement.chemotherapy;

import static com.example.doctor.workmanagement.WorkTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.EditText;

import com.example.doctor.util.CodeUtil;
import com.jaldeno.doctor.R;

/** 体表面积（男、女、儿童）与肌酐清除率（男、女）计算器。 */
@RunWith(RobolectricTestRunner.class)
public class CalculatorsTest {

	@Before
	public void setUp() throws Exception {
		signIn();
	}

	/**
	 * Replaces the whole field text; each assert after it shows the result label already
	 * recomputed.
	 */
	private void type(android.app.Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	@Test
	public void bodySurfaceForAManAWomanAndAChild() {
		CalcSurface calc = Robolectric.buildActivity(CalcSurface.class, new Intent().putExtra("weight", "52")).setup().get();
		calc.findViewById(R.id.work_management_addchemotherapy_surface_title_right).performClick();
		// Confirming with no height yet yields no surface, hence the toast. The weight field is
		// already prefilled from the weight extra.
		assertEquals("体表面积不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals("52", text(calc, R.id.work_management_addchemotherapy_surface_tv_four));

		type(calc, R.id.work_management_addchemotherapy_surface_tv_three, "160");
		// Male is the default sex: 0.9712 + 0.6604 − 0.0698 = 1.5618, rounded to three decimals.
		assertEquals("1.562", text(calc, R.id.work_management_addchemotherapy_surface_tv_one)); // 0.00607×160 + 0.0127×52 − 0.0698
		calc.findViewById(R.id.work_management_addchemotherapy_surface_tv_two_girl).performClick();
		// Switching sex recomputes with the kept height and weight: 0.9376 + 0.6552 − 0.0461 =
		// 1.5467.
		assertEquals("1.547", text(calc, R.id.work_management_addchemotherapy_surface_tv_one)); // 0.00586×160 + 0.0126×52 − 0.0461
		calc.findViewById(R.id.work_management_addchemotherapy_surface_tv_two_children).performClick();
		type(calc, R.id.work_management_addchemotherapy_surface_tv_three, "120");
		type(calc, R.id.work_management_addchemotherapy_surface_tv_four, "25");
		// 0.732 + 0.32 − 0.1529 = 0.8991. A decimal weight is accepted too: 26.5 gives 0.9183.
		assertEquals("0.899", text(calc, R.id.work_management_addchemotherapy_surface_tv_one)); // 0.0061×120 + 0.0128×25 − 0.1529
		type(calc, R.id.work_management_addchemotherapy_surface_tv_four, "26.5");
		assertEquals("0.918", text(calc, R.id.work_management_addchemotherapy_surface_tv_one)); // 0.0061×120 + 0.0128×26.5 − 0.1529
		type(calc, R.id.work_management_addchemotherapy_surface_tv_four, "");
		// An empty weight clears the result rather than computing with zero.
		assertEquals("", text(calc, R.id.work_management_addchemotherapy_surface_tv_one));
		type(calc, R.id.work_management_addchemotherapy_surface_tv_four, "25");

		calc.findViewById(R.id.work_management_addchemotherapy_surface_title_right).performClick();
		Intent result = shadowOf(calc).getResultIntent();
		// The result code is the request-code constant, and the extras carry the page id, the
		// shown surface, the weight and the chosen sex label.
		assertEquals((long) CodeUtil.request_code_calc, (long) shadowOf(calc).getResultCode());
		assertEquals("1", result.getStringExtra("id"));
		assertEquals("0.899", result.getStringExtra("surface"));
		assertEquals("25", result.getStringExtra("weight"));
		assertEquals("儿童", result.getStringExtra("gender"));
	}

	@Test
	public void creatinineClearanceForEachSex() {
		CalcClearance calc = Robolectric.buildActivity(CalcClearance.class, new Intent().putExtra("weight", "60")).setup().get();
		calc.findViewById(R.id.work_management_addchemotherapy_clearance_title_right).performClick();
		assertEquals("肌酐清除率不能为空", ShadowToast.getTextOfLatestToast());

		type(calc, R.id.work_management_addchemotherapy_clearance_tv_four, "40");
		type(calc, R.id.work_management_addchemotherapy_clearance_tv_five, "100");
		// Male default: 100 × 60 × 1.23 / 100 = 73.8, shown without a trailing zero. The female
		// factor then gives 73.8 × 0.85 = 62.73.
		assertEquals("73.8", text(calc, R.id.work_management_addchemotherapy_clearance_tv_one)); // (140−40)×60×1.23/100
		calc.findViewById(R.id.work_management_addchemotherapy_clearance_tv_two_girl).performClick();
		assertEquals("62.73", text(calc, R.id.work_management_addchemotherapy_clearance_tv_one)); // ×0.85

		calc.findViewById(R.id.work_management_addchemotherapy_clearance_title_right).performClick();
		assertEquals("2", shadowOf(calc).getResultIntent().getStringExtra("id"));
		assertEquals("62.73", shadowOf(calc).getResultIntent().getStringExtra("clearance"));
	}
}
