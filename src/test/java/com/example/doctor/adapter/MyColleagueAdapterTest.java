/*
 * Builds rows through MyColleagueAdapter and checks the text each row shows. Two colleagues are
 * maps of name, username and photo path, and their messages sit in a second map keyed by the same
 * username, which is how a row finds its talk. Each row is checked for the last message, its time
 * and the message count, and a message of type 1 must show the summary label in place of its text.
 */
package com.example.doctor.adapter;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.view.View;
import android.widget.TextView;

import com.example.doctor.bean.MyMessage;
import com.example.doctor.util.MsgJsonUtil;
import com.jaldeno.doctor.R;

/** 同事列表的行（没有界面用它）：名字、最后一条消息和时间、消息条数。 */
@RunWith(RobolectricTestRunner.class)
public class MyColleagueAdapterTest {

	/**
	 * The body is the JSON that MsgJsonUtil builds from the text and type, so the adapter reads
	 * these messages the same way it reads real ones.
	 */
	private static MyMessage message(String text, int descType, String time) {
		MyMessage m = new MyMessage();
		m.setMessage(new MsgJsonUtil().getJson("q1", text, descType, "1"));
		m.setTime(time);
		return m;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void rowShowsTheLastMessageAndTheCountOrTheSummaryLabel() {
		List<Map<String, Object>> colleagues = new ArrayList<Map<String, Object>>();
		for (String user : new String[] { "13800138000", "13700137000" }) {
			Map<String, Object> c = new HashMap<String, Object>();
			// The name is 医生 plus the last four digits, so 13800138000 gives 医生8000, as the first
			// row's check expects.
			c.put("name", "医生" + user.substring(7));
			c.put("username", user);
			c.put("photo_thumb_path", "");
			colleagues.add(c);
		}
		Map<String, ArrayList<MyMessage>> talks = new HashMap<String, ArrayList<MyMessage>>();
		talks.put("13800138000", new ArrayList<MyMessage>());
		talks.get("13800138000").add(message("你好", 0, "09:00"));
		talks.get("13800138000").add(message("明天会诊", 0, "09:30"));
		talks.put("13700137000", new ArrayList<MyMessage>());
		talks.get("13700137000").add(message("病历", 1, "10:00"));
		MyColleagueAdapter adapter = new MyColleagueAdapter(RuntimeEnvironment.getApplication(), colleagues, talks);
		// A null convertView makes the adapter inflate a new row.
		View first = adapter.getView(0, null, null);
		assertEquals("医生8000", text(first, R.id.textView1));
		assertEquals("明天会诊", text(first, R.id.textView2));
		assertEquals("09:30", text(first, R.id.textView3));
		// The count is the size of the colleague's message list, two for the first user.
		assertEquals("2", text(first, R.id.listitem_mycolleague_consultation_math));
		// The first row goes back in as the convertView, so a recycled row must be refilled with
		// the second colleague's data.
		View second = adapter.getView(1, first, null);
		assertEquals("【病历摘要】", text(second, R.id.textView2));
		assertEquals("1", text(second, R.id.listitem_mycolleague_consultation_math));
	}
}
