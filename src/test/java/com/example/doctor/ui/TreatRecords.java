/*
 * Sets up treatment records for the fixed patient 22 and opens the treatment edit screen on one of
 * them. create signs in and posts a new record, and load reads it back through the edit endpoint.
 * open turns that JSON into a TreateBean with fastjson and passes it, with a PatientBean, as the
 * screen's extras. open therefore needs AppClient.remember_token to be set already, as create
 * does.
 */
package com.example.doctor.ui;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.example.doctor.Accounts;
import com.example.doctor.AppClient;
import com.example.doctor.bean.TreateBean;
import com.example.doctor.db.CopyDB;
import com.example.doctor.bean.PatientBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** 测试用：医生 13800138000 的患者 22 的治疗记录，在服务器替身上建好，再像档案列表那样打开修改界面。 */
public class TreatRecords {

	public static final long PATIENT = 22;

	/** 建一条治疗记录，返回其 id */
	public static String create(String name, String remark) throws Exception {
		Accounts.signIn("13800138000", "abc123");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("remember_token", AppClient.remember_token);
		params.put("patient_id", PATIENT);
		params.put("record_time", "2026-03-05");
		params.put("hospital_id", "2");
		params.put("name", name);
		params.put("remark", remark);
		// The new record's id is read as a string from data.id, which is the form load and open
		// take.
		return new JSONObject(AppClient.http_post("http://service.example/create_treatment_history.json", params))
				.getJSONObject("data").getString("id");
	}

	/** 服务器上的记录（edit_treatment_history.json 的 data），已删除时为 null */
	public static JSONObject load(String id) throws Exception {
		// optJSONObject gives null instead of throwing when data is missing or is not an object.
		return new JSONObject(AppClient.http_get("http://service.ehr.example/edit_treatment_history.json?remember_token="
				+ AppClient.remember_token + "&id=" + id)).optJSONObject("data");
	}

	/** 像 HomePageFragment 的行点击一样打开修改界面 */
	public static PatientTreatModifyActivity open(String id) throws Exception {
		new CopyDB(RuntimeEnvironment.getApplication());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PatientTreatModifyActivity.class);
		// load must return an object here; for a deleted id it returns null, and toString then
		// throws.
		intent.putExtra("treateBean", JSON.parseObject(load(id).toString(), TreateBean.class));
		PatientBean patient = new PatientBean();
		// The PatientBean carries only the id, narrowed from the long constant to int.
		patient.setId((int) PATIENT);
		intent.putExtra("patientBean", patient);
		return Robolectric.buildActivity(PatientTreatModifyActivity.class, intent).setup().get();
	}
}
