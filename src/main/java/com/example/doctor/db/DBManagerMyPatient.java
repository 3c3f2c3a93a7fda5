/*
 * Wraps a SQLite helper to insert, update, delete and read rows of the tb_mypatientvalue table,
 * and to insert or update a row keyed by id. Each method gets its own database from the helper and
 * closes it before returning, so no connection is held between calls. Every method takes a table
 * name and acts only when it equals "tb_mypatientvalue". Otherwise it returns 0, an empty string
 * or empty data. Reads turn each cursor column into an Integer, Float, String or byte[] according
 * to its SQLite type, and SQL NULL becomes null.
 */
package com.example.doctor.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DBManagerMyPatient {

    /**
     * Created once in the constructor; every method asks it for a fresh readable or writable
     * database and closes that database itself.
     */
    private DBHelperMyPatient dbHelperMyPatient=null;

	public DBManagerMyPatient(Context context) {
		dbHelperMyPatient = new DBHelperMyPatient(context);
	}

	/**
	 * Returns the row id from SQLiteDatabase.insert, which is -1 if the insert fails, or 0 when
	 * names is not the patient table; the database is opened and closed in either case.
	 */
	public long insert(ContentValues rawValues, String names) {
		long	id=0;
		 Log.i("TAG", "id==="+id);
		SQLiteDatabase db = dbHelperMyPatient.getWritableDatabase();
		 // A null names throws NullPointerException here, after the database has already been
		 // opened.
		 if(names.equals("tb_mypatientvalue")){
			 Log.i("TAG", "开始插入");
		 id=db.insert("tb_mypatientvalue", null, rawValues);
		 } 
		 if(db!=null){
				db.close();
			}
		return id;
	}

	/**
	 * Returns the number of rows removed; SQLiteDatabase.delete with a null where clause removes
	 * every row of the table.
	 */
	public long delete(String names, String where, String[] whereValue) {
		SQLiteDatabase db = dbHelperMyPatient.getWritableDatabase();
		
		long id=0;
		if(names.equals("tb_mypatientvalue")){
			id=db.delete("tb_mypatientvalue", where, whereValue);
		}
		if(db!=null){
			db.close();
		}
		
		return id;
	}

	/**
	 * Returns the number of rows changed by the update, or 0 when names is some other table.
	 */
	public long update(String names, ContentValues rawValues, String where, String[] whereValue) {
		SQLiteDatabase db = dbHelperMyPatient.getWritableDatabase();
		long	id=0;
		if(names.equals("tb_mypatientvalue")){
			 id = db.update("tb_mypatientvalue", rawValues, where, whereValue);
		}
		if(db!=null){
			db.close();
		}
		
		return id;
	}

	/**
	 * Returns the largest updated_at among rows with this remember_token, as text; returns "" when
	 * the token has no rows or the maximum is NULL.
	 */
	public String selectTimeValuesString(String remember_token) {
		SQLiteDatabase db = dbHelperMyPatient.getReadableDatabase();
		String str = "";
		String sql = "SELECT MAX(updated_at) As updated_at from tb_mypatientvalue where remember_token=?";
		String sqls = "SELECT  * FROM tb_mypatientvalue where remember_token=?";
		String[] args = new String[]{String.valueOf(remember_token)};
		Cursor cursors = db.rawQuery(sqls, args);
		Cursor cursor = null;
		// The MAX query runs only when the plain SELECT finds at least one row for the token,
		// because MAX over no rows still yields one row holding NULL.
		if (cursors.getCount() > 0) {
			cursor = db.rawQuery(sql, args);
			Log.i("TAG", cursor.getCount() + "===" + cursor.toString());
			if (cursor.getCount() > 0) {
				// cursorToList reads and closes the aggregate cursor; row 0 is its single result
				// row, and toString also covers an Integer updated_at.
				Object maxUpdated = cursorToList(cursor).get(0).get("updated_at");
				str = maxUpdated == null ? "" : maxUpdated.toString();
				Log.i("TAG", str);
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		if (cursors != null) {
			cursors.close();
		}
		if(db!=null){
			db.close();
		}
		return str;
	}

	/**
	 * Returns every row of the table as a column-name-to-value map, and writes the same rows to
	 * the log as a JSON object of the form {"success":true,"data":[...]}.
	 */
	public List<Map<String, Object>> selectusers(String names,String groupBy) {
		JSONArray jsonarray = new JSONArray();
		JSONObject jsonobject = new JSONObject();
		try {
			jsonobject.put("success",true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		SQLiteDatabase db = dbHelperMyPatient.getReadableDatabase();

		List<Map<String, Object>> listReturnMap = new ArrayList<Map<String, Object>>();
		Cursor cur = null;
		if(names.equals("tb_mypatientvalue")){
			Log.i("TAG", "=====+++++");
			String sql="SELECT  * FROM "+names;
		    Log.i("TAG", sql);
			cur = db.rawQuery(sql,null);
			Log.i("TAG", "cursor=========="+cur.toString());
			String arrCols[]=cur.getColumnNames();
			if (cur != null && cur.getCount() > 0) {
				while (cur.moveToNext()) {
					Map<String, Object> map1 = new HashMap<String, Object>();
					JSONObject item = new JSONObject();
					for (int i = 0; i < arrCols.length; i++) {
						Object cols_value = null;

						// Type is checked by position i, while the value is fetched by the index
						// of the same column name; a NULL column matches no case and is stored as
						// null.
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

						try {
							item.put(arrCols[i], cols_value);
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
					jsonarray.put(item);
					listReturnMap.add(map1);
				}
			}
		}


		if(cur!=null){
			cur.close();
		}
		if(db!=null){
			db.close();
		}
		Log.e("TAG", "jsonarray==============================="+jsonarray.toString());
		try {
			jsonobject.put("data",jsonarray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.e("TAG", "jsonobject============"+jsonobject.toString());
		return listReturnMap;
	}

	/**
	 * Builds {"success":true,"data":[rows]} for rows with the given remember_token; a positive id
	 * also requires relationship_status to equal that id.
	 */
	public JSONObject selectusersJSONObject(String names, String groupBy, String remember_token, int id) {
		JSONArray jsonarray = new JSONArray();
		JSONObject jsonobject = new JSONObject();
		try {
			jsonobject.put("success",true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		SQLiteDatabase db = dbHelperMyPatient.getReadableDatabase();

		List<Map<String, Object>> listReturnMap = new ArrayList<Map<String, Object>>();
		Cursor cur = null;
	    // id 0 or negative selects all of the token's rows; the else branch covers every remaining
	    // value.
	    if(id<=0){
	    	 if(names.equals("tb_mypatientvalue")){
	    		 Log.i("TAG", "=====+++++");
	    		 String sql="SELECT  * FROM "+names+" where remember_token=?";
	    		 Log.i("TAG", sql);
	    		 cur = db.rawQuery(sql,new String[]{String.valueOf(remember_token)});
	    		 Log.i("TAG", "cursor=========="+cur.toString());
	    		 String arrCols[]=cur.getColumnNames();
	    		 if (cur != null && cur.getCount() > 0) {
	    			 while (cur.moveToNext()) {
	    				 Map<String, Object> map1 = new HashMap<String, Object>();
	    				 JSONObject item = new JSONObject();
	    				 for (int i = 0; i < arrCols.length; i++) {
	    					 Object cols_value = null;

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

	    					 try {
	    						 item.put(arrCols[i], cols_value);
	    					 } catch (JSONException e) {
	    						 e.printStackTrace();
	    					 }
	    				 }
	    				 jsonarray.put(item);
	    				 listReturnMap.add(map1);
	    			 }
	    		 }
	    	 }
	    }else if(id>0){
	    	if(names.equals("tb_mypatientvalue")){
	    		Log.i("TAG", "=====+++++");
	    		// For id 3 the filter becomes remember_token=? and relationship_status='3'; id is
	    		// an int, so only digits and a possible sign enter the SQL text.
	    		String sql="SELECT  * FROM "+names+" where remember_token=?and relationship_status='"+id+"'";
	    		Log.i("TAG", sql);
	    		cur = db.rawQuery(sql,new String[]{String.valueOf(remember_token)});
	    		Log.i("TAG", "cursor=========="+cur.toString());
	    		String arrCols[]=cur.getColumnNames();
	    		if (cur != null && cur.getCount() > 0) {
	    			while (cur.moveToNext()) {
	    				Map<String, Object> map1 = new HashMap<String, Object>();
	    				JSONObject item = new JSONObject();
	    				for (int i = 0; i < arrCols.length; i++) {
	    					Object cols_value = null;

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

	    					try {
	    						item.put(arrCols[i], cols_value);
	    					} catch (JSONException e) {
	    						e.printStackTrace();
	    					}
	    				}
	    				jsonarray.put(item);
	    				listReturnMap.add(map1);
	    			}
	    		}
	    	}
	    }
		

		if(cur!=null){
			cur.close();
		}
		if(db!=null){
			db.close();
		}
		Log.e("TAG", "jsonarray==============================="+jsonarray.toString());
		try {
			jsonobject.put("data",jsonarray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonobject;
	}

	/**
	 * Upserts by id, using ids[0] to look the row up: returns 1 after updating an existing row and
	 * 2 after inserting a new one.
	 */
	public long selectTimeValue(String[] ids, String lastUpdate, ContentValues rawValues) {
		Log.i("TAG", "zoufaozhelui");
		SQLiteDatabase db = dbHelperMyPatient.getWritableDatabase();
		long id_return = 0;
		String sql = "SELECT  * FROM tb_mypatientvalue where id=?";
		Cursor cursor = db.rawQuery(sql, new String[]{ids[0]});
		Log.i("TAG", "cursor===+++=="+cursor.toString());
		if (cursor.getCount() != 0) {
			Log.i("TAG", "curosr===有该患者"+cursor.toString());
           
		   cursorToList(cursor);
		   Log.i("TAG", "时间不相等");
			// The id key is taken out of the caller's own ContentValues before the update, so the
			// key column is left unchanged; the whole ids array is bound to the single id=?
			// placeholder.
			rawValues.remove("id");
		    Log.i("TAG", "calues======"+rawValues.toString());
			db.update("tb_mypatientvalue", rawValues, "id=?",ids);
			id_return = 1;
		} else {
			Log.i("TAG", "无该患者");
			// When no row matches, rawValues is inserted as it is, including any id value it
			// carries.
			db.insert("tb_mypatientvalue", null, rawValues);			
			id_return = 2;
		}

		if (cursor != null) {
			cursor.close();
		}
		
		if(db!=null){
			db.close();
		}

		return id_return;
	}


	/**
	 * Reads from the cursor's current position to its end, so a fresh cursor yields all rows, and
	 * it closes the cursor before returning; callers must not use the cursor afterwards.
	 */
	@SuppressLint("NewApi")
	public List<Map<String, Object>> cursorToList(Cursor cur) {
		List<Map<String, Object>> listReturnMap = new ArrayList<Map<String, Object>>();

		String arrCols[] = null;
		arrCols = cur.getColumnNames();
		while (cur.moveToNext()) {
			Map<String, Object> map1 = new HashMap<String, Object>();
			for (int i = 0; i < arrCols.length; i++) {
				Object cols_value = null;
				switch (cur.getType(i)) {
					case Cursor.FIELD_TYPE_INTEGER:
						cols_value = cur.getInt(i);
						break;
					case Cursor.FIELD_TYPE_FLOAT:
						cols_value = cur.getFloat(i);
						break;
					case Cursor.FIELD_TYPE_STRING:
						cols_value = cur.getString(i);
						break;
					case Cursor.FIELD_TYPE_BLOB:
						cols_value = cur.getBlob(i);
						break;
				}
				map1.put(arrCols[i], cols_value);
			}
			listReturnMap.add(map1);
		}
		if (cur != null) {
			cur.close();
		}
		return listReturnMap;
	}
}
