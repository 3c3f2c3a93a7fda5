/*
 * Opens the SQLite file "myfav_jia.db" at schema version 1 and, on first creation, makes four
 * dictionary tables: hospitals, operations, blood and chemotherapies. The first three share an
 * integer _id key plus id, names, name and pinyincode text columns.
 */
package com.example.doctor.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
	

	public DBHelper(Context context) {
		// onUpgrade is empty, so raising this version on an installed app runs no schema change
		// and the new tables are not created.
		super(context, "myfav_jia.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql_Hospitals;
	
		String sql_Operations;
		String sql_Mocument_types;
		String sql_Chemotherapies;
		
 		sql_Hospitals = "create table tb_hospitals(_id Integer primary key,id varchar(40),name varchar(40),short_name varchar(40),description varchar(40),phone varchar(40),spell_code varchar(20),address varchar(40),rank varchar(40),data_dic_province_id varchar(40),pinyincode varchar(40),data_dic_province_name varchar(40),data_dic_province_pinyincode varchar(40),names varchar(40))";
		sql_Operations= "create table tb_operations(_id Integer primary key,id varchar(10),names varchar(20),code varchar(30),name varchar(30),pinyincode varchar(30))";
		sql_Mocument_types= "create table tb_blood(_id Integer primary key,id varchar(10),names varchar(20),name varchar(30),pinyincode varchar(30))";
		
		// This table has no _id column, unlike the other three.
		sql_Chemotherapies = "create table tb_data_dic_chemotherapies (diseasename CHAR(11), planname CHAR(23), medichinenamech CHAR(13), medichinenameen CHAR(26), medicinepinyincode CHAR(10), dosage CHAR(5), deliverytime INTEGER, deliverycycle CHAR(260), dosageunit CHAR(9))";
		// onCreate runs only when the file does not yet exist, so tables added here later reach
		// new installs only.
		db.execSQL(sql_Operations);
		db.execSQL(sql_Hospitals);
		db.execSQL(sql_Mocument_types);
		db.execSQL(sql_Chemotherapies);
	}
 
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
 
	}
}
