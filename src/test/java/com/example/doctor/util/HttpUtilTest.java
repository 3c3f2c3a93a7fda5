/*
 * Exercises HttpUtil's synchronous POST and GET against the test server through the login
 * endpoint, using the test doctor's account. The login helper posts a form map. The first test
 * reuses the returned token on a GET, and the second checks the shape of a failed login.
 */
package com.example.doctor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.example.doctor.AppClient;

/** 同步请求，访问服务器替身（stubs/server，测试命令负责启动）。 */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {

	private static String login(String password) throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		map.put("username", AppClient.test_doctor_name);
		map.put("password", password);
		return HttpUtil.postRequest("http://api.example/doctor_login.json", map);
	}

	@Test
	public void signInGivesTheTokenAndDoctor() throws Exception {
		JSONObject json = new JSONObject(login(AppClient.test_doctor_passwrd));
		assertTrue(json.getBoolean("success"));
		JSONObject data = json.getJSONObject("data");
		assertFalse(data.getString("remember_token").isEmpty());
		// The returned doctor's mobile_phone equals the username that was sent, so the login name
		// is that phone field.
		assertEquals(AppClient.test_doctor_name, data.getJSONObject("doctor").getString("mobile_phone"));

		// 用得到的令牌取医生信息
		String info = HttpUtil.getRequest("http://api.example/doctor_info.json?remember_token="
				+ data.getString("remember_token") + HttpUtil.versionAndSystem);
		// A GET carrying the fresh token, with HttpUtil.versionAndSystem appended after it, must
		// also succeed.
		assertTrue(new JSONObject(info).getBoolean("success"));
	}

	@Test
	public void wrongPasswordGivesAFailureAnswer() throws Exception {
		JSONObject json = new JSONObject(login("wrong-password"));
		assertFalse(json.getBoolean("success"));
		// On failure, data holds a non-empty string instead of the object a success carries, so
		// getString works where getJSONObject would throw.
		assertFalse(json.getString("data").isEmpty());
	}
}
