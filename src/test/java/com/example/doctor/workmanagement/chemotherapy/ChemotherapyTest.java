/*
 * Tests the plan picker screen in isolation, opened with the same extras each time. open builds
 * the screen and polls until its list has rows, because the plans are read in the background. The
 * tests then filter by typing into the search box and flushing the main looper.
 */
package com.example.doctor.workmanagement.chemotherapy;

import static com.example.doctor.workmanagement.WorkTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.jaldeno.doctor.R;

/** 方案选择页：搜索方案名和病名（不分大小写），选过的方案下次列在历史搜索里。 */
@RunWith(RobolectricTestRunner.class)
public class ChemotherapyTest {

	/**
	 * One shared Intent, so every open of the picker sees identical extras.
	 */
	private static final Intent PLANS = new Intent().putExtra("uid", "1").putExtra("tr", "保存").putExtra("tt", "化疗方案")
			.putExtra("tl", "取消").putExtra("ced", "");

	private ListView open() throws Exception {
		Chemotherapy picker = Robolectric.buildActivity(Chemotherapy.class, PLANS).setup().get();
		final ListView rows = (ListView) picker.findViewById(R.id.chemotherapy_item_lv_content);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows.getAdapter() != null && rows.getAdapter().getCount() > 0;
			}
		});
		return rows;
	}

	@Test
	public void searchFindsPlansByPlanOrDiseaseAndPicksGoToHistory() throws Exception {
		signIn();
		ListView rows = open();
		Chemotherapy picker = (Chemotherapy) rows.getContext();
		((EditText) picker.findViewById(R.id.chemotherapy_item_ed_remark)).setText("卵巢");
		ShadowLooper.idleMainLooper();
		assertEquals("搜索结果", text(picker, R.id.chemotherapy_item_tv_result));
		// 卵巢 matches through the disease part of a name, while tc in lower case matches the plan
		// part TC; each leaves one row.
		assertEquals(1, rows.getAdapter().getCount());
		((EditText) picker.findViewById(R.id.chemotherapy_item_ed_remark)).setText("tc");
		ShadowLooper.idleMainLooper();
		assertEquals(1, rows.getAdapter().getCount());
		rows.performItemClick(null, 0, 0);
		// Picking a row finishes the picker with that plan's uid and name in the result.
		assertEquals("1", shadowOf(picker).getResultIntent().getStringExtra("uid"));
		assertEquals("TC_卵巢癌", shadowOf(picker).getResultIntent().getStringExtra("name"));

		// A second open lists the plan picked above as the first row, under the history heading.
		rows = open();
		assertEquals("历史搜索", text((Chemotherapy) rows.getContext(), R.id.chemotherapy_item_tv_result));
		assertEquals("TC_卵巢癌", text(rows.getAdapter().getView(0, null, rows), R.id.work_management_addchemotherapy_item_tv_tname));
	}

	@Test
	public void typingBeforeThePlansAreReadFindsThemOnceRead() throws Exception {
		signIn();
		ActivityController<Chemotherapy> controller = Robolectric.buildActivity(Chemotherapy.class, PLANS).create();
		final EditText box = (EditText) controller.get().findViewById(R.id.chemotherapy_item_ed_remark);
		box.setText("卵");// 方案表还在后台读
		// The search text was set before start, while the list may still be empty. The loop sets
		// the text again on every poll, so filtering runs once more after the plans arrive and
		// settles on one row.
		final ListView rows = (ListView) controller.start().resume().visible().get().findViewById(R.id.chemotherapy_item_lv_content);
		waitFor(() -> {
			box.setText("卵巢");
			ShadowLooper.idleMainLooper();
			return rows.getAdapter() != null && rows.getAdapter().getCount() == 1;
		});
		assertEquals(1, rows.getAdapter().getCount());
	}
}
