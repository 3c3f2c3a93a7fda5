/*
 * Keeps one open connection to a database file on external storage and runs lookup queries on it
 * for hospitals, chemotherapy plans, medicine names and follow-up entries. Queries that return
 * lists build them through cursorToList, which closes the cursor. selectCursor hands its cursor to
 * the caller, who must close it. The connection opened in the constructor is shared by all methods
 * until destroy() closes it.
 */
package com.example.doctor.db;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Opens the existing file jaldeno/mydbManager.db under external storage, read-write, during
 * construction. Without the create flag, openDatabase throws if the file is absent. The connection
 * stays open until destroy().
 */
public class MySQLiteDatabaseHelper {

	Cursor cursor;
	private final String SDCARD_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();
	private final String DIR = "jaldeno";
	private final String DBNAME = "mydbManager.db";
	/**
	 * Field initializers run in source order, so SDCARD_ROOT, DIR and DBNAME are set before PATH
	 * joins them with the platform separator.
	 */
	private final String PATH = SDCARD_ROOT + File.separator + DIR + File.separator+DBNAME;
	public SQLiteDatabase db = null;
	
	public MySQLiteDatabaseHelper() {
		getConnection();
		Log.i("TAG", PATH);
	}
	
	/**
	 * Assigns a new connection to db, replacing whatever reference was held before.
	 */
	public void getConnection() {
	
		    db = SQLiteDatabase.openDatabase(PATH, null, SQLiteDatabase.OPEN_READWRITE);
	}
	
	/**
	 * The caller owns the returned cursor and must close it.
	 */
	public Cursor selectCursor(String sql,String[] pascode)
	{
		return db.rawQuery(sql, pascode);
	}
	/**
	 * Counts rows by running the full query, so a query that matches 3 rows returns 3. The cursor
	 * is closed before the count is returned, and 0 comes back only if rawQuery gives null.
	 */
	public int selectCount(String sql,String[] pascode)
	{	
		Cursor cursor=db.rawQuery(sql, pascode);
	    if(cursor!=null)
	    {
	 	  int count=cursor.getCount();
	 	  cursor.close();  
	 	  return count;
	 	  
	    }
		return 0 ;
	}
	
	public List<Map<String, Object>> selectData(String sql,String[] names)
	{
		  Cursor cursor=db.rawQuery(sql, names);
		  return cursorToList(cursor);
	}
	
    @SuppressLint("NewApi")
	public List<Map<String, Object>> cursorToList(Cursor cursor) {

        List<Map<String, Object>> listReturnMap = new ArrayList<Map<String, Object>>();

        String arrCols[] = null;
        arrCols = cursor.getColumnNames();
        while (cursor.moveToNext()) {
            Map<String, Object> map1 = new HashMap<String, Object>();
            for (int i = 0; i < arrCols.length; i++) {
                Object cols_value = null;
                switch (cursor.getType(i)) {
                    case Cursor.FIELD_TYPE_INTEGER:
                        cols_value = cursor.getInt(i);
                        break;
                    case Cursor.FIELD_TYPE_FLOAT:
                        cols_value = cursor.getFloat(i);
                        break;
                    case Cursor.FIELD_TYPE_STRING:
                        cols_value = cursor.getString(i);
                        break;
                    case Cursor.FIELD_TYPE_BLOB:
                        cols_value = cursor.getBlob(i);
                        break;
                }
                map1.put(arrCols[i], cols_value);
            }
            listReturnMap.add(map1);
        }
        cursor.close();
        return listReturnMap;
    }
    
    /**
     * Runs a statement with bound values through execSQL; any exception is caught and reported
     * only as false, so true means no exception was raised.
     */
    public boolean updateData(String sql,Object[] values)
    {
    	try {
			db.execSQL(sql,values);
			return true;
		} catch (Exception e) {
		}
    	
    	return false;
    }

    /**
     * After this, queries on the same object fail, because db still points to the closed
     * connection.
     */
    public void destroy(){
    	if(db!=null)
        db.close();
    }
    
	public List<Map<String, Object>> selectData_follow_ups()
	{
		// Returns name and pinyincode from tb_blood rows whose names column is the follow-ups key.
		String sql="SELECT name,pinyincode FROM tb_blood where names= 'data_dic_follow_ups'";
	    Cursor cursor=db.rawQuery(sql, null);
		return cursorToList(cursor);
	}
	
	
	public List<Map<String, Object>> selectHospitals(String hospital_name)
	{
		String sql="SELECT name,pinyincode FROM tb_hospitals where ( name like ?) or (pinyincode like ?) ";
		// Matches the text anywhere in name or pinyincode: "ab" becomes "%ab%"; a % or _ in the
		// input also acts as a LIKE wildcard.
		String pattern="%"+hospital_name+"%";
	    Cursor cursor=db.rawQuery(sql, new String[]{pattern,pattern});
		return cursorToList(cursor);
	}
	
	public List<Map<String, Object>> selectHospitals_id_name(String names)
	{
		// Looks a hospital up by id, passed as text, and returns its name and id.
		String sql="SELECT name,id FROM tb_hospitals where id=? ";
		Log.i("TAG", sql);
	    Cursor cursor=db.rawQuery(sql, new String[]{names});
		return cursorToList(cursor);
	}
	
	public List<Map<String, Object>> getMedicineNames()
	{
		// One row per distinct Chinese medicine name; SQLite takes pinyincode from one of the rows
		// in each group.
		String sql="select medichinenamech,medicinepinyincode FROM tb_data_dic_chemotherapies group by medichinenamech";
	    Cursor cursor=db.rawQuery(sql, null);
		return cursorToList(cursor);
	}
	
	public List<Map<String, Object>> getMedicineEnglishNames()
	{
		String sql="select medichinenameen FROM tb_data_dic_chemotherapies group by medichinenameen";
	    Cursor cursor=db.rawQuery(sql, null);
		return cursorToList(cursor);
	}
	
	
	public List<Map<String, Object>> getChemotherapys()
	{
		// Returns each distinct pair of disease name and plan name once.
		String sql="select diseasename,planname FROM tb_data_dic_chemotherapies group by diseasename,planname";
	    Cursor cursor=db.rawQuery(sql, null);
		return cursorToList(cursor);
	}
	
	public List<Map<String, Object>> getChemotherapy(String diseasenamem,String planname)
	{
		// Returns all columns of the chemotherapy rows for one disease and plan pair.
		String sql="select * FROM tb_data_dic_chemotherapies where diseasename=? and planname=?";
	    Cursor cursor=db.rawQuery(sql, new String[]{diseasenamem,planname});
		return cursorToList(cursor);
	}
	
}
