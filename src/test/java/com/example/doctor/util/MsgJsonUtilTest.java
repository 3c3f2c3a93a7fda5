/*
 * Round-trips a message through MsgJsonUtil. getJson packs an identifier, the content, a type and
 * a question id into one string, and each putJson getter reads one field back from it.
 */
package com.example.doctor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MsgJsonUtilTest {

	@Test
	public void messageJsonReadsBackWhatWasBuilt() {
		MsgJsonUtil util = new MsgJsonUtil();
		String content = "患者今天体温正常，请按时复查。Long enough text to make Base64 wrap its lines at seventy-six characters.";
		String json = util.getJson("q-7", content, 2, "42");
		// No newline may remain even for long content. The type goes in as the int 2 and comes
		// back as the string 2.
		assertFalse(json.contains("\n"));
		assertEquals(content, util.putJsonmsg(json));
		assertEquals("42", util.putJsonquesionID(json));
		assertEquals("2", util.putJsonDescType(json));
		assertEquals("q-7", util.putJosnQuestionIdentify(json));
		// Only the timestamp's length is checked, because its value depends on the clock.
		assertEquals(19, util.putJsonContentTime(json).length());
	}
}
