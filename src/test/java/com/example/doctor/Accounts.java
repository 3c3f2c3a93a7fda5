/*
 * Static helpers shared by the doctor tests: waiting for asynchronous work, reading values that
 * the server writes to target/server.log, registering accounts and signing in. register asks the
 * server to send a code and then finds that code in the log through smsCode. signIn drops the
 * local database singletons before it posts the login and copies the answer into AppClient's
 * static fields. Tests that need a fresh doctor call newPhone, register and signIn in that order.
 */
package com.example.doctor;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import com.example.doctor.localization.DBHelper;
import org.robolectric.shadows.ShadowLooper;

/** 测试用：等待异步请求、取服务器替身日志里的短信验证码和请求协议、在服务器替身上注册和登录医生。 */
public class Accounts {

	/** 一边跑主线程消息一边等，最多 10 秒 */
	public static void until(Callable<Boolean> done) throws Exception {
		// done is checked before each idle, for at most 200 rounds of 50 ms (about 10 seconds). It
		// never fails by itself, so callers assert afterwards.
		for (int i = 0; i < 200 && !done.call(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
		// One more idle runs any messages posted after the last check.
		ShadowLooper.idleMainLooper();
	}

	public static String newPhone() {
		// Always 11 digits: "15" plus nextInt(1000000000) zero-padded to nine digits. For example,
		// 12345 gives 15000012345.
		return "15" + String.format("%09d", new Random().nextInt(1000000000));
	}

	/** 服务器替身日志里最后一条匹配 p 的行的第一组；还没有时最多等 2 秒，仍没有则为 null */
	private static String lastInLog(Pattern p) throws Exception {
		String found = null;
		// Re-reads the whole file up to 40 times, 50 ms apart (about 2 seconds). The inner loop
		// keeps overwriting found, so the last matching line wins. A missing file makes
		// readAllLines throw.
		for (int i = 0; i < 40 && found == null; i++) {
			List<String> lines = Files.readAllLines(new File("target/server.log").toPath(), StandardCharsets.UTF_8);
			for (String line : lines) {
				Matcher m = p.matcher(line);
				if (m.find())
					found = m.group(1);
			}
			if (found == null)
				Thread.sleep(50);
		}
		return found;
	}

	/** 服务器替身发不了短信，验证码写在它的日志里 */
	public static String smsCode(String phone, String channel) throws Exception {
		// phone and channel go into the regex unquoted, which works for the digit-only numbers
		// from newPhone and for plain channel words. The group captures the code's digits.
		return lastInLog(Pattern.compile("SMS to " + phone + ": verification code (\\d+) \\(channel " + channel + "\\)"));
	}

	/** 服务器替身日志里对 hostAndPath（如 api.example/doctor_login.json）的最近一次请求走的是 https */
	public static void assertSentOverHttps(String hostAndPath) throws Exception {
		// The path is quoted, so its dots match literally. The assertion also fails when nothing
		// matched within the wait, because lastInLog then returns null.
		org.junit.Assert.assertEquals(hostAndPath, "https", lastInLog(Pattern.compile(" (https?)://" + Pattern.quote(hostAndPath) + " ")));
	}

	/** 注册一个新医生，返回服务器的应答 data */
	public static JSONObject register(String phone, String password) throws Exception {
		// The code must be requested first so that its log line exists for smsCode, which waits up
		// to 2 seconds for it.
		AppClient.http_get("http://api.doctor-service.example/users/send_auth_code.json?phone_number=" + phone + "&channel=1");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("user[name]", phone);
		// For an 11-digit phone, substring(7) is the last four digits, e.g. 15000012345 gives
		// 2345.
		params.put("doctor[name]", "医生" + phone.substring(7));
		params.put("doctor[hospital_id]", "1");
		params.put("user[password]", password);
		params.put("user[password_confirmation]", password);
		params.put("auth_code", smsCode(phone, "1"));
		// Throws JSONException if the answer has no data object.
		return new JSONObject(AppClient.http_post("http://api.doctor-service.example/users.json", params)).getJSONObject("data");
	}

	/** 登录并设好登录后的 AppClient 状态，返回 remember_token。每个测试像新装的应用一样从空的本地库开始：
	 * DAO 单例也要丢掉，否则还连着上一个测试的库（和它没传完的上传队列） */
	public static String signIn(String username, String password) throws Exception {
		// Clearing these statics makes the next database access open a new database.
		DBHelper.setDaoMaster(null);
		DBHelper.setDaoSession(null);
		for (String dao : new String[] { "Patient", "PatientGroup", "Queue", "TimeLine", "MedicalRecord", "Chemotherapy", "Appointment", "Follow" }) {
			Class<?> c = Class.forName("com.example.doctor.localization.dao.impl." + dao + "DaoImpl");
			for (String field : new String[] { "instance", "mContext" }) {
				java.lang.reflect.Field f = c.getDeclaredField(field);
				f.setAccessible(true);
				// Passing null as the target works only because both fields are static.
				f.set(null, null);
			}
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("username", username);
		params.put("password", password);
		// A rejected login has no data object, so getJSONObject throws. Callers rely on this to
		// fail on a wrong password.
		JSONObject data = new JSONObject(AppClient.http_post("http://api.example/doctor_login.json", params)).getJSONObject("data");
		AppClient.remember_token = data.getString("remember_token");
		AppClient.doctor_id = data.getString("doctor_id");
		AppClient.doctor_name = data.getJSONObject("doctor").getString("name");
		AppClient.is_auth = data.getJSONObject("doctor").getString("is_auth");
		AppClient.USERNAME = username;
		AppClient.PASSWORD = password;
		// isExcMode is true only for the test_doctor_name account.
		AppClient.isExcMode = AppClient.test_doctor_name.equals(username);
		return AppClient.remember_token;
	}
}
