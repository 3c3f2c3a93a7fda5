/*
 * Static helpers shared by the health-record screen tests. They sign the test doctor in, pump the
 * main looper until a condition holds, fetch a patient from the server's patient list, create a
 * case history over HTTP, and search a view tree for visible text. signIn must run first, because
 * patient and addCaseHistory both send AppClient.remember_token.
 */
package com.example.doctor.healthrecord;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.doctor.Accounts;
import com.example.doctor.AppClient;
import com.example.doctor.localization.entity.Patient;
import com.example.doctor.network.entiyfromjson.EntityFromJson;
import com.example.doctor.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONObject;

/** 健康档案各屏测试共用：王医生登录、等待、服务器替身上的患者和记录。 */
public class HealthRecordTests {

	/** 患者赵敏（王医生的患者，服务器替身上有检验、生理、病史、治疗、化疗、健康记录） */
	public static final long PATIENT_ID = 22;

	/** 设置登录所设的 AppClient 状态：王医生（有同行李医生） */
	public static void signIn() throws Exception {
		// Accounts.signIn fills in AppClient, including the remember_token that later requests
		// send.
		Accounts.signIn("13800138000", "abc123");
	}

	/** 空转主线程，直到 done 成立（最多约 10 秒） */
	public static boolean waitFor(Callable<Boolean> done) throws Exception {
		// 200 rounds with a 50 ms sleep each give the limit of about 10 seconds. On timeout the
		// method returns false instead of throwing, so the caller decides whether that fails the
		// test.
		for (int i = 0; i < 200; i++) {
			// Queued main-thread work runs before each check, because results from the app's
			// background work only land there.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return true;
			}
			Thread.sleep(50);
		}
		return false;
	}

	/** 患者列表同步时存入本地的那个患者对象（同样由 EntityFromJson 从 trfriends.json 读出） */
	public static Patient patient(long id) throws Exception {
		// Returns null when no patient on the list has the given id.
		for (Patient p : EntityFromJson.getinstance().getPatients(
				HttpUtil.getRequest("https://api.clinic-sync.example/trfriends.json?remember_token=" + AppClient.remember_token))) {
			if (p.getId() == id) {
				return p;
			}
		}
		return null;
	}

	/** 在服务器替身上为患者建一条病历（带 remark），返回它的 id */
	public static String addCaseHistory(String remark) throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("remember_token", AppClient.remember_token);
		map.put("patient_id", PATIENT_ID + "");
		map.put("record_time", "2026-01-05 09:00:00");
		map.put("remark", remark);
		// The new record's id is read from data.id of the response; a missing field throws
		// JSONException.
		return new JSONObject(AppClient.http_post("http://api.example/case_histories.json", map)).getJSONObject("data").getString("id");
	}

	/** view 树中显示 text 的可见 TextView */
	public static TextView find(View v, String text) {
		// A view that is INVISIBLE or GONE is skipped with its whole subtree, so text under a
		// hidden parent counts as absent.
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		// The whole text must match exactly. The search is depth-first and returns the first match
		// in child order.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return (TextView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				TextView t = find(((ViewGroup) v).getChildAt(i), text);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}
}
