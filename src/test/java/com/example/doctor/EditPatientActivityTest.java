/*
 * Adds a uniquely named patient group through EditPatientActivity and deletes it again. After each
 * step it checks the toast, the rows and the server's group list. row scans the layout's children
 * for the row whose title equals the name and returns null if there is none, which is how removal
 * is proven.
 */
package com.example.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.doctor.patient.PatientsTestSupport;
import com.jaldeno.doctor.R;

/** 旧的分组管理页（没有页面打开它）：直接在服务器上增删分组。 */
@RunWith(RobolectricTestRunner.class)
public class EditPatientActivityTest {

	/**
	 * Each child's title view must be a TextView, or the cast fails.
	 */
	private static View row(LinearLayout rows, String name) {
		for (int i = 0; i < rows.getChildCount(); i++)
			if (name.equals(((TextView) rows.getChildAt(i).findViewById(R.id.textView1_patient_item1)).getText().toString()))
				return rows.getChildAt(i);
		return null;
	}

	@Test
	public void groupIsAddedOnTheServerAndDeletedAgain() throws Exception {
		PatientsTestSupport.signIn("13700137000", "abc123");
		EditPatientActivity edit = Robolectric.buildActivity(EditPatientActivity.class,
				new Intent().putExtra("remember_token", AppClient.remember_token)).setup().get();
		LinearLayout rows = (LinearLayout) edit.findViewById(R.id.linearlayotu_editPatient);
		// A unique name keeps groups left over from earlier runs from matching.
		String name = PatientsTestSupport.unique("旧组");
		((EditText) edit.findViewById(R.id.editText1_editPatient)).setText(name);
		edit.findViewById(R.id.imageView1_editpatient_editPatient).performClick();
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		// The add request in the server log used https.
		Accounts.assertSentOverHttps("service.clinic.example/add_patient_group.json");
		assertTrue(PatientsTestSupport.serverHas("get_patient_groups.json", name));

		// The delete icon on the found row is clicked. A missing row would throw a
		// NullPointerException here.
		row(rows, name).findViewById(R.id.imageView1_patient_item1).performClick();
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(null, row(rows, name));
		assertFalse(PatientsTestSupport.serverHas("get_patient_groups.json", name));
	}
}
