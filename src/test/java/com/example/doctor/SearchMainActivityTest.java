/*
 * Opens SearchMainActivity with the title "用药频次" (dosing frequency), which chooses the list it
 * shows. Tapping entry 1 must finish with result code request_code_pinyin and return "每日两次" (twice
 * daily) under "name".
 */
package com.example.doctor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.widget.ListView;

import com.example.doctor.util.CodeUtil;
import com.jaldeno.doctor.R;

/** 固定选项页：治疗修改页选用药频次。 */
@RunWith(RobolectricTestRunner.class)
public class SearchMainActivityTest {

	@Test
	public void titleChoosesTheListAndTheTappedEntryIsReturned() {
		SearchMainActivity search = Robolectric.buildActivity(SearchMainActivity.class,
				new Intent().putExtra("title", "用药频次").putExtra("names", "string")).setup().get();
		ListView list = (ListView) search.findViewById(R.id.listView1_search);
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
		// request_code_pinyin is a boxed Integer, so it is unboxed to make both sides of the
		// comparison plain ints.
		assertEquals(CodeUtil.request_code_pinyin.intValue(), shadowOf(search).getResultCode());
		assertEquals("每日两次", shadowOf(search).getResultIntent().getStringExtra("name"));
	}
}
