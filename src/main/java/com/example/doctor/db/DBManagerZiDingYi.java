/*
 * Wraps a second SQLite helper for the tb_data_dic_diseases table, with insert, delete and a query
 * that runs SQL supplied by the caller. Each method acts only when the given table name equals
 * "tb_data_dic_diseases". The query turns each row into a column-name-to-value map and returns the
 * rows in reverse of the cursor's order.
 */
package com.example.doctor.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DBManagerZiDingYi {
	
    private DBHelperMyZiDinYi dbHelperMyZiDinYi=null;

	public DBManagerZiDingYi(Context context) {
		dbHelperMyZiDinYi = new DBHelperMyZiDinYi(context);
	}

	/**
	 * Returns the new row id, -1 if SQLite rejects the insert, or 0 when names is another table.
	 */
	public long insert(ContentValues rawValues, String names) {
		long	id=0;
		 Log.i("TAG", "id==="+id);
		SQLiteDatabase db = dbHelperMyZiDinYi.getWritableDatabase();
		 if(names.equals("tb_data_dic_diseases")){
			 Log.i("TAG", "开始插入");
		 id=db.insert("tb_data_dic_diseases", null, rawValues);
		 } 
				
		return id;
	}

	/**
	 * Removes rows that match where and whereValue; a null where clause removes all rows of the
	 * table.
	 */
	public void delete(String names, String where, String[] whereValue) {
		SQLiteDatabase db = dbHelperMyZiDinYi.getWritableDatabase();
		
		if(names.equals("tb_data_dic_diseases")){
			 db.delete("tb_data_dic_diseases", where, whereValue);
		}
		
	}

	/**
	 * Runs the caller's sql with selectionArgs only when names matches; for any other name it
	 * returns an empty list.
	 */
	public List<Map<String, Object>> selectusers(String sql, String[] selectionArgs, String names) {
		Cursor cur = null;
		SQLiteDatabase db = dbHelperMyZiDinYi.getReadableDatabase();

		List<Map<String, Object>> listReturnMap = new ArrayList<Map<String, Object>>();
		if (names.equals("tb_data_dic_diseases")) {
			Log.i("TAG", "=====+++++");
			Log.i("TAG", sql);
			cur = db.rawQuery(sql, selectionArgs);
			String[] arrCols=cur.getColumnNames();

			if (cur != null && cur.getCount() > 0) {
				while (cur.moveToNext()) {
					Map<String, Object> map1 = new HashMap<String, Object>();

					for (int i = 0; i < arrCols.length; i++) {
						Object cols_value = null;
						// A NULL column matches none of the cases, so it is stored as null in the
						// map.
						switch (cur.getType(i)) {
						case Cursor.FIELD_TYPE_INTEGER:
							cols_value = cur.getInt(cur.getColumnIndex(arrCols[i]));
							break;
						case Cursor.FIELD_TYPE_FLOAT:
							cols_value = cur.getFloat(cur.getColumnIndex(arrCols[i]));
							break;
						case Cursor.FIELD_TYPE_STRING:
							cols_value = cur.getString(cur.getColumnIndex(arrCols[i]));
							break;
						case Cursor.FIELD_TYPE_BLOB:
							cols_value = cur.getBlob(cur.getColumnIndex(arrCols[i]));
							break;
						}
						map1.put(arrCols[i], cols_value);
					}
					listReturnMap.add(map1);
				}
			}
		}

		if (cur != null) {
			cur.close();
		}
		// return the rows in reverse order
		List<Map<String, Object>> listReturnMaps = new ArrayList<Map<String, Object>>();
		// Walks from the last index down to 0: for rows A, B and C, i takes 2, 1 and 0, and the
		// list becomes C, B and A.
		for (int i = listReturnMap.size() - 1; i >= 0; i--) {
			listReturnMaps.add(listReturnMap.get(i));
		}
		listReturnMap = listReturnMaps;

		return listReturnMap;
	}
}
