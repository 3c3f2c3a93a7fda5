/*
 * Robolectric test of the TongYongEdit screen, opened with "uid" email and labels taken from the
 * intent extras, with "tt" shown as the field title. An address without "@" gets an error toast
 * and leaves the screen open. After a valid address is typed, the left title button finishes the
 * screen with a result that carries the uid and the typed text as "name".
 */
package com.example.doctor.workmanagement.ui.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.jaldeno.doctor.R;

/** 通用单行编辑：标题按钮返回所填内容；邮箱一栏要求正确的地址。 */
@RunWith(RobolectricTestRunner.class)
public class TongYongEditTest {

	@Test
	public void emailFieldMustHoldAnAddressBeforeItIsHandedBack() {
		Intent intent = new Intent().putExtra("uid", "email").putExtra("tr", "保存").putExtra("tt", "邮箱").putExtra("tl", "取消")
				.putExtra("ced", "").putExtra("trm", "请输入邮箱");
		TongYongEdit edit = Robolectric.buildActivity(TongYongEdit.class, intent).setup().get();
		assertEquals("邮箱", ((TextView) edit.findViewById(R.id.tongyong_edit_tv_tname)).getText().toString());
		EditText field = (EditText) edit.findViewById(R.id.tongyong_edit_ed_remark);
		field.setText("doctor.example");
		// The right title button checks the address; "doctor.example" fails, so the screen is not
		// finishing.
		edit.findViewById(R.id.tongyong_edit_title_right).performClick();
		assertEquals("请输入一个正确的邮箱地址", ShadowToast.getTextOfLatestToast());
		assertFalse(edit.isFinishing());

		field.setText("doctor@clinic.example");
		edit.findViewById(R.id.tongyong_edit_title_left).performClick();
		assertTrue(edit.isFinishing());
		assertEquals("email", shadowOf(edit).getResultIntent().getStringExtra("uid"));
		assertEquals("doctor@clinic.example", shadowOf(edit).getResultIntent().getStringExtra("name"));
	}
}
