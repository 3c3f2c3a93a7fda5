/*
 * Wraps DBHelper with queries on three tables, tb_hospitals, tb_operations and tb_blood: inserting
 * rows, counting rows whose names column matches, and fetching rows filtered by names and a pinyin
 * prefix. Each method picks the table by comparing its names argument to those three strings, and
 * an unrecognised name skips the database and yields the method's default result. Databases come
 * from the helper on each call and are not closed here, while the counting and fetching methods
 * close their cursors before returning.
 */
package com.example.doctor.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DBManager {

	private DBHelper helper = null;

	public DBManager(Context context) {
		this.helper = new DBHelper(context);
	}

	/**
	 * Returns the new row's id from SQLiteDatabase.insert, which is -1 if the insert fails; for
	 * any other table name nothing is inserted and 0 is returned. A null names throws
	 * NullPointerException.
	 */
	public long insert(ContentValues values, String names) {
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

	// 判断表中是否有数据返回int值
	public int seletecount(String names, String name) {
		// -1 marks an unknown table name, so it differs from a real count of 0. Example: two
		// tb_hospitals rows with names "x" make seletecount("tb_hospitals", "x") return 2.
		int i = -1;
		Cursor cursor = null;
		SQLiteDatabase database = helper.getReadableDatabase();
		if (names.equals("tb_hospitals")) {
			String sql = "SELECT  _id FROM " + names + " where  names= ?";
			// Only the three checked table names reach this concatenated SQL; the value is bound
			// as an argument, and a null name becomes the text "null" through String.valueOf.
			cursor = database.rawQuery(sql, new String[] { String.valueOf(name) });
			Log.i("TAGs", sql.toString()
					+ "sqlllllllllllll=============+count" + cursor.getCount());
			i = cursor.getCount();
		}
		if (names.equals("tb_operations")) {
			String sql = "SELECT  _id FROM " + names + " where  names= ?";
			cursor = database.rawQuery(sql, new String[] { String.valueOf(name) });
			Log.i("TAGs", sql.toString()
					+ "sqlllllllllllll=============+count" + cursor.getCount());
			i = cursor.getCount();
		}
		if (names.equals("tb_blood")) {
			String sql = "SELECT  _id FROM " + names + " where  names= ?";
			cursor = database.rawQuery(sql, new String[] { String.valueOf(name) });
			Log.i("TAGs", sql.toString()
					+ "sqlllllllllllll=============+count" + cursor.getCount());
			i = cursor.getCount();
		}
		if (cursor != null) {
			cursor.close();
		}
		return i;
	}

	public List<Map<String, Object>> selectargs(String name) {

		SQLiteDatabase database = helper.getReadableDatabase();
		database.query("tb_hospitals", new String[] { "name" },
				name + "=?", new String[] {}, null, null, null, null);

		// Returns null whatever the argument, so callers get no rows from here.
		return null;
	}

	public List<Map<String, Object>> selectusers(String cyte, String names,
			String name, String pinyincode) {

		SQLiteDatabase database = helper.getReadableDatabase();
		Cursor cursor = null;
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		String[] arrCols = null;
		// Only a null cyte runs a query; any other cyte, or an unknown table name, returns the
		// empty list.
		if (null == cyte) {
			// 判断表名
			if (names.equals("tb_hospitals")) {
				Log.i("TAPP", "=====+++++");
				// Rows must match names exactly and start with the pinyin prefix: pinyincode "bj"
				// becomes the LIKE pattern "bj%", matching "bjxh" but not "xbj". tb_hospitals
				// returns every column, the other two tables only name.
				String sql = "SELECT  * FROM " + names
						+ " where  names= ?  and pinyincode like ?";
				Log.i("TAPP", sql);
				cursor = database.rawQuery(sql, new String[] {
						String.valueOf(name), pinyincode + "%" });
				arrCols = cursor.getColumnNames();
				if (cursor.getCount() > 0) {
					while (cursor.moveToNext()) {
						Map<String, Object> map = new HashMap<String, Object>();
						for (int i = 0; i < arrCols.length; i++) {
							// Reads each column by its runtime SQLite type, so the map holds
							// byte[], Float, Integer or String; a NULL cell still adds its key
							// with a null value. INTEGER cells go through getInt and REAL cells
							// through getFloat, so larger or more precise stored values are
							// narrowed.
							int type = cursor.getType(i);
							Object obj = null;
							switch (type) {
							case Cursor.FIELD_TYPE_NULL:
								break;
							case Cursor.FIELD_TYPE_BLOB:
								obj = cursor.getBlob(cursor
										.getColumnIndex(arrCols[i]));
								break;
							case Cursor.FIELD_TYPE_FLOAT:
								obj = cursor.getFloat(cursor
										.getColumnIndex(arrCols[i]));
								break;
							case Cursor.FIELD_TYPE_INTEGER:
								obj = cursor.getInt(cursor
										.getColumnIndex(arrCols[i]));
								break;
							case Cursor.FIELD_TYPE_STRING:
								obj = cursor.getString(cursor
										.getColumnIndex(arrCols[i]));
								break;
							default:
								break;
							}
							map.put(arrCols[i], obj);
						}
						// Each row becomes one map keyed by column name; for tb_operations and
						// tb_blood that map has the single key name.
						list.add(map);
					}
				}
				cursor.close();
			} else if (names.equals("tb_operations")) {
				String sql = "SELECT  name FROM " + names
						+ " where  names= ?  and pinyincode like ?";
				Log.i("TAPP", "sql+SQL" + sql);
				cursor = database.rawQuery(sql, new String[] {
						String.valueOf(name), pinyincode + "%" });
				arrCols = cursor.getColumnNames();
				if (cursor.getCount() > 0) {
					while (cursor.moveToNext()) {
						Map<String, Object> map = new HashMap<String, Object>();
						for (int i = 0; i < arrCols.length; i++) {
							int type = cursor.getType(i);
							Object obj = null;
							switch (type) {
							case Cursor.FIELD_TYPE_NULL:
								break;
							case Cursor.FIELD_TYPE_BLOB:
								obj = cursor.getBlob(cursor
										.getColumnIndex(arrCols[i]));
								break;
							case Cursor.FIELD_TYPE_FLOAT:
								obj = cursor.getFloat(cursor
										.getColumnIndex(arrCols[i]));
								break;
							case Cursor.FIELD_TYPE_INTEGER:
								obj = cursor.getInt(cursor
										.getColumnIndex(arrCols[i]));
								break;
							case Cursor.FIELD_TYPE_STRING:
								obj = cursor.getString(cursor
										.getColumnIndex(arrCols[i]));
								break;
							default:
								break;
							}
							map.put(arrCols[i], obj);
						}
						list.add(map);
					}
				}
				cursor.close();
			} else if (names.equals("tb_blood")) {
				String sql = "SELECT  name FROM " + names
						+ " where  names= ?  and pinyincode like ?";
				Log.i("TAPP", "sql+SQL" + sql);
				cursor = database.rawQuery(sql, new String[] {
						String.valueOf(name), pinyincode + "%" });
				arrCols = cursor.getColumnNames();
				if (cursor.getCount() > 0) {
					while (cursor.moveToNext()) {
						Map<String, Object> map = new HashMap<String, Object>();
						for (int i = 0; i < arrCols.length; i++) {
							int type = cursor.getType(i);
							Object obj = null;
							switch (type) {
							case Cursor.FIELD_TYPE_NULL:
								break;
							case Cursor.FIELD_TYPE_BLOB:
								obj = cursor.getBlob(cursor
										.getColumnIndex(arrCols[i]));
								break;
							case Cursor.FIELD_TYPE_FLOAT:
								obj = cursor.getFloat(cursor
										.getColumnIndex(arrCols[i]));
								break;
							case Cursor.FIELD_TYPE_INTEGER:
								obj = cursor.getInt(cursor
										.getColumnIndex(arrCols[i]));
								break;
							case Cursor.FIELD_TYPE_STRING:
								obj = cursor.getString(cursor
										.getColumnIndex(arrCols[i]));
								break;
							default:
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

}
