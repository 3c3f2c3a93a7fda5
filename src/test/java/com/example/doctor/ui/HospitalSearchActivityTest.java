/*
 * Constructs CopyDB, opens the hospital search screen, types part of a name and waits until
 * exactly one hospital is listed. Clicking that row must set result code request_code_hospital_id
 * and return the full hospital name under hospital_name.
 */
package com.example.doctor.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.example.doctor.db.CopyDB;
import com.example.doctor.patient.PatientsTestSupport;
import com.example.doctor.util.CodeUtil;
import com.jaldeno.doctor.R;

/** 医院选择页：按名称或拼音搜索并选一家医院。 */
@RunWith(RobolectricTestRunner.class)
public class HospitalSearchActivityTest {

	@Test
	public void typedNameFindsTheHospitalThatIsReturned() throws Exception {
		new CopyDB(RuntimeEnvironment.getApplication());
		HospitalSearchActivity search = Robolectric.buildActivity(HospitalSearchActivity.class,
				new Intent().putExtra("titles", "医院")).setup().get();
		final ListView list = (ListView) search.findViewById(R.id.doctor_patient_search_listView);
		((EditText) search.findViewById(R.id.doctor_patient_search_search_edit)).setText("协和");
		PatientsTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Requires exactly one match. A broader result keeps the wait going until it
				// fails.
				return list.getAdapter().getCount() == 1;
			}
		});
		// Passes a freshly built row view for position 0 as the clicked view.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		// intValue unboxes the Integer constant, so the int overload of assertEquals is used.
		assertEquals(CodeUtil.request_code_hospital_id.intValue(), shadowOf(search).getResultCode());
		assertEquals("北京协和医院", shadowOf(search).getResultIntent().getStringExtra("hospital_name"));
	}
}
