/*
 * Stores and reads rows of the local SQLite question table through a writable database opened once
 * in the constructor. A failed insert becomes false. The lookup returns only the question text, or
 * null when no row matches or an error occurs.
 */
package com.example.doctor.dao.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.example.doctor.bean.Question;
import com.example.doctor.dao.QuestionDao;
import com.example.doctor.util.DBHelper;

public class QuestionDaoImpl implements QuestionDao {
	private DBHelper dbHelper = null;
	private SQLiteDatabase database = null;
	/**
	 * Each query assigns this cursor and closes it in its finally block.
	 */
	private Cursor cursor = null;
	public QuestionDaoImpl(Context ctx) {
		this.dbHelper = new DBHelper(ctx);
		this.database = this.dbHelper.getWritableDatabase();
	}

	/**
	 * 保存数据
	 * 
	 */
	public boolean save(Question bean) {
		boolean flag = true;
		String sql = "insert into question(me , username , name , questionid , question , questiontime , noreadnum , questionidentify , issend )values(?,?,?,?,?,?,?,?,?)";
		try {
			// Values bind positionally, so the getter order must match the column list of the
			// insert.
			database.execSQL(sql, new String[]{bean.getMe(),bean.getUsername(),bean.getName(),bean.getQuestionid(),bean.getQuestion(),bean.getQuestiontime(),bean.getNoreadnum(),bean.getQuestionidentify(),bean.getIssend()});
		} catch (SQLException e) {
			e.printStackTrace();
			flag = false;
		}
		return flag;
	}

	/**
	 * 查找
	 * 
	 */
	@Override
	public Question findQuestionid(String qId) {
		try {
			String sql = "select * from question where questionid=?";
			cursor = database.rawQuery(sql, new String[] { qId });
			Question question = new Question();
			// Only the first matching row is read, and only its question column is copied into the
			// result.
			if (cursor.moveToNext()) {
				question.setQuestion(cursor.getString(cursor.getColumnIndex("question")));
				return question;
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

}
