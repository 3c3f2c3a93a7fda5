package com.example.doctor.dao.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.example.doctor.bean.MsgSQLite;
import com.example.doctor.dao.MsgSqliteDao;
import com.example.doctor.util.DBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理本地数据库操作(colleaguemessage表)
 * 
 */
public class MsgSqliteDaoImpl implements MsgSqliteDao {
	private DBHelper dbHelper = null;
	private SQLiteDatabase database = null;
	/**
	 * One cursor field is shared by every query on this instance.
	 */
	private Cursor cursor = null;

	public MsgSqliteDaoImpl(Context ctx) {

		this.dbHelper = new DBHelper(ctx);
		// The writable database is opened once here and used by every call.
		this.database = this.dbHelper.getWritableDatabase();
	}

	@Override
	public boolean save(MsgSQLite msgSQLite) {
		boolean flag = true;
		String sql = "insert into colleaguemessage(me,username,name,message,messagetype,messagetime,issend,isread) values(?,?,?,?,?,?,?,?)";
		try {
			// issend is always written as "1", whatever the bean holds.
			database.execSQL(sql,
					new String[] { msgSQLite.getme(), msgSQLite.getUsername(),
							msgSQLite.getName(), msgSQLite.getMessage(),
							msgSQLite.getMessagetype(),
							msgSQLite.getMessagetime(), "1",
							msgSQLite.getIsread() });
		} catch (SQLException e) {
			e.printStackTrace();
			flag = false;
		}
		return flag;
	}

	/**
	 * Unread means isread=0. The name column is not read back, and username comes from the query
	 * bean rather than the row.
	 */
	public List<MsgSQLite> findAllNoReadMsg(MsgSQLite msgSQLite) {
		String sql = "select * from colleaguemessage where username=? and isread=0";
		List<MsgSQLite> list = new ArrayList<MsgSQLite>();
		MsgSQLite msgSQLite2; 
		try {
			cursor = database.rawQuery(sql, new String[] {  msgSQLite.getUsername() });
			while (cursor.moveToNext()) {
				msgSQLite2 = new MsgSQLite();
				msgSQLite2.setme(cursor.getString(cursor.getColumnIndex("me")));
				msgSQLite2.setUsername(msgSQLite.getUsername());
				msgSQLite2.setMessage(cursor.getString(cursor.getColumnIndex("message")));
				msgSQLite2.setMessagetype(cursor.getString(cursor.getColumnIndex("messagetype")));
				msgSQLite2.setMessagetime(cursor.getString(cursor.getColumnIndex("messagetime")));
				msgSQLite2.setIssend(cursor.getString(cursor.getColumnIndex("issend")));
				msgSQLite2.setIsread(cursor.getString(cursor.getColumnIndex("isread")));
				list.add(msgSQLite2);
			}
		} catch (Exception e) {
			// On an error, the rows read before it are still returned.
			e.printStackTrace();
		}finally{
			cursor.close(); // 关闭游标
		}
		return list;
	}
	
	@Override
	public Boolean update(MsgSQLite msgSQLite) {
		boolean flag = true;
		// Marks every unread message for this me and username pair as read in one statement.
		String sql = "update colleaguemessage set isread=1 where me=? and username=? and isread=0";
		try {
			database.execSQL(sql, new String[]{msgSQLite.getme(),msgSQLite.getUsername()});
		} catch (SQLException e) {
			e.printStackTrace();
			flag = false;
		}
		return flag;
	}
}
