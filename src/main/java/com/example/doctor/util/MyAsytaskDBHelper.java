/*
 * Imports reference lists into local tables in the background: execute(url) runs doInBackground,
 * which fetches text over HTTP and hands it to one of three parsers chosen by names. Each parser
 * turns every array element into ContentValues and inserts it through DBManager. Each row's names
 * column is tagged with the constructor's url. The preference written afterwards uses that same
 * url as its key, not the URL passed to execute.
 */
package com.example.doctor.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Downloads a JSON array from the URL given to execute() and inserts its rows into the table named
 * by names. It then records in the "db_manager" preferences, under the dictionary key (url), whether
 * the last insert returned a positive row id.
 */
public class MyAsytaskDBHelper extends AsyncTask<String, Void, Object> {

	private DBManager dbManager;
	/**
	 * names picks the target table and must be exactly tb_hospitals, tb_operations or tb_blood;
	 * any other value downloads but writes nothing.
	 */
	private String TAG="TAG",rememberToken,url,names;
	private Context context;
	private SharedPreferences spf;
	private SharedPreferences.Editor editor;
	public MyAsytaskDBHelper(Context context, String rememberToken,String names,String url){
		this.rememberToken = rememberToken;
		this.context = context;
		dbManager=new DBManager(context);
		this.url=url;
		this.names=names;
		// The editor is created once here and reused by doInBackground, which commits right after
		// each put.
		spf = context.getSharedPreferences("db_manager", context.MODE_PRIVATE);
		editor = spf.edit();
		Log.i(TAG,names.toString());
		Log.i(TAG, "mYaSYNCATSK"+"   "+url);
		
	}
	/**
	 * arg0[0] is the URL fetched; the return value is always null, so the outcome shows only in
	 * the preference and the table.
	 */
	protected Object doInBackground(String... arg0) {
		HttpClient client=new DefaultHttpClient();
		HttpGet get=new HttpGet(arg0[0]);
		Log.i(TAG, "arg0[0]===="+arg0[0]);
		try {
			HttpResponse httpResponse = client.execute(get);
			// Only a 200 reply is parsed; other codes and network errors leave the preference
			// unchanged, and the client is shut down either way.
			if(200==httpResponse.getStatusLine().getStatusCode()){
				String result = EntityUtils.toString(httpResponse.getEntity());
				Log.i(TAG, "result========"+names.toString()+"====="+result);
				if("tb_hospitals".equals(names)){
					if (inithospitals(result)>0) {
						editor.putBoolean(url, true);
						editor.commit();
					}else{
						editor.putBoolean(url, false);
						editor.commit();
					}
				}
				if ("tb_operations".equals(names)) {
						if (initoperations(result)>0) {
							editor.putBoolean(url, true);
							editor.commit();
						}else{
							editor.putBoolean(url, false);
							editor.commit();
						}
				}
				if ("tb_blood".equals(names)) {
					if (initherbe(result)>0) {
						editor.putBoolean(url, true);
						editor.commit();
					}else{
						editor.putBoolean(url, false);
						editor.commit();
					}
				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();
		}
		return null;
	}
	
	public long inithospitals(String strs){
		// rowId keeps only the last insert's result, so success is judged by the final row; an
		// empty array, or an exception before the first insert, leaves 0.
		long rowId=0;
		try {
			JSONArray ar=new JSONArray(strs);
			ContentValues values=new ContentValues();
			for (int i = 0; i < ar.length(); i++) {
				JSONObject jsobj=ar.getJSONObject(i);
				values.put("id", jsobj.optString("id"));
				values.put("name",jsobj.optString("name"));
				values.put("short_name", jsobj.optString("short_name"));
				values.put("description", jsobj.optString("description"));
				values.put("phone", jsobj.optString("phone"));
				values.put("spell_code", jsobj.optString("spell_code"));
				values.put("address", jsobj.optString("address"));
				values.put("rank", jsobj.optString("rank"));
				values.put("data_dic_province_id", jsobj.optString("data_dic_province_id"));
				values.put("pinyincode", jsobj.optString("pinyincode"));
				values.put("names", url);
				// The province arrives as a nested object. If it is missing, an empty object is used
				// so the province columns are left empty.
				String strjson=jsobj.optString("data_dic_province");
				JSONObject obj=jsobj.optJSONObject("data_dic_province");
				if (obj==null) obj=new JSONObject();
				values.put("data_dic_province_name", obj.optString("name"));
				values.put("data_dic_province_pinyincode", obj.optString("pinyincode"));
				rowId = dbManager.insert( values, "tb_hospitals");
				// values is reused for every element; clearing it after each insert starts the
				// next row from an empty set.
				values.clear();
			}
		} catch (Exception e) {
			
		}
		
		// Parse errors are swallowed, so a failure midway returns the id of the last row inserted
		// before it, and earlier rows stay in the table.
		return rowId;
	}
	public long initoperations(String strs){
		
	
		long rowId=0;
		String json=strs; 
		try {
			Log.i(TAG, json.toString());
			JSONArray ar=new JSONArray(json);
			for (int i = 0; i < ar.length(); i++) {
				JSONObject obj=ar.getJSONObject(i);
				ContentValues values=new ContentValues();
				values.put("id", obj.optString("id"));
				values.put("code", obj.optString("code"));
				values.put("pinyincode", obj.optString("pinyincode"));
				values.put("name", obj.optString("name"));
				values.put("names", url);
				rowId = dbManager.insert( values, "tb_operations");
				values.clear();
			}
			// Reached only when every element parsed and the loop finished.
			Log.i(TAG, "插入成功");
		} catch (Exception e) {
			
		}
		Log.i("TAG", "下载完成");
		return rowId;
	}
	public long initherbe(String strs){
		String json=strs;
		long rowId=0;
		try {
			Log.i(TAG, json.toString());
			JSONArray ar=new JSONArray(json);
			for (int i = 0; i < ar.length(); i++) {
				JSONObject obj=ar.getJSONObject(i);
				ContentValues values=new ContentValues();
				values.put("id", obj.optString("id"));
				values.put("pinyincode", obj.optString("pinyincode"));
				values.put("name", obj.optString("name"));
				values.put("names", url);
				// This parser stores elements in tb_blood, reading only id, pinyincode and name.
				rowId = dbManager.insert( values, "tb_blood");
			}
			
			Log.i(TAG, "插入成功");
		} catch (Exception e) {
			
		}
		Log.i("TAG", "下载完成");
		return rowId;
	}

}
