/*
 * Opens the app's local SQLite database and, the first time the file is created, builds its eight
 * tables: tables for hospitals, operations, tb_blood and chemotherapy data, plus tables for recent
 * talks, talk messages, questions and colleague messages. DBManager reads and writes three of them
 * through this helper.
 */
package com.example.doctor.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper{

	public DBHelper(Context context) {
		// Version 1 with a null cursor factory; onCreate runs only when the file does not yet
		// exist, and onUpgrade is empty, so a schema change here reaches installed copies only if
		// the version rises and onUpgrade handles it.
		super(context,"myfav_jia.db",null,1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// _id declared Integer primary key aliases SQLite's rowid, so the id returned by an insert
		// is this column; SQLite does not enforce the varchar lengths.
		String sql_Hospitals = "create table tb_hospitals(_id Integer primary key,id varchar(40),name varchar(40),short_name varchar(40),description varchar(40),phone varchar(40),spell_code varchar(20),address varchar(40),rank varchar(40),data_dic_province_id varchar(40),pinyincode varchar(40),data_dic_province_name varchar(40),data_dic_province_pinyincode varchar(40),names varchar(40))";
		String sql_Operations = "create table tb_operations(_id Integer primary key,id varchar(10),names varchar(20),code varchar(30),name varchar(30),pinyincode varchar(30))";
		String sql_Mocument_types = "create table tb_blood(_id Integer primary key,id varchar(10),names varchar(20),name varchar(30),pinyincode varchar(30))";
		String sql_Chemotherapies = "create table tb_data_dic_chemotherapies (diseasename CHAR(11), planname CHAR(23), medichinenamech CHAR(13), medichinenameen CHAR(26), medicinepinyincode CHAR(10), dosage CHAR(5), deliverytime INTEGER, deliverycycle CHAR(260), dosageunit CHAR(9))";
		//聊天列表
		String talkrecently = "CREATE TABLE talkrecently (me TEXT, username TEXT, name TEXT, lastmessage TEXT, lastmessagetime TEXT, noreadnum INTEGER, lastmessagetype INTEGER, messageidentify TEXT, questionid INTEGER, issend BOOLEAN, question TEXT)";
		String talkmessage = "CREATE TABLE talkmessage (me TEXT, username TEXT, questionid INTEGER, name TEXT, message TEXT, messagetime TEXT, isread BOOLEAN, messageidentify TEXT, messagetype INTEGER, issend BOOLEAN)";
		String question = "CREATE TABLE question (me TEXT, username TEXT, name TEXT, questionid INTEGER, question TEXT, questiontime TEXT, noreadnum INTEGER DEFAULT 0, questionidentify TEXT, issend BOOLEAN)";
		String sql_colleaguemessage = "CREATE TABLE colleaguemessage (me TEXT, username  TEXT,  name  TEXT,  message  TEXT,  messagetype  SMALLINT,  messagetime  TEXT,  issend  BOOLEAN,  isread  BOOLEAN)";
		
		db.execSQL(sql_Operations);
		
		db.execSQL(sql_Hospitals);
		db.execSQL(sql_Mocument_types);
		
		db.execSQL(talkrecently);
		db.execSQL(talkmessage);
		db.execSQL(question);
		db.execSQL(sql_colleaguemessage);
		
		db.execSQL(sql_Chemotherapies);
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
