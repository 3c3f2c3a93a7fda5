/*
 * Tests the older patient list MyPatients for a newly registered doctor. Two invited patients must
 * be grouped under their initial letters, and the search field filters by letter or by part of the
 * Chinese name. A helper turns the expandable list's adapter into one compact string, so each
 * state is checked with a single equality.
 */
package com.example.doctor;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.example.doctor.patient.PatientsTestSupport;
import com.jaldeno.doctor.R;

/** 旧的患者列表：按首字母分组列出新医生的患者，按字母或中文名搜索。 */
@RunWith(RobolectricTestRunner.class)
public class MyPatientsTest {

	/**
	 * The test sets this before any call to shown().
	 */
	private ExpandableListView list;

	/** 每组 “字母:姓名,姓名” ，组间以 “;” 分开 */
	private String shown() {
		// Idles the main looper first so pending filter results reach the list. A null adapter
		// yields the empty string, which the first wait treats as not yet loaded. For two groups q
		// and z with one patient each, the result has the form "q:name;z:name".
		ShadowLooper.idleMainLooper();
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		StringBuilder b = new StringBuilder();
		for (int g = 0; adapter != null && g < adapter.getGroupCount(); g++) {
			b.append(g == 0 ? "" : ";").append(((Map<?, ?>) adapter.getGroup(g)).get("grouptitle")).append(":");
			for (int c = 0; c < adapter.getChildrenCount(g); c++)
				b.append(c == 0 ? "" : ",").append(((Map<?, ?>) adapter.getChild(g, c)).get("childtitle"));
		}
		return b.toString();
	}

	@Test
	public void patientsAreListedUnderTheirLetterAndSearchedByLetterOrName() throws Exception {
		// A fresh phone number gives a doctor with no patients, so the list can hold only the two
		// invited here.
		String phone = Accounts.newPhone();
		Accounts.register(phone, "abc123");
		Accounts.signIn(phone, "abc123");
		PatientsTestSupport.invite("赵敏");
		PatientsTestSupport.invite("钱多多");
		MyPatients screen = Robolectric.buildActivity(MyPatients.class).setup().get();
		list = (ExpandableListView) screen.findViewById(R.id.elist);
		Accounts.until(() -> !shown().isEmpty());
		// Groups must come in letter order, and group 1 must be expanded.
		assertEquals("q:钱多多;z:赵敏", shown());
		assertEquals(true, list.isGroupExpanded(1));

		EditText search = (EditText) screen.findViewById(R.id.work_management_patientselect_title_two_autoCompleteTextView1);
		// A letter keeps only that group, a character of a name keeps the group holding that name,
		// and clearing the field restores both groups.
		search.setText("z");
		assertEquals("z:赵敏", shown());
		search.setText("多");
		assertEquals("q:钱多多", shown());
		search.setText("");
		assertEquals("q:钱多多;z:赵敏", shown());
	}
}
