/*
 * Signs in with MeTestSupport's account, opens the profile form with the token extra, checks two
 * pre-filled fields, edits the expertise and saves. The nanoTime suffix makes the value differ
 * from every earlier run, so the server check passes only if this save arrived. The name is read
 * back to confirm that an unedited field survives the save.
 */
package com.example.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.EditText;

import com.jaldeno.doctor.R;

/** 完整的个人资料表单（没有界面启动它，按它读的 remembertoken 启动），访问服务器替身。 */
@RunWith(RobolectricTestRunner.class)
public class DoctorMySelfXiuGaiMainActivityTest {

	@Test
	public void formShowsTheProfileAndSavesTheEdits() throws Exception {
		Accounts.signIn(MeTestSupport.DOCTOR, MeTestSupport.PASSWORD);
		DoctorMySelfXiuGaiMainActivity form = Robolectric.buildActivity(DoctorMySelfXiuGaiMainActivity.class,
				new Intent().putExtra("remembertoken", AppClient.remember_token)).setup().get();
		assertEquals("李医生", ((EditText) form.findViewById(R.id.editText1_xiu_gai)).getText().toString());
		assertEquals("13700137000", ((EditText) form.findViewById(R.id.editText3_xiu_gai)).getText().toString());
		String expertise = "食管癌手术 " + System.nanoTime();
		((EditText) form.findViewById(R.id.editText9_xiu_gai)).setText(expertise);
		form.findViewById(R.id.button1_xiu_gai).performClick();
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// A successful save finishes the form.
		assertTrue(form.isFinishing());
		// The save request in the server log used https.
		Accounts.assertSentOverHttps("service.clinic.example/modify_doc_info.json");
		assertEquals(expertise, MeTestSupport.doctor().getString("expertise"));
		assertEquals("李医生", MeTestSupport.doctor().getString("name"));
	}
}
