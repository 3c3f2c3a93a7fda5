/*
 * Shared helpers for the patient tests. post, serverHas and serverItem all send
 * AppClient.remember_token, so signIn has to run before any of them; invite is built on post.
 * localPatient and the test classes use waitFor to poll while draining the main looper,
 * openPatientsTab builds the home activity and then the patients tab, and nextStarted consumes
 * Robolectric's queue of started activities.
 */
package com.example.doctor.patient;

import static org.robolectric.Shadows.shadowOf;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.os.Looper;

import com.example.doctor.Accounts;
import com.example.doctor.AppClient;
import com.example.doctor.DoctorPatientsActivity;
import com.example.doctor.localization.dao.impl.PatientDaoImpl;
import com.example.doctor.localization.entity.Patient;
import com.example.doctor.util.HttpUtil;

/** 患者页测试共用：按登录页的做法登录服务器替身、从主页第一个 tab 打开患者列表、等待后台任务。 */
public final class PatientsTestSupport {

	/**
	 * Default doctor account used by signIn() with no arguments.
	 */
	public static final String DOCTOR = "13800138000", PASSWORD = "abc123";

	/** 设好登录页在成功登录后设的 AppClient 字段 */
	public static void signIn() throws Exception {
		signIn(DOCTOR, PASSWORD);
	}

	public static void signIn(String doctor, String password) throws Exception {
		Accounts.signIn(doctor, password);
	}

	/** 服务器上邀请一位患者（名字由调用者带随机后缀），返回服务器给的患者 */
	public static JSONObject invite(String name) throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		map.put("patname", name);
		map.put("mbnum", phone());
		map.put("followups", "[]");
		// followups is sent as an empty JSON array; the result is the "patient" object found
		// inside data.
		return post("https://service.example/addpat.json", map).getJSONObject("patient");
	}

	/** 以当前医生身份向服务器替身发一个表单请求，返回 data */
	public static JSONObject post(String url, Map<String, String> map) throws Exception {
		map.put("remember_token", AppClient.remember_token);
		// optJSONObject returns null when the response has no data object.
		return new JSONObject(HttpUtil.postRequest(url, map)).optJSONObject("data");
	}

	/** 服务器上这位医生的一个列表（trfriends.json / get_patient_groups.json）里是否有这个名字 */
	public static boolean serverHas(String list, String name) throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		map.put("remember_token", AppClient.remember_token);
		// Matches the name with its surrounding quotes in the raw response text, so it must appear
		// as a whole JSON string: "组1" does not match a response that contains only "组12".
		return HttpUtil.postRequest("http://service.example/" + list, map).contains("\"" + name + "\"");
	}

	/** 服务器上这位医生的一个列表（trfriends.json / get_patient_groups.json）里 id 为 id 的一项，没有则 null */
	public static JSONObject serverItem(String list, Object id) throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		map.put("remember_token", AppClient.remember_token);
		org.json.JSONArray all = new JSONObject(HttpUtil.postRequest("http://service.example/" + list, map)).getJSONArray("data");
		for (int i = 0; i < all.length(); i++)
			if (String.valueOf(id).equals(all.getJSONObject(i).getString("id")))
				return all.getJSONObject(i);
		return null;
	}

	/** 本地库里的患者（同步后） */
	public static Patient localPatient(final long id) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Polls until the row exists; after the last round the final read may still return
				// null.
				return PatientDaoImpl.getInstance(RuntimeEnvironment.getApplication()).readPatientById(id) != null;
			}
		});
		return PatientDaoImpl.getInstance(RuntimeEnvironment.getApplication()).readPatientById(id);
	}

	public static String phone() {
		// The random part ranges from 10000000 up to 10000000 + 89999998 = 99999998, always eight
		// digits, so every result is an 11-digit number starting with 139.
		return "139" + (10000000 + (int) (Math.random() * 89999999));
	}

	public static String unique(String prefix) {
		// nanoTime/1000 gives microseconds and % 1000000 keeps the last six digits without zero
		// padding: prefix "组" with 123456 µs gives "组123456", while 42 µs gives just "组42".
		return prefix + (System.nanoTime() / 1000 % 1000000);
	}

	/**
	 * 主页（登录后的 DoctorPatientsActivity，它把服务器上的患者和分组同步到本地）→ 第一个 tab 的患者列表。
	 * Robolectric 在 API 35 上不能用 LocalActivityManager 启动 tab 里的页面（ActivityThread 要问
	 * IPackageManager.getSdkSandboxPackageName），所以用 MyPatientCollection.onResume 的 Intent 直接启动。
	 */
	public static MyPatientsActivityMain openPatientsTab() {
		// The home activity receives the token under "remembertoken", the same extra that the
		// registration tests check after login.
		Intent intent = new Intent().putExtra("remembertoken", AppClient.remember_token);
		DoctorPatientsActivity home = Robolectric.buildActivity(DoctorPatientsActivity.class, intent).setup().get();
		// The tab activity is created with an intent whose context is the home activity.
		return Robolectric.buildActivity(MyPatientsActivityMain.class, new Intent(home, MyPatientsActivityMain.class)).setup().get();
	}

	/** 下一个要打开的 cls 页面的 Intent（略过之前打开的别的页面） */
	public static Intent nextStarted(Class<?> cls) {
		Intent i;
		// Each started intent that does not match is taken off the queue and discarded, so a later
		// call cannot see it; returns null once the queue runs empty.
		while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
			if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName()))
				return i;
		return null;
	}

	public static void waitFor(Callable<Boolean> done) throws Exception {
		waitFor(done, 200);
	}

	public static void waitFor(Callable<Boolean> done, int rounds) throws Exception {
		// done is checked before each sleep, so a condition that is already true costs no waiting;
		// 200 rounds of 50 ms give about ten seconds, and a timeout returns without any error.
		for (int i = 0; i < rounds && !done.call(); i++) {
			Thread.sleep(50);
			// Idling the main looper runs callbacks that background tasks have posted, which is
			// what lets the polled conditions change.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
