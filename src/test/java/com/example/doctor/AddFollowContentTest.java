/*
 * Opens AddFollowContent with a uid extra, clicks list position 2, and checks the result code, the
 * echoed uid and the chosen item's name.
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

/** 随访频率：选中的一项连同调用方给的 uid 交回。 */
@RunWith(RobolectricTestRunner.class)
public class AddFollowContentTest {

	@Test
	public void chosenFrequencyIsHandedBackWithTheCallersUid() {
		AddFollowContent content = Robolectric.buildActivity(AddFollowContent.class, new Intent().putExtra("uid", "1")).setup().get();
		((ListView) content.findViewById(R.id.add_follow_content_listView)).performItemClick(null, 2, 2);
		// Both sides are cast to long to pick the long overload of assertEquals. The expected
		// result code is request_code_follow, not RESULT_OK.
		assertEquals((long) CodeUtil.request_code_follow, (long) shadowOf(content).getResultCode());
		assertEquals("1", shadowOf(content).getResultIntent().getStringExtra("uid"));
		assertEquals("三个月一次", shadowOf(content).getResultIntent().getStringExtra("name"));
	}
}
