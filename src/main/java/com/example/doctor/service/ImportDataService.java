/*
 * Fetches reference data, patient lists and file uploads from the server through AppClient, and
 * turns the JSON replies into beans with fastjson. Most methods start a background thread and post
 * a Message to the caller's Handler. The dictionary loaders set arg1 = 1 on success. The update
 * and upload calls preset arg1 = -1 and raise it to 1 only when the reply's "success" is true. If
 * any step throws, the exception is only printed and no message is sent. Hospitals are instead
 * cached in static AppContext fields, and listPatientBean runs on the caller's own thread. Every
 * request except uploadFile reads AppClient.remember_token, so it should be set before these
 * calls.
 */
package com.example.doctor.service;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.example.doctor.AppClient;
import com.example.doctor.AppContext;
import com.example.doctor.bean.FileBean;
import com.example.doctor.bean.HospitalBean;
import com.example.doctor.bean.MyPatientsListBean;
import com.example.doctor.bean.PinyincodeBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用于从服务器获取数据并赋值
 */
public class ImportDataService {
	public static String TAG="ImportDataService";
	/**医院数据加载*/
	public static void loadHospitals(){
		// Acts as a load-once cache: while listHospitals is non-null no request is made, and a
		// failed attempt leaves it null so the next call tries again.
		if(AppContext.listHospitals==null){
			new Thread(){
				public void run(){
					String url = "https://api.medapp.example/hospitals.json";
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("remember_token", AppClient.remember_token);
					params.put("province_name", "北京");
					try {
						// Logs only whether a token exists, masking its value.
						Log.e(TAG, "remember_token="+ (AppClient.remember_token != null ? "***" : null));
						String context = AppClient.http_post(url,params);
						Log.e(TAG, "context length="+(context != null ? context.length() : 0));
						// The reply must be a top-level JSON array; anything else throws, and the
						// exception is swallowed, leaving the cache unset.
						JSONArray jsonObj = new JSONArray(context);	
						List<HospitalBean> list = new ArrayList<HospitalBean>();
						// Indexed by hospital id, so two entries with the same id keep only the
						// later bean here, while the list keeps both.
						Map<Integer, HospitalBean> map = new HashMap<Integer, HospitalBean>();
						for (int i = 0; i < jsonObj.length(); i++) {
							JSONObject patient = jsonObj.getJSONObject(i);
							HospitalBean hospitalBean = JSON.parseObject(patient.toString(), HospitalBean.class);
							list.add(hospitalBean);
							map.put(hospitalBean.getId(), hospitalBean);
						}
						// Both fields are assigned only after the whole array has parsed, so a
						// parse failure midway never publishes a partial list.
						AppContext.listHospitals = list;
						AppContext.mapHospitals = map;
					} catch (Exception e) {
						e.printStackTrace();
					} 	
				}
			}.start();
		}
		
	}
	
	/**
	 * Shared dictionary loader: GETs the URL, parses each array element into a PinyincodeBean and
	 * posts arg1 = 1 with the list in obj; what and arg2 stay 0. An empty array still posts an
	 * empty list.
	 */
	private static void loadPublic(final Handler handler,final String url) {
		new Thread() {
			public void run() {
				try {
					String context = AppClient.http_get(url);
					Log.e(TAG, "context=" + context);
					JSONArray jsonObj = new JSONArray(context);
					List<PinyincodeBean> list = new ArrayList<PinyincodeBean>();
					for (int i = 0; i < jsonObj.length(); i++) {
						JSONObject patient = jsonObj.getJSONObject(i);
						PinyincodeBean pinyincodeBean = JSON.parseObject(
								patient.toString(), PinyincodeBean.class);
						list.add(pinyincodeBean);
					}
					Message message = new Message();
					message.arg1 = 1;
					message.obj = list;
					handler.sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
		
	}
	
	/**
	 * Same as the two-argument loader, but it lets callers tag the message so one Handler can tell
	 * several dictionaries apart. Null leaves the Message default of 0; for example
	 * loadDataDiseases passes (2, null), giving arg1 1, arg2 2, what 0.
	 */
	private static void loadPublic(final Handler handler,final String url,final Integer arg2,final Integer what) {
		new Thread() {
			public void run() {
				try {
					String context = AppClient.http_get(url);
					Log.e(TAG, "context=" + context);
					JSONArray jsonObj = new JSONArray(context);
					List<PinyincodeBean> list = new ArrayList<PinyincodeBean>();
					for (int i = 0; i < jsonObj.length(); i++) {
						JSONObject patient = jsonObj.getJSONObject(i);
						PinyincodeBean pinyincodeBean = JSON.parseObject(
								patient.toString(), PinyincodeBean.class);
						list.add(pinyincodeBean);
					}
					Message message = new Message();
					message.arg1 = 1;
					if(arg2!=null){
						message.arg2 = arg2;
					}
					if(what!=null){
						message.what = what;
					}
					message.obj = list;
					handler.sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
		
	}
	
	/**血型（ABO）数据加载*/
	public static void loadDataABO(Handler handler){
		// The token is concatenated into the query string as-is, without URL encoding.
		String url = "https://api.medapp.example/data_dic_blood_types?remember_token="+AppClient.remember_token;
		loadPublic(handler, url);
	}
	
	/**血型（Rh）数据加载*/
	public static void loadDataHr(Handler handler){
		String url = "https://api.medapp.example/data_dic_blood_rh_types?remember_token="+AppClient.remember_token;
		loadPublic(handler, url);
	}
	
		/**疾病主要诊断数据加载*/
		public static void loadDataDiseases(Handler handler){
			String url = "https://api.medapp.example/data_dic_diseases?remember_token="+AppClient.remember_token;		
			loadPublic(handler, url,2,null);
		}
		
	/**疾病其他诊断数据加载*/
	public static void loadDataDiseaseCategories(Handler handler,int what){
		String url = "https://api.medapp.example/data_dic_disease_categories?remember_token="+AppClient.remember_token;
		// Differs from loadDataDiseases only by the caller-chosen what, so both can report to one
		// handler with arg2 = 2.
		loadPublic(handler, url,2,what);
	}
	
	
	/**症状例表数据加载*/
	public static void loadDataSymptoms(Handler handler){
		String url = "https://api.medapp.example/data_dic_symptoms?remember_token="+AppClient.remember_token;
		// Passing arg2 = 0 equals the default, so this message has the same shape as the
		// two-argument loader's.
		loadPublic(handler, url,0,null);
	}
	
	/**医疗文档类型数据加载*/
	public static void loadDataMedicalDocumentTypes(Handler handler,Integer what){
		String url = "https://api.medapp.example/data_dic_medical_document_types?remember_token="+AppClient.remember_token;
		loadPublic(handler, url,null,what);
	}
	
	
	/**病理数据加载*/
	public static void loadDataPathExam(Handler handler,Integer what){
		String url = "https://api.medapp.example/data_dic_path_exams?remember_token="+AppClient.remember_token;
		loadPublic(handler, url,null,what);
	}
	
	/**手术数据加载*/
	public static void loadDataOperations(Handler handler,Integer what){
		String url = "https://api.medapp.example/data_dic_operations?remember_token="+AppClient.remember_token;
		loadPublic(handler, url,null,what);
	}
	
	/**药品数据加载*/
	public static void loadDataMedicines(Handler handler,Integer what){
		String url = "https://api.medapp.example/data_dic_medicines?remember_token="+AppClient.remember_token;
		loadPublic(handler, url,null,what);
	}
	
	/**中药数据加载*/
	public static void loadDataHerbs(Handler handler,Integer what){
		String url = "https://api.medapp.example/data_dic_herbs?remember_token="+AppClient.remember_token;
		loadPublic(handler, url,null,what);
	}
	/**放疗数据加载*/
	public static void loadDataRadiotherapies(Handler handler,Integer what){
		String url = "https://api.medapp.example/data_dic_radiotherapies?remember_token="+AppClient.remember_token;
		loadPublic(handler, url,null,what);
	}
	/**化疗数据加载*/
	public static void loadDataChemotherapies(Handler handler,Integer what){
		String url = "https://api.medapp.example/data_dic_chemotherapies?remember_token="+AppClient.remember_token;
		loadPublic(handler, url,null,what);
	}
	
	/**介入数据加载*/
	public static void loadDataInterventionalTherapie(Handler handler,Integer what){
		String url = "https://api.medapp.example/data_dic_interventional_therapies?remember_token="+AppClient.remember_token;
		loadPublic(handler, url,null,what);
	}
	
	/**过敏史数据加载*/
	public static void loadDataAllergicHistorie(final Handler handler){
		// Repeats the two-argument loadPublic inline, except that only the reply length is logged
		// instead of the whole body.
		new Thread(){
			public void run(){
				String url = "https://api.medapp.example/data_dic_allergic_histories?remember_token="+AppClient.remember_token;
				try {
					String context = AppClient.http_get(url);
					Log.e(TAG, "context length="+(context != null ? context.length() : 0));
					JSONArray jsonObj = new JSONArray(context);	
					List<PinyincodeBean> list = new ArrayList<PinyincodeBean>();
					for (int i = 0; i < jsonObj.length(); i++) {
						JSONObject patient = jsonObj.getJSONObject(i);
						PinyincodeBean pinyincodeBean = JSON.parseObject(patient.toString(), PinyincodeBean.class);
						list.add(pinyincodeBean);
					}
					Message message = new Message();
					message.arg1 = 1;
					message.obj = list;
					handler.sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
				} 	
			}
		}.start();
		
	}
	
	//从服务器获取信息并存入本地集合里面
    public static List<MyPatientsListBean> listPatientBean(){
    	// Runs synchronously and blocks the calling thread for the whole request, so callers must
    	// not be on Android's main thread. The reply must be an object holding a "data" array.
    	List<MyPatientsListBean> list = new ArrayList<MyPatientsListBean>();
		try {
			String url = "https://api.medapp.example/trfriends.json";
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("remember_token", AppClient.remember_token);
			String context = AppClient.http_post(url,params);
			Log.e(TAG, "context length="+(context != null ? context.length() : 0));
			JSONArray patients = new JSONObject(context).getJSONArray("data");
			for (int i = 0; i < patients.length(); i++) {
				JSONObject patient = patients.getJSONObject(i);
				MyPatientsListBean patientBean = JSON.parseObject(patient.toString(), MyPatientsListBean.class);
				list.add(patientBean);
			}	
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		} 
		// Reached after an exception: the list may be empty or hold the beans parsed before the
		// failure.
		return list;
    	
    }
    
    //添加诊断，更新病人信息
    public static void updatePatientInfo(final Handler handler,final Map<String, Object> params){
    	new Thread(){
    		public void run(){
    			String url = "https://api.medapp.example/diagnose.json";
    			try {
    				// Adds the token to the caller's own map, so the map passed in is changed.
    				params.put("remember_token", AppClient.remember_token);
    				String context = AppClient.http_post(url,params);
    				JSONObject jsonObj = new JSONObject(context);	
    				Message message = new Message();
    				// Preset to failure; a reply without a "success" key throws instead, and then
    				// no message at all is sent.
    				message.arg1 =-1;
    				message.what = 100;
    				Log.i("TAG","jsonObj==="+jsonObj.toString());
					// what = 100 is sent for both outcomes, so handlers distinguish them only by
					// arg1.
					if(jsonObj.getBoolean("success")){
						message.arg1 = 1;
					} 
					handler.sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
				} 	
    		}
    	}.start();
    	
    }
    
    //修改患者信息
    public static void updatePatientInfos(final Handler handler,final Map<String, Object> params){
    	new Thread(){
    		public void run(){
    			String url = "https://api.medapp.example/doc_modify_pat_info.json";
    			try {
    				params.put("remember_token", AppClient.remember_token);
    				String context = AppClient.http_post(url,params);
    				JSONObject jsonObj = new JSONObject(context);
    				Message message = new Message();
    				message.arg1 =-1;
    				message.what = 100;
    				if(jsonObj.getBoolean("success")){
    					message.arg1 = 1;
    				} 
    				handler.sendMessage(message);
    			} catch (Exception e) {
    				e.printStackTrace();
    			} 	
    		}
    	}.start();
    	
    }

    /**
     * Posts to the same endpoint as updatePatientInfos, but leaves what at 0, so a handler can
     * tell the two callers apart.
     */
    public static void updateChangetrs(final Handler handler,final Map<String, Object> params){
    	new Thread(){
    		public void run(){
    			String url = "https://api.medapp.example/doc_modify_pat_info.json";
    			try {
    				params.put("remember_token", AppClient.remember_token);
    				// Logs only the parameter names, not their values.
    				Log.e("TAG", params.keySet().toString());
    				String context = AppClient.http_post(url,params);
    				Log.e(TAG, "context length="+(context != null ? context.length() : 0));
    				JSONObject jsonObj = new JSONObject(context);
    				Message message = new Message();
    				message.arg1 =-1;
    				if(jsonObj.getBoolean("success")){
    					message.arg1 = 1;
    				} 
    				handler.sendMessage(message);
    			} catch (Exception e) {
    				e.printStackTrace();
    			} 	
    		}
    	}.start();
    	
    }
    
    
    public static void updateChangetr(final Handler handler,final Map<String, Object> params){
    	new Thread(){
    		public void run(){
    			try {
    				String url = "https://api.medapp.example/change_tr.json";
    				params.put("remember_token", AppClient.remember_token);
    				String context = AppClient.http_post(url,params);
    				Log.e(TAG, "context length="+(context != null ? context.length() : 0));
    				JSONObject jsonObj = new JSONObject(context);
    				Message message = new Message();
    				message.arg1 =-1;
    				if(jsonObj.getBoolean("success")){
    					message.arg1 = 1;
    					List<FileBean> list = new ArrayList<FileBean>();
    					// getJSONArray throws when "files" is absent, so a successful reply
    					// without that key sends no message.
    					JSONArray jsonArray = jsonObj.getJSONArray("files");
    					if(jsonArray!=null){
    						for (int i = 0; i <jsonArray.length(); i++) {
    							FileBean fileBean = JSON.parseObject(jsonArray.getJSONObject(i).toString(), FileBean.class);
    							list.add(fileBean);
    						}
    					}
    					// obj is set only on success; a failure message carries a null obj.
    					message.obj=list;

    				} 
    				handler.sendMessage(message);

    			} catch (Exception e) {
    				e.printStackTrace();
    			} 	

    		}
    	}.start();

    }
    
    
    //上传文件
	public static void uploadFile(final File file,final Handler handler){
		new Thread(){
			public void run(){
				Map<String, File> files = new HashMap<String, File>();
				// The multipart part name is "theFile".
				files.put("theFile", file);
				try {
					String url = "https://api.medapp.example/medfile/files";
					Message msg = new Message();
					 List<FileBean> list = new ArrayList<FileBean>();
					// No parameter map is sent, so this request carries no remember_token.
					String context =AppClient.http_post(url, null, files);
					Log.e(TAG, "context length="+(context != null ? context.length() : 0));
					JSONObject jsonObj = new JSONObject(context);
					if(jsonObj.getBoolean("success")){
						msg.arg1= 1;
						JSONArray jsonArray = jsonObj.getJSONArray("files");
						for (int i = 0; i < jsonArray.length(); i++) {
							FileBean fileBean = JSON.parseObject(jsonArray.getJSONObject(i).toString(), FileBean.class);
							list.add(fileBean);
						}
					}else{
						msg.arg1 = -1;
					}
					msg.what = 100;
					// obj is always a list, empty when success is false, so handlers can cast it
					// without a null check.
					msg.obj = list;
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}.start();

	}
    
}
