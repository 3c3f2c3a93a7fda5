/*
 * Opens AddWork for patient 22 and checks which add screen each entry of its expandable list
 * opens. Clicks use flat positions, so opening a group moves the position of every row after it;
 * the test closes group 6 again before clicking on. Some screens get the PatientBean back under
 * patientBean, while the follow-up screen gets a Patient with the same id. A RESULT_OK coming back
 * must finish AddWork.
 */
package com.example.doctor.addwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListView;

import com.example.doctor.bean.PatientBean;
import com.example.doctor.localization.entity.Patient;
import com.example.doctor.ui.PatientExamAddActivity;
import com.example.doctor.workmanagement.follow.AddFollow;
import com.jaldeno.doctor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AddWorkTest {

	@Test
	public void tappingAKindOpensItsAddScreenForThePatient() {
		PatientBean patient = new PatientBean();
		patient.setId(22);
		AddWork a = Robolectric.buildActivity(AddWork.class,
				new Intent(RuntimeEnvironment.getApplication(), AddWork.class).putExtra("patientBean", patient)).setup().get();
		ExpandableListView list = (ExpandableListView) a.findViewById(R.id.aaa_main_expandableListView1);
		// Eleven kinds are listed, one group each.
		assertEquals(11, list.getExpandableListAdapter().getGroupCount());
		// 病史和治疗没有新增界面：点了什么也不打开
		list.performItemClick(null, 5, 5); // 病史
		// Clicking this group opens it, so flat position 7 is then its first child and not the
		// next group.
		list.performItemClick(null, 6, 6); // 治疗，展开七行
		list.performItemClick(null, 7, 7); // 手术
		assertNull(shadowOf(a).getNextStartedActivity());
		// Closing the group again puts the group at flat position 8 back where the next click
		// expects it.
		list.collapseGroup(6);

		list.performItemClick(null, 8, 8); // 检验病理
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(PatientExamAddActivity.class.getName(), next.getComponent().getClassName());
		// The exam screen gets the same PatientBean, id 22.
		assertEquals(Integer.valueOf(22), ((PatientBean) next.getSerializableExtra("patientBean")).getId());
		list.performItemClick(null, 1, 1); // 随访
		Intent follow = shadowOf(a).getNextStartedActivity();
		assertEquals(AddFollow.class.getName(), follow.getComponent().getClassName());
		// The follow-up screen gets a Patient instead, whose Long id carries the same 22.
		assertEquals(Long.valueOf(22), ((Patient) follow.getSerializableExtra("Patient")).getId());

		// A RESULT_OK delivered for the exam screen's intent must make AddWork finish.
		shadowOf(a).receiveResult(next, android.app.Activity.RESULT_OK, null);
		assertEquals(true, a.isFinishing());
	}
}
