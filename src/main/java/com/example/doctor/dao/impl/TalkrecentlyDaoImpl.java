/*
 * Keeps one summary row per conversation question in the local talkrecently table, holding its
 * last message, time, type and unread count. The constructor opens a writable database that every
 * method uses. The writers (save, update, updateNoRead) return false when SQLite throws. The
 * readers assign the shared cursor field, copy each row into a Talkrecently, and close the cursor
 * in finally. update and findByQuestionid key on questionid. The list queries filter by me, by
 * username, or both, and return an empty list when nothing matches.
 */
package com.example.doctor.dao.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.example.doctor.bean.Talkrecently;
import com.example.doctor.dao.TalkrecentlyDao;
import com.example.doctor.util.DBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理talkrecently表
 * 
 */
public class TalkrecentlyDaoImpl implements TalkrecentlyDao {
	private DBHelper dbHelper = null;
	private SQLiteDatabase database = null;
	/**
	 * Holds the cursor of the query in progress; each reader overwrites it and then closes it.
	 */
	private Cursor cursor = null;

	/**
	 * Opening the database here means a Context is required, and a failure to open surfaces at
	 * construction rather than in the methods.
	 */
	public TalkrecentlyDaoImpl(Context ctx) {
		this.dbHelper = new DBHelper(ctx);
		this.database = this.dbHelper.getWritableDatabase();
	}

	/**
	 * 保存数据
	 * 
	 */
	public boolean save(Talkrecently bean) {
		boolean flag = true;
		// Eleven placeholders bind positionally, so the getter array must follow the same column
		// order. Whether a duplicate questionid is rejected depends on the table schema; if SQLite
		// throws, save returns false.
		String sql = "insert into talkrecently(me , username , name , lastmessage, lastmessagetime , noreadnum , lastmessagetype , messageidentify , questionid , issend , question )values(?,?,?,?,?,?,?,?,?,?,?)";
		try {
			database.execSQL(sql,
					new String[] { bean.getMe(), bean.getUsername(),
							bean.getName(), bean.getLastmessage(),
							bean.getLastmessagetime(), bean.getNoreadnum(),
							bean.getLastmessagetype(),
							bean.getMessageidentify(), bean.getQuestionid(),
							bean.getIssend(), bean.getQuestion() });
		} catch (SQLException e) {
			e.printStackTrace();
			flag = false;
		}
		return flag;
	}

	/**
	 * 查找患者问题列表信息
	 * 
	 */
	public List<Talkrecently> findTalkrecentlies(String me) {
		// Lists every summary owned by the given me value, in the order SQLite returns them. On
		// error, the rows read so far are returned.
		String sql = "select * from talkrecently where me=?";
		List<Talkrecently> list = new ArrayList<Talkrecently>();
		Talkrecently talkrecently;
		try {
			cursor = database.rawQuery(sql, new String[] { me });
			// Each row is copied field by field by column name. The same mapping repeats in
			// findByQuestionid and the other list queries, so a new column must be added to all of
			// them.
			while (cursor.moveToNext()) {
				talkrecently = new Talkrecently();
				talkrecently.setMe(cursor.getString(cursor
						.getColumnIndex("me")));
				talkrecently.setUsername(cursor.getString(cursor
						.getColumnIndex("username")));
				talkrecently.setName(cursor.getString(cursor
						.getColumnIndex("name")));
				talkrecently.setLastmessage(cursor.getString(cursor
						.getColumnIndex("lastmessage")));
				talkrecently.setLastmessagetime(cursor.getString(cursor
						.getColumnIndex("lastmessagetime")));
				talkrecently.setNoreadnum(cursor.getString(cursor
						.getColumnIndex("noreadnum")));
				talkrecently.setLastmessagetype(cursor.getString(cursor
						.getColumnIndex("lastmessagetype")));
				talkrecently.setMessageidentify(cursor.getString(cursor
						.getColumnIndex("messageidentify")));
				talkrecently.setQuestionid(cursor.getString(cursor
						.getColumnIndex("questionid")));
				talkrecently.setIssend(cursor.getString(cursor
						.getColumnIndex("issend")));
				talkrecently.setQuestion(cursor.getString(cursor
						.getColumnIndex("question")));
				list.add(talkrecently);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close(); // 關閉游標
		}
		return list;
	}

	/**
	 * 更新最后一条对话记录
	 * 
	 * @param bean
	 * 
	 */
	public boolean update(Talkrecently bean) {
		boolean flag = true;
		// Only the last-message fields and the unread count change; me, username, name,
		// messageidentify, issend and question keep their inserted values. Every row sharing the
		// questionid is updated, and finding no match is not an error.
		String sql = "update talkrecently set lastmessage=?,lastmessagetime=?,noreadnum=?,lastmessagetype=? where questionid=?";
		try {
			database.execSQL(
					sql,
					new String[] { bean.getLastmessage(),
							bean.getLastmessagetime(), bean.getNoreadnum(),
							bean.getLastmessagetype(), bean.getQuestionid() });
		} catch (SQLException e) {
			e.printStackTrace();
			flag = false;
		}
		return flag;
	}

	/**
	 * 某个问题的聊天记录信息
	 * 
	 */
	public Talkrecently findByQuestionid(Talkrecently talkrecently) {
		String sql = "select * from talkrecently where questionid=?";
		Talkrecently bean;
		try {
			cursor = database.rawQuery(sql,
					new String[] { talkrecently.getQuestionid() });
			// Only the first row for the question id is mapped. A null result means either no row
			// or a read error.
			if (cursor.moveToNext()) {
				bean = new Talkrecently();
				bean.setMe(cursor.getString(cursor.getColumnIndex("me")));
				bean.setUsername(cursor.getString(cursor
						.getColumnIndex("username")));
				bean.setName(cursor.getString(cursor.getColumnIndex("name")));
				bean.setLastmessage(cursor.getString(cursor
						.getColumnIndex("lastmessage")));
				bean.setLastmessagetime(cursor.getString(cursor
						.getColumnIndex("lastmessagetime")));
				bean.setNoreadnum(cursor.getString(cursor
						.getColumnIndex("noreadnum")));
				bean.setLastmessagetype(cursor.getString(cursor
						.getColumnIndex("lastmessagetype")));
				bean.setMessageidentify(cursor.getString(cursor
						.getColumnIndex("messageidentify")));
				bean.setQuestionid(cursor.getString(cursor
						.getColumnIndex("questionid")));
				bean.setIssend(cursor.getString(cursor.getColumnIndex("issend")));
				bean.setQuestion(cursor.getString(cursor
						.getColumnIndex("question")));
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Closes the cursor on both the found and the not-found paths before the method
			// returns.
			cursor.close(); // 關閉游標
		}
		return bean;
	}

	/**
	 * 未读数置零
	 * 
	 * @param qId
	 * 
	 */
	@Override
	public Boolean updateNoRead(String qId) {
		boolean flag = true;
		// Sets the count to 0 for every row of the question. It returns true even when no row
		// matches, because execSQL reports no row count.
		String sql = "update talkrecently set noreadnum=0 where questionid=?";
		try {
			database.execSQL(sql, new String[] { qId });
		} catch (SQLException e) {
			e.printStackTrace();
			flag = false;
		}
		return flag;
	}

	/**
	 * 判断数据表中有无该问题
	 * 
	 * @param quesid
	 * 
	 */
	public Boolean findQuestion(String quesid) {
		String sql = "select * from talkrecently where questionid=?";
		try {
			cursor = database.rawQuery(sql, new String[] { quesid });
			// True when at least one row has the question id; an SQLException is printed and
			// yields false.
			if (cursor.moveToNext()) {
				return true;
			} else {
				return false;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			cursor.close(); // 關閉游標
		}
		return false;
	}

	/**
	 * 查询某用户的对话记录
	 * 
	 * @param username
	 */
	public List<Talkrecently> findTalkrecentliesByUsername(String username) {
		// Same mapping as findTalkrecentlies, but filtered on username alone, so rows from
		// different me owners can appear together.
		String sql = "select * from talkrecently where username=?";
		List<Talkrecently> list = new ArrayList<Talkrecently>();
		Talkrecently talkrecently;
		try {
			cursor = database.rawQuery(sql, new String[] { username });
			while (cursor.moveToNext()) {
				talkrecently = new Talkrecently();
				talkrecently.setMe(cursor.getString(cursor
						.getColumnIndex("me")));
				talkrecently.setUsername(cursor.getString(cursor
						.getColumnIndex("username")));
				talkrecently.setName(cursor.getString(cursor
						.getColumnIndex("name")));
				talkrecently.setLastmessage(cursor.getString(cursor
						.getColumnIndex("lastmessage")));
				talkrecently.setLastmessagetime(cursor.getString(cursor
						.getColumnIndex("lastmessagetime")));
				talkrecently.setNoreadnum(cursor.getString(cursor
						.getColumnIndex("noreadnum")));
				talkrecently.setLastmessagetype(cursor.getString(cursor
						.getColumnIndex("lastmessagetype")));
				talkrecently.setMessageidentify(cursor.getString(cursor
						.getColumnIndex("messageidentify")));
				talkrecently.setQuestionid(cursor.getString(cursor
						.getColumnIndex("questionid")));
				talkrecently.setIssend(cursor.getString(cursor
						.getColumnIndex("issend")));
				talkrecently.setQuestion(cursor.getString(cursor
						.getColumnIndex("question")));
				list.add(talkrecently);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close(); // 關閉游標
		}
		return list;
	}

	public List<Talkrecently> findTalkrecentliesByMeUsername(String me,
			String username) {
		// Combines both filters, selecting one owner's summaries with a single user.
		String sql = "select * from talkrecently where me=? and username=?";
		List<Talkrecently> list = new ArrayList<Talkrecently>();
		Talkrecently talkrecently;
		try {
			cursor = database
					.rawQuery(sql, new String[] { me, username });
			while (cursor.moveToNext()) {
				talkrecently = new Talkrecently();
				talkrecently.setMe(cursor.getString(cursor
						.getColumnIndex("me")));
				talkrecently.setUsername(cursor.getString(cursor
						.getColumnIndex("username")));
				talkrecently.setName(cursor.getString(cursor
						.getColumnIndex("name")));
				talkrecently.setLastmessage(cursor.getString(cursor
						.getColumnIndex("lastmessage")));
				talkrecently.setLastmessagetime(cursor.getString(cursor
						.getColumnIndex("lastmessagetime")));
				talkrecently.setNoreadnum(cursor.getString(cursor
						.getColumnIndex("noreadnum")));
				talkrecently.setLastmessagetype(cursor.getString(cursor
						.getColumnIndex("lastmessagetype")));
				talkrecently.setMessageidentify(cursor.getString(cursor
						.getColumnIndex("messageidentify")));
				talkrecently.setQuestionid(cursor.getString(cursor
						.getColumnIndex("questionid")));
				talkrecently.setIssend(cursor.getString(cursor
						.getColumnIndex("issend")));
				talkrecently.setQuestion(cursor.getString(cursor
						.getColumnIndex("question")));
				list.add(talkrecently);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close(); // 關閉游標
		}
		return list;
	}
}
