/*
 * Persists chat messages in the local talkmessage table and reads them back as Talkmessage
 * objects. A writable database is opened once in the constructor and used by every method. Each
 * query assigns the shared cursor field and closes it in a finally block. Save turns an insert
 * failure into false. The two queries print any error and return whatever rows were collected so
 * far, which may be an empty list.
 */
package com.example.doctor.dao.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.example.doctor.bean.Talkmessage;
import com.example.doctor.dao.TalkmessageDao;
import com.example.doctor.util.DBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理talkmessage表
 * 
 */
public class TalkmessageDaoImpl implements TalkmessageDao {
	private DBHelper dbHelper = null;
	private SQLiteDatabase database = null;
	/**
	 * Each query reassigns this cursor and closes it in that query's finally block.
	 */
	private Cursor cursor = null;

	public TalkmessageDaoImpl(Context ctx) {
		this.dbHelper = new DBHelper(ctx);
		this.database = this.dbHelper.getWritableDatabase();
	}

	/**
	 * 保存历史消息
	 * 
	 * @param bean
	 * 
	 */
	public boolean save(Talkmessage bean) {
		boolean flag = true;
		// Ten placeholders bind in column order, so the getter array must match the column list
		// one to one.
		String sql = "insert into talkmessage(me, username, questionid , name, message, messagetime, isread , messageidentify, messagetype , issend )values(?,?,?,?,?,?,?,?,?,?)";
		try {
			database.execSQL(sql, new String[] { bean.getMe(), bean.getUsername(), bean.getQuestionid(), bean.getName(),
					bean.getMessage(), bean.getMessagetime(), bean.getIsread(), bean.getMessageidentify(),
					bean.getMessagetype(), bean.getIssend() });
		} catch (SQLException e) {
			e.printStackTrace();
			flag = false;
		}
		return flag;
	}

	/**
	 * 查找患者问题的所有未读消息
	 * 
	 */
	public List<Talkmessage> findNoReadMSG(Talkmessage talkmessage) {
		// Unread rows are those whose isread is 0, limited to a single me and username pair.
		String sql = "select * from talkmessage where me=? and username=? and isread=0";
		List<Talkmessage> list = new ArrayList<Talkmessage>();
		Talkmessage talkmessage2;
		try {
			cursor = database.rawQuery(sql, new String[] { talkmessage.getMe(), talkmessage.getUsername() });
			while (cursor.moveToNext()) {
				talkmessage2 = new Talkmessage();
				// me, username and name are copied from the criteria object rather than read from
				// the row; the remaining fields come from the cursor.
				talkmessage2.setMe(talkmessage.getMe());
				talkmessage2.setUsername(talkmessage.getUsername());
				talkmessage2.setQuestionid(cursor.getString(cursor.getColumnIndex("questionid")));
				talkmessage2.setName(talkmessage.getName());
				talkmessage2.setMessage(cursor.getString(cursor.getColumnIndex("message")));
				talkmessage2.setMessagetime(cursor.getString(cursor.getColumnIndex("messagetime")));
				talkmessage2.setIsread(cursor.getString(cursor.getColumnIndex("isread")));
				talkmessage2.setMessageidentify(cursor.getString(cursor.getColumnIndex("messageidentify")));
				talkmessage2.setMessagetype(cursor.getString(cursor.getColumnIndex("messagetype")));
				list.add(talkmessage2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * 查找某个问题的消息(最多100条)
	 * 
	 */
	public List<Talkmessage> findMsgTopOne(Talkmessage talkmessage) {
		// At most 100 rows of the given question are returned; only getQuestionid of the argument
		// is used as a filter.
		String sql = "select * from talkmessage where questionid=? limit 100";
		List<Talkmessage> list = new ArrayList<Talkmessage>();
		Talkmessage talkmessage2;
		try {
			cursor = database.rawQuery(sql, new String[] { talkmessage.getQuestionid() });
			while (cursor.moveToNext()) {
				talkmessage2 = new Talkmessage();
				// Unlike findNoReadMSG, me, username and name are read from the row itself.
				talkmessage2.setMe(cursor.getString(cursor.getColumnIndex("me")));
				talkmessage2.setUsername(cursor.getString(cursor.getColumnIndex("username")));
				talkmessage2.setQuestionid(cursor.getString(cursor.getColumnIndex("questionid")));
				talkmessage2.setName(cursor.getString(cursor.getColumnIndex("name")));
				talkmessage2.setMessage(cursor.getString(cursor.getColumnIndex("message")));
				talkmessage2.setMessagetime(cursor.getString(cursor.getColumnIndex("messagetime")));
				talkmessage2.setIsread(cursor.getString(cursor.getColumnIndex("isread")));
				talkmessage2.setMessageidentify(cursor.getString(cursor.getColumnIndex("messageidentify")));
				talkmessage2.setMessagetype(cursor.getString(cursor.getColumnIndex("messagetype")));
				list.add(talkmessage2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

}
