/*
 * Gathers the work-management data calls: to-do day and month views, follow-ups, appointments and
 * chemotherapy courses, case histories, QR code, and patient groups and details, plus local SQLite
 * lookups for drugs and plans. Call getinstance first; it creates the shared instance and the
 * Volley queue, and only getTodayTodos uses that queue. The write methods share one pattern: build
 * a form parameter map, post it through HttpUtil.postRequest, parse the body and return true only
 * when its "success" is true; any exception gives false. Read methods return null or "" when a
 * request or parse fails, so callers must check. jsonObj keeps the last parsed post response on
 * the shared instance.
 */
package com.example.doctor.workmanagement.daoimpl;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.doctor.AppClient;
import com.example.doctor.db.MySQLiteDatabaseHelper;
import com.example.doctor.util.HttpUtil;
import com.example.doctor.util.JSONUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 待办事宜daoImpl
 */
public class WorkManagementDaoImpl {

	/**
	 * Created once, from the context passed to the first getinstance call; getTodayTodos needs it
	 * to be non-null.
	 */
	public static RequestQueue requestQueue = null;;

	/**
	 * The single shared instance, created on the first getinstance call.
	 */
	public static WorkManagementDaoImpl daoImpl = null;;
	/**
	 * Overwritten by each posting method with the response it parsed.
	 */
	JSONObject jsonObj;
	/**
	 * Source of the local lookups in getChemotherapys, getMedicine and getChemotherapy.
	 */
	MySQLiteDatabaseHelper helper = new MySQLiteDatabaseHelper();

	/**
	 * Later calls ignore their context, because the queue is bound to the first one.
	 */
	public static WorkManagementDaoImpl getinstance(Context context) {
		if (daoImpl == null) {
			daoImpl = new WorkManagementDaoImpl();
			requestQueue = Volley.newRequestQueue(context);
		}
		return daoImpl;
	}

	/**
	 * 获取某天待办列表
	 */
	public void getTodayTodos(String remember_token, String todo_time) {
		// Query values are added as given, and HttpUtil.versionAndSystem is appended after them.
		String url = "https://service.doctor-app.example/todo_day_view.json?"
				+ "remember_token=" + remember_token + "&todo_time=" + todo_time
				+ HttpUtil.versionAndSystem;
		// Method 0 is Volley's GET; the request is queued and the listeners run later.
		StringRequest stringRequest = new StringRequest(0, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						// The body goes to getListTodos for parsing inside Volley's response
						// callback.
						getListTodos(response);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// On a network error an empty string is parsed instead, which takes
						// getListTodos's catch path.
						getListTodos("");
					}
				});
		requestQueue.add(stringRequest);
	}

	/**
	 *  解析某天待办列表
	 */
	public List<Map<String, Object>> getListTodos(String json) {
		// Stays null if parsing throws, since the catch swallows the error; callers must handle
		// null.
		List<Map<String, Object>> list = null;
		try {
			// The fields JSONUtils.parserJSON copies into each row map.
			String[] keys = { "record_id", "item", "content", "name", "main_diagnose",
					"photo", "patient_id", "photo_thumb_path", "index_of_record_id" };
			list = JSONUtils.parserJSON(json, keys);
		} catch (Exception e) {
		}
		return list;
	}

	/**
	 * 获取有代办的一个月的天数拼串
	 */
	public String getMonthView(String remember_token, String month_time) {
		// A fetch error leaves the result "", which getListMonthView then maps to null.
		String uri = "https://service.doctor-app.example/todo_month_view.json?"
				+ "remember_token=" + remember_token + "&month_time="
				+ month_time;
		String yearandmonth = "";
		try {
			yearandmonth = HttpUtil.getRequest(uri);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return yearandmonth;
	}

	/**
	 *  获取有代办的一个月的天数数组
	 */
	public String[] getListMonthView(String yearandmonth) {
		// Expects a body like {"success":true,"data":[3,15,28]}: getString yields "[3,15,28]", the
		// brackets are cut off, and the split gives "3","15","28". An empty data array gives one
		// empty string. Empty input, success false or bad JSON returns null.
		try {
			if (yearandmonth != null && !"".equals(yearandmonth)) {
				JSONObject jsonObject = new JSONObject(yearandmonth);
				if (jsonObject.getBoolean("success")) {
					String yue = jsonObject.getString("data");
					//使用String的split 方法把字符串分隔
					return yue.substring(1, yue.length() - 1).split(",");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 随访添加
	 */
	@SuppressWarnings("unused")
	public boolean addFollow(String remember_token, String patient_id,
			String followup_begintime, String[] followups, String remark) {
		try {
			String uri = "";
			// Builds JSON array text by hand, e.g. {"a","b"} → "a","b", with a trailing comma.
			String followupss = "[";
			for (int i = 0; i < followups.length; i++) {
				followupss = followupss + "\"" + followups[i].toString() + "\",";
			}
			// Drops the last comma and closes the bracket, giving ["a","b"]; with no followups the
			// result is "[]".
			followupss = (followups.length > 0 ? followupss.substring(0, followupss.length() - 1) : followupss) + "]";
			Map<String, String> params = new HashMap<String, String>();
			params.put("remember_token", remember_token);
			params.put("patient_id", patient_id);
			params.put("followup_begintime", followup_begintime);
			params.put("followups", followupss);
			params.put("remark", remark);
			uri = "https://service.doctor-app.example/create_follow_up.json?";
			// A body without a boolean "success" makes getBoolean throw; that error is caught
			// below, so the method returns false.
			String resu = HttpUtil.postRequest(uri, params);
			jsonObj = new JSONObject(resu);
			if (jsonObj.getBoolean("success")) {
			return true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
		
	}

	/**
	 * 随访延期
	 */
	@SuppressWarnings("unused")
	public boolean remitFollow(String remember_token, String followup_todo_id,
			String followup_todo_time) {
		// Same post-and-check pattern as addFollow, moving one follow-up to-do to a new time.
		try {
			String uri = "";
			Map<String, String> params = new HashMap<String, String>();
			params.put("remember_token", remember_token);
			params.put("followup_todo_id", followup_todo_id);
			params.put("followup_todo_time", followup_todo_time);
			uri = "https://service.doctor-app.example/postpone_follow_up.json?";
			String resu = HttpUtil.postRequest(uri, params);
			jsonObj = new JSONObject(resu);
			if (jsonObj.getBoolean("success")) {
			return true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
		
		
	}

	/**
	 * 随访停止
	 */
	@SuppressWarnings("unused")
	public boolean stopFollow(String remember_token, String followup_todo_id) {
		// Same pattern, sending only the token and the follow-up to-do id.
		try {
			String uri = "";
			Map<String, String> params = new HashMap<String, String>();
			params.put("remember_token", remember_token);
			params.put("followup_todo_id", followup_todo_id);
			uri = "https://service.doctor-app.example/suspend_follow_up.json?";
			String resu = HttpUtil.postRequest(uri, params);
			jsonObj = new JSONObject(resu);
			if (jsonObj.getBoolean("success")) {
			return true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	/**
	 * 复诊添加
	 */
	@SuppressWarnings("unused")
	public boolean addAppointment(String remember_token, String patient_id,
			String todo_time, String remark) {
		try {
			String uri = "";
			Map<String, String> params = new HashMap<String, String>();
			params.put("remember_token", remember_token);
			params.put("patient_id", patient_id);
			params.put("todo_time", todo_time);
			params.put("remark", remark);
			uri = "https://service.doctor-app.example/create_appointment.json?";
			String resu = HttpUtil.postRequest(uri, params);
			jsonObj = new JSONObject(resu);
			if (jsonObj.getBoolean("success")) {
			return true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 复诊修改
	 */
	@SuppressWarnings("unused")
	public boolean modifyAppointment(String remember_token,
			String appointment_todo_id, String todo_time, String remark) {
		// Same pattern, keyed by appointment_todo_id instead of patient_id.
		try {
			String uri = "";
			Map<String, String> params = new HashMap<String, String>();
			params.put("remember_token", remember_token);
			params.put("appointment_todo_id", appointment_todo_id);
			params.put("todo_time", todo_time);
			params.put("remark", remark);
			uri = "https://service.doctor-app.example/modify_appointment.json?";
			String resu = HttpUtil.postRequest(uri, params);
			jsonObj = new JSONObject(resu);
			if (jsonObj.getBoolean("success")) {
			return true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 复诊延期
	 */
	@SuppressWarnings("unused")
	public boolean remitAppointment(String remember_token,
			String appointment_todo_id, String appointment_todo_time) {
		// Same pattern, moving the appointment to-do to appointment_todo_time.
		try {
			String uri = "";
			Map<String, String> params = new HashMap<String, String>();
			params.put("remember_token", remember_token);
			params.put("appointment_todo_id", appointment_todo_id);
			params.put("appointment_todo_time", appointment_todo_time);
			uri = "https://service.doctor-app.example/postpone_appointment.json?";
			String resu = HttpUtil.postRequest(uri, params);
			jsonObj = new JSONObject(resu);
			if (jsonObj.getBoolean("success")) {
			return true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 复诊停止
	 */
	@SuppressWarnings("unused")
	public boolean stopAppointment(String remember_token,
			String appointment_todo_id) {
		// Same pattern, stopping the appointment to-do given by its id.
		try {
			String uri = "";
			Map<String, String> params = new HashMap<String, String>();
			params.put("remember_token", remember_token);
			params.put("appointment_todo_id", appointment_todo_id);
			uri = "https://service.doctor-app.example/suspend_appointment.json?";
			String resu = HttpUtil.postRequest(uri, params);
			jsonObj = new JSONObject(resu);
			if (jsonObj.getBoolean("success")) {
			 return true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}


	/**
	 * 新增化疗
	 */
	@SuppressWarnings("unused")
	public boolean addChemotherapy(String remember_token,
			String patient_id,String scheme_name,
			String start_time,String delivery_cycle,String cycle_number,
			String surface_area,String creatinine_clearance_rate,String medicine,
			String remark) {
		// All plan values are passed through as strings; medicine carries whatever text the caller
		// built for the drug list.
		try {
			String uri = "";
			Map<String, String> params = new HashMap<String, String>();
			params.put("remember_token", remember_token);
			params.put("patient_id", patient_id);
			
			params.put("scheme_name", scheme_name);
			params.put("start_time", start_time);
			params.put("delivery_cycle", delivery_cycle);
			
			params.put("cycle_number", cycle_number);
			params.put("surface_area", surface_area);
			params.put("creatinine_clearance_rate", creatinine_clearance_rate);
			
			params.put("medicine", medicine);
			params.put("remark", remark);
			uri = "https://service.doctor-app.example/create_chemotherapy.json?";
			String resu = HttpUtil.postRequest(uri, params);
			jsonObj = new JSONObject(resu);
			if (jsonObj.getBoolean("success")) {
			return true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
		
		
	}
	
	
	/**
	 * 化疗延期
	 */
	@SuppressWarnings("unused")
	public boolean remitChemotherapy(String remember_token,
			String chemotherapy_todo_id,
			String chemotherapy_todo_time) {
		// Same pattern, moving the chemotherapy to-do to chemotherapy_todo_time.
		try {
			String uri = "";
			Map<String, String> params = new HashMap<String, String>();
			params.put("remember_token", remember_token);
			params.put("chemotherapy_todo_id", chemotherapy_todo_id);
			params.put("chemotherapy_todo_time", chemotherapy_todo_time);
			uri = "https://service.doctor-app.example/postpone_chemotherapy.json?";
			String resu = HttpUtil.postRequest(uri, params);
			jsonObj = new JSONObject(resu);
			if (jsonObj.getBoolean("success")) {
			return true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 化疗停止
	 */
	@SuppressWarnings("unused")
	public boolean stopChemotherapy(String remember_token,
			String chemotherapy_todo_id) {
		// Same pattern, stopping the chemotherapy to-do given by its id.
		try {
			String uri = "";
			Map<String, String> params = new HashMap<String, String>();
			params.put("remember_token", remember_token);
			params.put("chemotherapy_todo_id", chemotherapy_todo_id);
			uri = "https://service.doctor-app.example/suspend_chemotherapy.json?";
			String resu = HttpUtil.postRequest(uri, params);
			jsonObj = new JSONObject(resu);
			if (jsonObj.getBoolean("success")) {
				return true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Plain pass-through to the local database helper.
	 */
	public List<Map<String, Object>> getChemotherapys() {
		return helper.getChemotherapys();
	}
	
	/**
	 * 获取常用药品
	 */
	public List<Map<String, Object>> getMedicine() {
		// Appends English names to the Chinese-name list the helper returned. Each non-empty
		// medichinenameen becomes a new map stored under the medichinenamech key, so both kinds of
		// name appear as one list.
		List<Map<String, Object>> getMedicineEnglishNames = helper
				.getMedicineEnglishNames();
		List<Map<String, Object>> getMedicineNames = helper.getMedicineNames();
		for (int i = 0; i < getMedicineEnglishNames.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			String englishName = getString(getMedicineEnglishNames.get(i)
					.get("medichinenameen"));
			if (!"".equals(englishName)) {
				map.put("medichinenamech", englishName);
				getMedicineNames.add(map);

			}
		}
		return getMedicineNames;

	}
	public List<Map<String, Object>> getChemotherapy(String diseasenamem,String planname) {
		List<Map<String, Object>> getMedicineEnglishNames = helper
				.getChemotherapy(diseasenamem,planname);
		// Prints the whole result to standard output before returning it.
		System.out.println(getMedicineEnglishNames.toString());
		return getMedicineEnglishNames;

	}
	/**
	 * Only the exact String "null" becomes ""; a null object becomes the text "null" through
	 * string concatenation.
	 */
	public String getString(Object object) {
		return !"null".equals(object) ? object + "" : "";
	}

	/**
	 * 添加医案
	 */
	public boolean createCaseHistories(Context context,String record_time,String reports,String remark,String patient_id) {
		boolean success = false;
		try {
			String uri = "";
			Map<String, Object> params = new HashMap<String, Object>();
			// Uses the global AppClient.remember_token instead of taking a token parameter.
			params.put("remember_token", AppClient.remember_token);
			params.put("patient_id", patient_id);
			params.put("record_time", record_time);
			params.put("remark", remark);
			uri = "https://service.doctor-app.example/case_histories.json?";
			Map<String, File> fileList = new HashMap<String, File>();
			// An empty reports path means no file is attached; any other value is sent as the file
			// part "reports".
			if(!"".equals(reports)){
				fileList.put("reports", new File(reports));
			}
			String resu = AppClient.http_post(uri, params, fileList);
			// Reads success as text, so both a JSON boolean true and the string "true" count as
			// success.
			if (new JSONObject(resu).getString("success").equals("true")) {
				success = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}
	
	/**
	 * 医案详情
	 */
	public List<Map<String, Object>> getCaseHistories(String id,String patientId) {
		String uri = "https://service.doctor-app.example/case_histories/"+id+".json?"
				+"remember_token="+AppClient.remember_token
				+"&patient_id="+patientId;
		List<Map<String, Object>> dataList = null;
		try {
			String yearandmonth = HttpUtil.getRequest(uri);
			String[] keys = { "id", "patient_id", "record_time", "remark", "owner_id", "reports" };
			// The response is one object, so parserJSONNoArray builds the list from it with these
			// keys.
			dataList = JSONUtils.parserJSONNoArray(yearandmonth, keys);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dataList;
	}
	
	/**
	 * 修改医案
	 */
	public boolean editCaseHistories(Context context,String record_time,String reports,String remark,String patient_id,String id) {
		boolean success = false;
		try {
			String uri = "";
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("remember_token", AppClient.remember_token);
			params.put("patient_id", patient_id);
			params.put("record_time", record_time);
			params.put("remark", remark);
			// Unlike createCaseHistories, the edit also sends the app version and system fields.
			params.put("version", AppClient.version);
			params.put("sys", AppClient.sys);
			uri = "https://service.doctor-app.example/case_histories/"+id+".json?";
			Map<String, File> fileList = new HashMap<String, File>();
			// Three cases for reports: "" sends an empty value, "delete" asks the server to remove
			// the image, and any other value is a local file path to upload.
			if (reports.equals("")) {// 原来为空（原无添加图片）
				params.put("reports", "");
			} else {
				if (reports.equals("delete")) {// 删除原图片
					params.put("reports", "delete");
				} else {
					fileList.put("reports", new File(reports));
				}
			}
			String resu = AppClient.http_post(uri, params, fileList);
			if (new JSONObject(resu).getBoolean("success")) {
			success = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;	
		
	}
	
	/**
	 * 获取二维码
	 */
	public String getQRCode() {
		String uri = "https://www.doctor-app.example/api/scan?code="+AppClient.remember_token;
		String imgurl = "";
		try {
			String result = HttpUtil.getRequest(uri);
			// Returns the "qrcode" field; any request or parse failure leaves "".
			imgurl = new JSONObject(result).getString("qrcode");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return imgurl;
	}
	
	/**
	 * 获取患者组别
	 */
	public List<Map<String, Object>> getPatientGroups() {
		String uri = "https://service.doctor-app.example/get_patient_groups.json?"
				+"remember_token="+AppClient.remember_token;
		List<Map<String, Object>> dataList = null;
		try {
			String patientGroups = HttpUtil.getRequest(uri);
			String[] keys = { "id", "group_content"};
			// Each group row keeps only its id and group_content.
			dataList = JSONUtils.parserJSON(patientGroups, keys);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dataList;
	}
	
	/**
	 * 患者换组别
	 */
	@SuppressWarnings("unused")
	public boolean changeGroup(String patient_id,List<String> patient_groups) {
		try {
			String uri = "";
			Map<String, String> params = new HashMap<String, String>();
			params.put("remember_token", AppClient.remember_token);
			params.put("patient_id", patient_id);
			uri = "https://service.doctor-app.example/change_tr.json?";
			String groups = "";
			// Joins the ids with commas and cuts the last comma, e.g. ["3","7"] → "3,7"; an empty
			// list sends "".
			for (int i = 0; i < patient_groups.size(); i++) {
				groups += patient_groups.get(i)+",";
			}
			if (groups.length() > 0) {
				groups = groups.substring(0, groups.length()-1);
			}
			params.put("patient_group", groups);
			String resu = HttpUtil.postRequest(uri, params);
			jsonObj = new JSONObject(resu);
			if (jsonObj.getBoolean("success")) {
			return true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 获取患者基本信息
	 */
	public List<Map<String, Object>> getPatientInfo(String id) {
		String uri = "https://service.doctor-app.example/patients/"+id+".json?remember_token="+AppClient.remember_token;
		List<Map<String, Object>> dataList = null;
		try {
			String yearandmonth = HttpUtil.getRequest(uri);
			String[] keys = { "id", "name", "spell_code", "mobile_phone", "gender", "birthday", 
					"credential_type", "credential_type_number", "birthplace", "address", "nationality", 
					"citizenship", "province", "county", "marriage", "home_phone", "home_address", 
					"contact", "contact_phone", "home_postcode", "email", "introduction", "education", 
					"household", "occupation", "orgnization", "orgnization_address", "insurance_type",
					"insurance_number", "height", "ABOblood_type", "Rhblood_type", "family_medical_history",
					"allergy_history", "updated_at", "photo", "photo_thumb_path", "age", "user_name", "follow_up", "relationship_status" };
			// Parsed with parserJSON, so the patient record comes back as a list of maps holding
			// these keys.
			dataList = JSONUtils.parserJSON(yearandmonth, keys);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dataList;
		
		
	}
}
