/*
 * Checks that the work type screen, launched with the patient under the lowercase key patient,
 * passes it on under the key Patient that the target screens read. Each button's intent is taken
 * from the activity's start queue. For the chemotherapy screen the test also runs setup on the
 * target, so a failure while that screen reads the patient fails the test.
 */
package com.example.doctor.workmanagement;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;

import com.example.doctor.localization.entity.Patient;
import com.example.doctor.workmanagement.chemotherapy.AddChemotherapy;
import com.example.doctor.workmanagement.follow.AddFollow;
import com.jaldeno.doctor.R;

/** 为一位患者选工作类型：每个按钮把患者按目标页读的 "Patient" 交过去。 */
@RunWith(RobolectricTestRunner.class)
public class WorkManagementWorkSelectTest {

	@Test
	public void eachButtonHandsThePatientOnAsTheTargetReadsIt() throws Exception {
		WorkTestSupport.signIn();
		Patient patient = new Patient();
		patient.setId(42L);
		WorkManagementWorkSelect select = Robolectric.buildActivity(WorkManagementWorkSelect.class, new Intent().putExtra("patient", patient))
				.setup().get();
		select.findViewById(R.id.work_management_workselect_content_bt_follow).performClick();
		Intent follow = shadowOf(select).getNextStartedActivity();
		assertEquals(AddFollow.class.getName(), follow.getComponent().getClassName());
		// The id arrives as a Long and is compared through longValue.
		assertEquals(42L, ((Patient) follow.getSerializableExtra("Patient")).getId().longValue());

		select.findViewById(R.id.work_management_workselect_content_bt_hualiao).performClick();
		Intent chemo = shadowOf(select).getNextStartedActivity();
		assertEquals(AddChemotherapy.class.getName(), chemo.getComponent().getClassName());
		// 化疗页开始时就读患者 id
		Robolectric.buildActivity(AddChemotherapy.class, chemo).setup();
	}
}
