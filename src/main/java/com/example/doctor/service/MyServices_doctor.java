/*
 * Downloads dictionary tables in the background, starting one MyAsytaskDBHelper per table whose
 * flag in the "db_manager" preferences is false. onCreate seeds every flag as false on first run
 * and snapshots all flags into map. onStartCommand then takes the token, names and url from the
 * intent extras. It launches a task for that url and for each fixed dictionary key still
 * unfinished.
 */
package com.example.doctor.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;

import com.example.doctor.util.DBManager;
import com.example.doctor.util.MyAsytaskDBHelper;

import java.util.HashMap;
import java.util.Map;

public class MyServices_doctor extends Service {
	
	private SharedPreferences spf;
	private String TAG = "TAG";
	private DBManager dbManager;
	private String rememberToken;
	private String names;
	private String url;
	private String name;
	private String pinyincode;
	private SharedPreferences.Editor editor;
	private Context context;
	
	/**
	 * Snapshot of the flags taken in onCreate and never re-read in onStartCommand, so flags
	 * changed later are seen only after the service is created again.
	 */
	private Map<String, Boolean> map= new HashMap<String, Boolean>();


	@Override
	public void onCreate() {
		
		spf = getSharedPreferences("db_manager", Context.MODE_PRIVATE);
		editor =spf.edit();
		
		// getAll returns every stored preference; the cast relies on all values in this file being
		// booleans.
		map = (Map<String, Boolean>) spf.getAll();
		// Empty only before the first seeding, after which each key below exists with value false.
		if(map.isEmpty()){
			// 首次启动：所有字典表标记为未下载
			editor.putBoolean("hospitals?province_name=%E5%8C%97%E4%BA%AC", false);
			editor.putBoolean("data_dic_herbs", false);
			editor.putBoolean("data_dic_medical_document_types", false);
			editor.putBoolean("data_dic_immunization_therapies", false);
			editor.putBoolean("data_dic_interventional_therapies", false);
			editor.putBoolean("data_dic_disease_categories", false);
			editor.putBoolean("data_dic_follow_ups", false);
			// This key ends with a space, and the checks in onStartCommand spell it the same way,
			// so both places must keep it identical.
			editor.putBoolean("data_dic_blood_types ", false);
			editor.putBoolean("data_dic_blood_rh_types ", false);
			editor.putBoolean("data_dic_allergic_histories", false);
			editor.putBoolean("data_dic_symptoms", false);
			editor.putBoolean("data_dic_path_exams?province_name=%E5%8C%97%E4%BA%AC", false);
			editor.putBoolean("data_dic_studies", false);
			editor.putBoolean("data_dic_operations", false);
			editor.putBoolean("data_dic_medicines", false);
			editor.putBoolean("data_dic_diseases", false);
			editor.commit();
			// Re-read after the synchronous commit so map holds the newly seeded keys.
			map = (Map<String, Boolean>) spf.getAll();
		}
		dbManager = new DBManager(MyServices_doctor.this);
		super.onCreate();
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		// When there are no extras, the fields keep the values from the previous start command.
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			rememberToken = bundle.getString("remembertoken");
			names = bundle.getString("names");
			url = bundle.getString("url");
			
		}
		// url must be one of the stored keys, because map.get of any other key returns null and
		// unboxing it throws. The request appends "&remember_token", so url is expected to already
		// contain a query, as the hospitals key does.
		if(!map.get(url)){
		new MyAsytaskDBHelper(MyServices_doctor.this, rememberToken, names, url)
				.execute("https://data.medapp.example/" + url + "&remember_token="+ rememberToken);
	    }
		// Most tables pass "tb_blood" as the names argument; only data_dic_operations passes
		// "tb_operations".
		if(!map.get("data_dic_herbs")){
		new MyAsytaskDBHelper(MyServices_doctor.this, rememberToken,
				"tb_blood", "data_dic_herbs")
				.execute("https://data.medapp.example/data_dic_herbs" + "?remember_token="+ rememberToken);
		}
		if(!map.get("data_dic_medical_document_types")){
		new MyAsytaskDBHelper(MyServices_doctor.this, rememberToken,
				"tb_blood", "data_dic_medical_document_types")
				.execute("https://data.medapp.example/data_dic_medical_document_types" + "?remember_token="+ rememberToken);
		}
		if(!map.get("data_dic_immunization_therapies")){
		new MyAsytaskDBHelper(MyServices_doctor.this, rememberToken,
				"tb_blood", "data_dic_immunization_therapies")
				.execute("https://data.medapp.example/data_dic_immunization_therapies"
						+ "?remember_token="+ rememberToken);
		}
		if(!map.get("data_dic_interventional_therapies")){
		new MyAsytaskDBHelper(MyServices_doctor.this, rememberToken,
				"tb_blood", "data_dic_interventional_therapies")
				.execute("https://data.medapp.example/data_dic_interventional_therapies"
						 + "?remember_token="+ rememberToken);
		}
		if(!map.get("data_dic_disease_categories")){
		new MyAsytaskDBHelper(MyServices_doctor.this, rememberToken,
				"tb_blood", "data_dic_disease_categories")
				.execute("https://data.medapp.example/data_dic_disease_categories"
						 + "?remember_token="+ rememberToken);
		}
		if(!map.get("data_dic_follow_ups")){
		new MyAsytaskDBHelper(MyServices_doctor.this, rememberToken,
				"tb_blood", "data_dic_follow_ups")
				.execute("https://data.medapp.example/data_dic_follow_ups"
						 + "?remember_token="+ rememberToken);
		}
		// The key handed to the task keeps the trailing space, while the request URL is built
		// without it.
		if(!map.get("data_dic_blood_types ")){
		new MyAsytaskDBHelper(MyServices_doctor.this, rememberToken,
				"tb_blood", "data_dic_blood_types ")
				.execute("https://data.medapp.example/data_dic_blood_types"
						 + "?remember_token="+ rememberToken);
		}
		if(!map.get("data_dic_blood_rh_types ")){
		new MyAsytaskDBHelper(MyServices_doctor.this, rememberToken,
				"tb_blood", "data_dic_blood_rh_types ")
				.execute("https://data.medapp.example/data_dic_blood_rh_types"
						 + "?remember_token="+ rememberToken);
		}
		if(!map.get("data_dic_allergic_histories")){
		new MyAsytaskDBHelper(MyServices_doctor.this, rememberToken,
				"tb_blood", "data_dic_allergic_histories")
				.execute("https://data.medapp.example/data_dic_allergic_histories"
						 + "?remember_token="+ rememberToken);
		}
		if(!map.get("data_dic_symptoms")){
		new MyAsytaskDBHelper(MyServices_doctor.this, rememberToken,
				"tb_blood", "data_dic_symptoms")
				.execute("https://data.medapp.example/data_dic_symptoms"
						 + "?remember_token="+ rememberToken);
		}
		// The key already carries a query string, so the token is joined with "&" rather than "?".
		if(!map.get("data_dic_path_exams?province_name=%E5%8C%97%E4%BA%AC")){
			new MyAsytaskDBHelper(MyServices_doctor.this, rememberToken,
				"tb_blood", "data_dic_path_exams?province_name=%E5%8C%97%E4%BA%AC")
				.execute("https://data.medapp.example/data_dic_path_exams?province_name=%E5%8C%97%E4%BA%AC" 
						 + "&remember_token="+ rememberToken);
		}
		if(!map.get("data_dic_studies")){
		new MyAsytaskDBHelper(MyServices_doctor.this, rememberToken,
				"tb_blood", "data_dic_studies")
				.execute("https://data.medapp.example/data_dic_studies"
						 + "?remember_token="+ rememberToken);
		}
		if(!map.get("data_dic_operations")){
		new MyAsytaskDBHelper(MyServices_doctor.this, rememberToken,
				"tb_operations", "data_dic_operations")
				.execute("https://data.medapp.example/data_dic_operations"
						 + "?remember_token="+ rememberToken);
		}
		if(!map.get("data_dic_medicines")){
		new MyAsytaskDBHelper(MyServices_doctor.this, rememberToken,
				"tb_blood", "data_dic_medicines")
				.execute("https://data.medapp.example/data_dic_medicines"
						 + "?remember_token="+ rememberToken);
		}
		if(!map.get("data_dic_diseases")){
		new MyAsytaskDBHelper(MyServices_doctor.this, rememberToken,
				"tb_blood", "data_dic_diseases")
				.execute("https://data.medapp.example/data_dic_diseases"
						 + "?remember_token="+ rememberToken);
		}
		
		// 3 is Service.START_REDELIVER_INTENT, so if the process is killed the system restarts the
		// service and delivers the last intent again.
		return 3;
	     
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
}
