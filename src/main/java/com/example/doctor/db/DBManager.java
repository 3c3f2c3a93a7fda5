/*
 * Runs inserts, existence counts and filtered lookups on the tb_hospitals, tb_operations and
 * tb_blood tables through the util DBHelper, choosing the table by comparing a name string against
 * those three literals. A table name that matches none does nothing: insert returns 0, seletecount
 * returns -1 and selectusers returns an empty list. selectusers turns each result row into a map
 * from column name to a typed value.
 */
package com.example.doctor.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.example.doctor.util.DBHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DBManager {
	private DBHelper helper = null;
	/**
	 * Only chemotherapys assigns this field; the other methods use local cursors.
	 */
	private Cursor cursor;

	public DBManager(Context context) {
		helper = new DBHelper(context);
	}

	/**
	 * The table name reaches SQL only after matching a fixed literal; the result is the new row id
	 * from SQLiteDatabase.insert, -1 if the insert fails, or 0 when no table matches.
	 */
	public long insert(ContentValues values,  String names) {

		long id = 0;
		SQLiteDatabase database = helper.getWritableDatabase();
		if (names.equals("tb_hospitals")) {
			id = database.insert("tb_hospitals", null, values);
		}
		if (names.equals("tb_operations")) {
			id = database.insert("tb_operations", null, values);
		}
		if (names.equals("tb_blood")) {
			id = database.insert("tb_blood", null, values);
		}
		return id;
	}

	// 根据具体的表名还有名称判断数据库中是否存在该数据,如果大于0，即存在
	public int seletecount(String names,String name) {
		// Stays -1 when names matches no known table, so callers can tell an unknown table from a
		// count of 0.
		int l = -1;
		SQLiteDatabase database = helper.getReadableDatabase();
		Cursor cursor;

		if (names.equals("tb_hospitals")) {
			// Only a table name that equals a literal is concatenated into the SQL, while the
			// searched value is bound through the ? parameter.
			String sql = "SELECT  _id FROM " + names+" where  names= ?" ;

			cursor = database.rawQuery(sql, new String[] { String.valueOf(name) });
			Log.i("TAGs", sql.toString() + "sqlllllllllllll=============+count"
					+ cursor.getCount());
			// Counts every matching row, so duplicates of the same names value give a result above
			// 1.
			l =  cursor.getCount();
			cursor.close();

		}if (names.equals("tb_operations")) {
			String sql = "SELECT  _id FROM " + names+" where  names= ?" ;

			cursor = database.rawQuery(sql, new String[] { String.valueOf(name) });
			Log.i("TAGs", sql.toString() + "sqlllllllllllll=============+count"
					+ cursor.getCount());
			l =  cursor.getCount();
			cursor.close();

		}if (names.equals("tb_blood")) {
			String sql = "SELECT  _id FROM " + names+" where  names= ?" ;

			cursor = database.rawQuery(sql, new String[] { String.valueOf(name) });
			Log.i("TAGs", sql.toString() + "sqlllllllllllll=============+count"
					+ cursor.getCount());
			l =  cursor.getCount();
			cursor.close();

		}
		return l;
	}

	public List<Map<String, Object>> selectargs(String name) {

		SQLiteDatabase database = helper.getReadableDatabase();
		database.query("tb_hospitals", new String[] { "name" }, name
						+ "=?", new String[] {}, null, null, null, null);
		return null;

	}

	/**
	 * Rows are read only when cyte is null; any other value returns the empty list. pinyincode is
	 * a prefix match: "bj" becomes the pattern "bj%", which SQLite LIKE matches against pinyincode
	 * values starting with "bj", ignoring ASCII case.
	 */
	public List<Map<String, Object>> selectusers(String cyte, String names,
			String name, String pinyincode) {
		SQLiteDatabase database = helper.getReadableDatabase();

		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map;
		if (cyte == null) {
			Cursor cursor;
			if (names.equals("tb_hospitals")) {
				// Hospitals select every column, while the operations and blood branches select
				// only name, so their maps hold a single "name" key.
				String sql = "SELECT  * FROM " + names+" where  names= ?"+"  and pinyincode like ?";

				Log.i("TAPP", "=====+++++");
				Log.i("TAPP", sql);
				cursor = database.rawQuery(sql, new String[] { String.valueOf(name), pinyincode + "%" });
				String[] arrCols = cursor.getColumnNames();
				// An empty result skips the loop and leaves the list empty, not null.
				if (cursor.getCount() > 0) {
					while (cursor.moveToNext()) {
						map = new HashMap<String, Object>();

						for (int i = 0; i < arrCols.length; i++) {
							Object obj = null;
							// The type is read by position and the value by name; both refer to
							// the same column because arrCols comes from this cursor. A NULL
							// column matches no case, so its key is stored with a null value.
							int type = cursor.getType(i);
							switch (type) {
							case Cursor.FIELD_TYPE_INTEGER:
								obj = cursor.getInt(cursor
										.getColumnIndex(arrCols[i]));
								break;
							case Cursor.FIELD_TYPE_FLOAT:
								obj = cursor.getFloat(cursor
										.getColumnIndex(arrCols[i]));
								break;
							case Cursor.FIELD_TYPE_STRING:
								obj = cursor.getString(cursor
										.getColumnIndex(arrCols[i]));
								break;
							case Cursor.FIELD_TYPE_BLOB:
								obj = cursor.getBlob(cursor
										.getColumnIndex(arrCols[i]));
								break;
							}
							map.put(arrCols[i], obj);
						}
						list.add(map);
					}
				}

				// The cursor is closed after all rows are copied into maps; the database handle
				// stays open.
				cursor.close();
			} else if (names.equals("tb_operations")) {
				String sql = "SELECT  name FROM " + names+" where  names= ?"+"  and pinyincode like ?";
				Log.i("TAPP", "sql+SQL"+sql);
				cursor = database.rawQuery(sql, new String[] { String.valueOf(name), pinyincode + "%" });
				String[] arrCols = cursor.getColumnNames();
				if (cursor.getCount() > 0) {
					while (cursor.moveToNext()) {
						map = new HashMap<String, Object>();

						for (int i = 0; i < arrCols.length; i++) {
							Object obj = null;
							int type = cursor.getType(i);
							switch (type) {
							case Cursor.FIELD_TYPE_INTEGER:
								obj = cursor.getInt(cursor
										.getColumnIndex(arrCols[i]));
								break;
							case Cursor.FIELD_TYPE_FLOAT:
								obj = cursor.getFloat(cursor
										.getColumnIndex(arrCols[i]));
								break;
							case Cursor.FIELD_TYPE_STRING:
								obj = cursor.getString(cursor
										.getColumnIndex(arrCols[i]));
								break;
							case Cursor.FIELD_TYPE_BLOB:
								obj = cursor.getBlob(cursor
										.getColumnIndex(arrCols[i]));
								break;
							}
							map.put(arrCols[i], obj);
						}
						list.add(map);
					}
				}
				cursor.close();
			} else if (names.equals("tb_blood")) {
				String sql = "SELECT  name FROM " + names+" where  names= ?"+"  and pinyincode like ?";
				Log.i("TAPP", "sql+SQL"+sql);
				cursor = database.rawQuery(sql, new String[] { String.valueOf(name), pinyincode + "%" });
				String[] arrCols = cursor.getColumnNames();
				if (cursor.getCount() > 0) {
					while (cursor.moveToNext()) {
						map = new HashMap<String, Object>();

						for (int i = 0; i < arrCols.length; i++) {
							Object obj = null;
							int type = cursor.getType(i);
							switch (type) {
							case Cursor.FIELD_TYPE_INTEGER:
								obj = cursor.getInt(cursor
										.getColumnIndex(arrCols[i]));
								break;
							case Cursor.FIELD_TYPE_FLOAT:
								obj = cursor.getFloat(cursor
										.getColumnIndex(arrCols[i]));
								break;
							case Cursor.FIELD_TYPE_STRING:
								obj = cursor.getString(cursor
										.getColumnIndex(arrCols[i]));
								break;
							case Cursor.FIELD_TYPE_BLOB:
								obj = cursor.getBlob(cursor
										.getColumnIndex(arrCols[i]));
								break;
							}
							map.put(arrCols[i], obj);
						}
						list.add(map);
					}
				}
				cursor.close();
			}
		}

		return list;
	}
	public List<Map<String, Object>> chemotherapys() {
		SQLiteDatabase database = helper.getReadableDatabase();
		
		String sql = "select   *   from   tb_data_dic_chemotherapies";
		// The cursor is kept in the cursor field, not a local, so it stays reachable after the
		// method returns.
		cursor = database.rawQuery(sql, null);
		
		// Prints the cursor object's description, not its row contents.
		System.out.println(cursor.toString());
		
		return null;
		
	}
}
