/*
 * Renders one patient row with ListViewPatientConsultationAdapter. The patient map carries a
 * "name" and a "username", and a second map ties that username to the patient's recent talks. The
 * row must show the name, the message and time of the last talk in the list, and the sum of the
 * unread counts.
 */
package com.example.doctor.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.doctor.bean.Talkrecently;
import com.example.doctor.util.MsgJsonUtil;
import com.jaldeno.doctor.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 咨询患者行：姓名、最后一条消息及时间、未读数之和。 */
@RunWith(RobolectricTestRunner.class)
public class ListViewPatientConsultationAdapterTest {

	/**
	 * Unread count, message and time are all set as strings, so a count that is not a number can
	 * be supplied.
	 */
	private static Talkrecently talk(String unread, String message, String time) {
		Talkrecently t = new Talkrecently();
		t.setNoreadnum(unread);
		t.setLastmessage(message);
		t.setLastmessagetime(time);
		return t;
	}

	@Test
	public void rowShowsTheLastMessageAndTheUnreadSum() {
		Activity context = Robolectric.buildActivity(Activity.class).setup().get();
		List<Map<String, Object>> patients = new ArrayList<Map<String, Object>>();
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("name", "赵敏");
		p.put("username", "13600000003");
		patients.add(p);
		ArrayList<Talkrecently> talks = new ArrayList<Talkrecently>();
		MsgJsonUtil json = new MsgJsonUtil();
		// Messages are stored as JSON built by MsgJsonUtil.getJson, and the row must show the text
		// taken out of that JSON.
		talks.add(talk("2", json.getJson("q-1", "医生您好", 1, "1"), "2026-03-01 09:00:00"));
		// The unread value "x" is not a number; the expected sum 5 = 2 + 3 shows that it is left
		// out of the count.
		talks.add(talk("x", json.getJson("q-1", "今天体温正常", 1, "1"), "2026-03-02 10:00:00"));
		talks.add(talk("3", json.getJson("q-1", "请按时复查", 1, "1"), "2026-03-03 11:00:00"));
		Map<String, ArrayList<Talkrecently>> consult = new HashMap<String, ArrayList<Talkrecently>>();
		// The key must equal the patient's "username" value, or the row finds no talks for that
		// patient.
		consult.put("13600000003", talks);
		View row = new ListViewPatientConsultationAdapter(context, patients, consult, R.layout.listitem_patient_consultation)
				.getView(0, null, new LinearLayout(context));
		assertEquals("赵敏", ((TextView) row.findViewById(R.id.listitem_patient_consultation_name)).getText().toString());
		// The last element of the list supplies both the message and the time shown.
		assertEquals("请按时复查", ((TextView) row.findViewById(R.id.listitem_patient_consultation_commment)).getText().toString());
		assertEquals("2026-03-03 11:00:00", ((TextView) row.findViewById(R.id.listitem_patient_consultation_time)).getText().toString());
		assertEquals("5", ((TextView) row.findViewById(R.id.listitem_patient_consultation_math)).getText().toString());
		// With a sum of 5, the unread badge is visible.
		assertEquals(View.VISIBLE, row.findViewById(R.id.listitem_patient_consultation_math).getVisibility());
	}
}
