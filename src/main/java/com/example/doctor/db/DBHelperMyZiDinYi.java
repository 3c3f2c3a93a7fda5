/*
 * Opens the database "My_dbZDY" at version 1 and creates a tb_data_dic_diseases table that,
 * besides id, names, name and pinyincode, records an update time and an integer frequence per
 * entry.
 */
package com.example.doctor.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelperMyZiDinYi extends SQLiteOpenHelper {
	private static String dbName = "My_dbZDY";

	public DBHelperMyZiDinYi(Context context) {
		// The name has no ".db" extension, so the file is stored exactly as "My_dbZDY".
		super(context, dbName, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql_MyPatientvalue = "create table tb_data_dic_diseases(_id Integer primary key,"
				+ "id varchar(40),names varchar(40),name varchar(40),pinyincode varchar(40),update_time datetime,frequence Integer)";
		db.execSQL(sql_MyPatientvalue);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
