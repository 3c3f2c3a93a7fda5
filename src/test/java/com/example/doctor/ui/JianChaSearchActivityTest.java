/*
 * The exam-item and drug search screens share view ids, so one helper drives both. It types pinyin
 * initials, clicks the close image, waits for any result, clicks the first row and returns the
 * result Intent. The exam search returns the name under jiancha with result code 120. The drug
 * search returns it under medical_name.
 */
package com.example.doctor.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.example.doctor.db.CopyDB;
import com.jaldeno.doctor.R;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 检查项目搜索与药品搜索：按拼音查本地字典，点结果行带回名称。 */
@RunWith(RobolectricTestRunner.class)
public class JianChaSearchActivityTest {

	private static Intent searchAndPickFirst(Activity a, String text) throws Exception {
		((EditText) a.findViewById(R.id.doctor_patient_search_search_edit)).setText(text);
		// The close image is clicked after the text is set, and results are awaited only after
		// this click.
		a.findViewById(R.id.doctor_patient_search_close_img).performClick();
		final ListView lv = (ListView) a.findViewById(R.id.doctor_patient_search_listView);
		RecordsTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Any non-empty result ends the wait. The expected name must therefore be the
				// first row.
				return lv.getAdapter().getCount() > 0;
			}
		});
		// The row view is built by the adapter rather than taken from the laid-out list.
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		return shadowOf(a).getResultIntent();
	}

	@Test
	public void examItemSearchReturnsThePickedName() throws Exception {
		new CopyDB(RuntimeEnvironment.getApplication());
		// The screen is opened with id 3 as an extra.
		JianChaSearchActivity a = Robolectric.buildActivity(JianChaSearchActivity.class, new Intent().putExtra("id", "3")).setup().get();
		assertEquals("血常规", searchAndPickFirst(a, "xcg").getStringExtra("jiancha"));
		assertEquals(120, shadowOf(a).getResultCode());
	}

	@Test
	public void drugSearchReturnsThePickedName() throws Exception {
		new CopyDB(RuntimeEnvironment.getApplication());
		MedicalSearchActivity a = Robolectric.buildActivity(MedicalSearchActivity.class).setup().get();
		assertEquals("当归", searchAndPickFirst(a, "dg").getStringExtra("medical_name"));
	}
}
