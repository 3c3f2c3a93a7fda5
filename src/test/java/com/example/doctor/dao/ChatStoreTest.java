/*
 * Saves one bean through each of four chat DAOs and reads it back through their finders. Each test
 * builds its DAO from the Robolectric application context, saves a bean and checks that save
 * returned true. Where a DAO can mark rows read or update them, the test does that too and checks
 * the change through a second finder. The unread, question-id and me-plus-username lookups are
 * each tried once.
 */
package com.example.doctor.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.example.doctor.bean.MsgSQLite;
import com.example.doctor.bean.Question;
import com.example.doctor.bean.Talkmessage;
import com.example.doctor.bean.Talkrecently;
import com.example.doctor.dao.impl.MsgSqliteDaoImpl;
import com.example.doctor.dao.impl.QuestionDaoImpl;
import com.example.doctor.dao.impl.TalkmessageDaoImpl;
import com.example.doctor.dao.impl.TalkrecentlyDaoImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The chat and message stores in myfav_jia.db, each storing a row and reading it back.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatStoreTest {
	/**
	 * Each test builds its DAO from this application context.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void colleagueMessageIsStoredUnreadThenMarkedRead() {
		MsgSqliteDaoImpl dao = new MsgSqliteDaoImpl(context);
		MsgSQLite msg = new MsgSQLite();
		msg.setme("doctor1");
		msg.setUsername("doctor2");
		msg.setName("李医生");
		msg.setMessage("明天会诊");
		msg.setMessagetype("0");
		msg.setMessagetime("2014-08-26 10:00:00");
		msg.setIsread("0");
		assertTrue(dao.save(msg));

		// The saved message doubles as the query, and its isread of 0 marks it unread.
		List<MsgSQLite> unread = dao.findAllNoReadMsg(msg);
		assertEquals(1, unread.size());
		assertEquals("明天会诊", unread.get(0).getMessage());
		// issend was never set on the bean but reads back as 1, so the DAO supplies that value.
		assertEquals("1", unread.get(0).getIssend());
		// update on the same message marks it read, after which the unread query returns nothing.
		assertTrue(dao.update(msg));
		assertEquals(0, dao.findAllNoReadMsg(msg).size());
	}

	@Test
	public void questionIsFoundById() {
		QuestionDaoImpl dao = new QuestionDaoImpl(context);
		Question question = new Question();
		question.setMe("doctor1");
		question.setUsername("patient1");
		question.setQuestionid("7");
		question.setQuestion("化疗后需要复查什么？");
		question.setNoreadnum("1");
		assertTrue(dao.save(question));
		// Looks the question up by its id string, 7, and gets back a single Question.
		assertEquals("化疗后需要复查什么？", dao.findQuestionid("7").getQuestion());
	}

	@Test
	public void talkMessageIsReadByQuestionAndAsUnread() {
		TalkmessageDaoImpl dao = new TalkmessageDaoImpl(context);
		Talkmessage message = new Talkmessage();
		message.setMe("doctor1");
		message.setUsername("patient1");
		message.setQuestionid("7");
		message.setName("王五");
		message.setMessage("您好");
		message.setMessagetime("2014-08-26 10:05:00");
		message.setIsread("0");
		message.setMessagetype("0");
		assertTrue(dao.save(message));

		// The unread finder takes the saved message itself as its query.
		assertEquals("您好", dao.findNoReadMSG(message).get(0).getMessage());
		// A query bean with only the question id set is enough for findMsgTopOne; one saved row
		// gives a one-item list.
		Talkmessage query = new Talkmessage();
		query.setQuestionid("7");
		List<Talkmessage> list = dao.findMsgTopOne(query);
		assertEquals(1, list.size());
		assertEquals("patient1", list.get(0).getUsername());
	}

	@Test
	public void recentTalkIsStoredUpdatedAndFound() {
		TalkrecentlyDaoImpl dao = new TalkrecentlyDaoImpl(context);
		Talkrecently talk = new Talkrecently();
		talk.setMe("doctor1");
		talk.setUsername("patient1");
		talk.setName("王五");
		talk.setLastmessage("您好");
		talk.setLastmessagetime("2014-08-26 10:05:00");
		talk.setNoreadnum("1");
		talk.setQuestionid("7");
		talk.setQuestion("化疗后需要复查什么？");
		assertTrue(dao.save(talk));
		// findQuestion only answers whether a row for question 7 exists.
		assertTrue(dao.findQuestion("7"));

		talk.setLastmessage("请按时复查");
		talk.setNoreadnum("2");
		// update rewrites the row for the same question, which findByQuestionid then returns with
		// the new text and count.
		assertTrue(dao.update(talk));
		Talkrecently read = dao.findByQuestionid(talk);
		assertEquals("请按时复查", read.getLastmessage());
		assertEquals("2", read.getNoreadnum());
		// updateNoRead sets the unread count for question 7 back to 0, which shows in doctor1's
		// list.
		dao.updateNoRead("7");
		assertEquals("0", dao.findTalkrecentlies("doctor1").get(0).getNoreadnum());
		// The lookup by the me and username pair finds the single row for doctor1 and patient1.
		assertEquals(1, dao.findTalkrecentliesByMeUsername("doctor1", "patient1").size());
	}
}
