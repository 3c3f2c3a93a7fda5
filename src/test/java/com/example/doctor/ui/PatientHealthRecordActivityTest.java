/*
 * Signs in through HealthRecordTests and opens the health diary for the patient PATIENT_ID, then
 * waits for more than two list entries. It scans the rows between the first and last adapter
 * positions for the one containing the walk note. That row must show the intensity, duration and
 * remarks labels together with the value 弱.
 */
package com.example.doctor.ui;

import static com.example.doctor.healthrecord.HealthRecordTests.PATIENT_ID;
import static com.example.doctor.healthrecord.HealthRecordTests.find;
import static com.example.doctor.healthrecord.HealthRecordTests.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.example.doctor.bean.PatientBean;
import com.example.doctor.healthrecord.HealthRecordTests;
import com.jaldeno.doctor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 健康日记：患者的健康记录从服务器读出，每条按记录项显示中文名和值。 */
@RunWith(RobolectricTestRunner.class)
public class PatientHealthRecordActivityTest {

	@Test
	public void diaryShowsEachRecordWithItsLabelledValues() throws Exception {
		HealthRecordTests.signIn();
		PatientBean patient = new PatientBean();
		patient.setId((int) PATIENT_ID);
		Activity diary = Robolectric.buildActivity(PatientHealthRecordActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PatientHealthRecordActivity.class).putExtra("patientBean", patient)).setup().get();
		final ListView list = (ListView) diary.findViewById(R.id.patient_health_record_listview);
		// 服务器替身上赵敏有一条“运动”记录：强度弱、30 分钟、饭后散步
		assertTrue(waitFor(() -> list.getAdapter().getCount() > 2));
		View row = null;
		// Scans positions 1 to count - 2 and stops at the first row containing 饭后散步. Without a
		// match, row is left at the last scanned position and the checks run on it.
		for (int i = 1; i < list.getAdapter().getCount() - 1 && (row == null || find(row, "饭后散步") == null); i++) {
			row = list.getAdapter().getView(i, null, list);
		}
		// The labels include two trailing spaces, as the diary shows them.
		assertNotNull(find(row, "运动强度  "));
		assertNotNull(find(row, "弱"));
		assertNotNull(find(row, "运动时长  "));
		assertNotNull(find(row, "补充说明  "));
	}
}
