/*
 * Shared helpers for the profile tests: the account whose profile they change, a read of that
 * doctor's record from the server with the current token, and a synthetic touch on a view.
 */
package com.example.doctor;

import org.json.JSONObject;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.example.doctor.util.HttpUtil;

/** “我”这部分的测试共用：登录的医生、从服务器替身读他的资料、按下一个视图。 */
public final class MeTestSupport {

	/** 资料会被这些测试改动的医生（种子数据里的李医生）；提醒测试用王医生和他的患者 22 */
	public static final String DOCTOR = "13700137000", PASSWORD = "abc123";

	/**
	 * Uses AppClient.remember_token, so a sign-in must come first, and returns the nested "doctor"
	 * object from the response.
	 */
	public static JSONObject doctor() throws Exception {
		return new JSONObject(HttpUtil.getRequest("http://service.clinic.example/doctor_info.json?remember_token="
				+ AppClient.remember_token)).getJSONObject("doctor");
	}

	/**
	 * Dispatches a single ACTION_DOWN at (0, 0), with no matching ACTION_UP.
	 */
	public static void touch(View v) {
		v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
	}
}
