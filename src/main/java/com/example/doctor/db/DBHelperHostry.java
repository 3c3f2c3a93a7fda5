/*
 * Holds the service base address and relative endpoint paths as string constants, and opens
 * "myhostry.db" at version 1 with a single disease table. The path constants are meant to be
 * appended to BASE_URL. The helper itself only creates tb_data_dic_diseases, with an integer _id
 * key, a name and a title.
 */
package com.example.doctor.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelperHostry extends SQLiteOpenHelper{
	
	/**
	 * The trailing slash lets the relative path constants be joined by plain concatenation.
	 */
	public static final String  BASE_URL="https://service.example/";
	public static final String data_dic_symptoms = "data_dic_symptoms"; // 症状
	public static final String data_dic_diseases = "data_dic_diseases"; // 疾病
	public static final String data_dic_disease_categories = "data_dic_disease_categories"; // 疾病分类
	public static final String data_dic_medicines = "data_dic_medicines"; // 药物
	public static final String data_dic_blood_types = "data_dic_blood_types "; // 血型
	public static final String data_dic_blood_rh_types = "data_dic_blood_rh_types "; // RH阴阳性
	public static final String data_dic_allergic_histories = "data_dic_allergic_histories"; // 过敏史
	public static final String data_dic_studies = "data_dic_studies"; // 学习经历
	public static final String data_dic_medical_document_types = "data_dic_medical_document_types"; // 证件类型字典
	public static final String get_all_notifications = "get_all_notifications.json";
	public static final String get_notification_count = "get_notification_count.json";
	public static final String create_event_notification = "create_event_notification.json";
	public static final String get_new_notifications = "create_event_notification.json";

	/**
	 * Ends with "remember_token=", so the caller must append the token value directly after it.
	 */
	public static final String trfriends = "trfriends.json?remember_token=";
	/**
	 * The province_name query value is already percent-encoded, so appending it to BASE_URL must
	 * not encode it again.
	 */
	public static final String data_dic_medical_institutions = "hospitals?province_name=%E5%8C%97%E4%BA%AC"; // 医疗机构
	public static final String data_dic_operations = "data_dic_operations"; // 手术
	public static final String data_dic_interventional_therapies = "data_dic_interventional_therapies"; // 介入
	public static final String data_dic_follow_ups = "data_dic_follow_ups"; // 随访
	public static final String data_dic_radiotherapies = "data_dic_radiotherapies"; // 放疗
	public static final String data_dic_immunization_therapies = "data_dic_immunization_therapies"; // 免疫
	public static final String data_dic_herbs = "data_dic_herbs"; // 草药
	public static final String data_dic_path_exams = "data_dic_path_exams?province_name=%E5%8C%97%E4%BA%AC"; // 病理检查
																		

	/**
	 * The name, factory and version arguments are not passed on; every instance opens myhostry.db
	 * at version 1 with the default cursor factory.
	 */
	public DBHelperHostry(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, "myhostry.db", null, 1);
	}
 
	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql_data_dic_diseases;
		// Created only when myhostry.db does not exist yet; onUpgrade is empty, so later changes
		// to this statement do not reach existing installs.
		sql_data_dic_diseases = "create table tb_data_dic_diseases(_id Integer primary key,name varchar(40),title varchar(20))";
		db.execSQL(sql_data_dic_diseases);
	}
 
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	
	}

}
