/*
 * Keeps the current Doctor in a static field and mirrors it into private shared preferences as
 * text under the key "json". If the field is empty, the first read reloads it from there.
 */
package com.example.doctor.app;

import android.content.Context;
import android.content.SharedPreferences;

public class DoctorGeter {
	private final static String SHARED_PREFERENCE_NAME = "doctor_info";
	private static Doctor instance;

	private static SharedPreferences getSharedPreferences() {
		return App.getContext().getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	public static void set(Doctor doctor) {
		if (doctor != null) {
			instance = doctor;
			
			// 将用户信息保存到本地
			SharedPreferences.Editor editor = getSharedPreferences().edit();
			editor.putString("json", doctor.toString());
			editor.commit();
		}
	}

	public static Doctor get() {
		if (instance == null) {
			// 从本地获取用户信息
			try {
				SharedPreferences sp = getSharedPreferences();
				String json = sp.getString("json", "");
				// Any exception from reading or parsing is swallowed, leaving the result null; the
				// next call tries again.
				instance = JsonUtil.fromJson(json, Doctor.class);
			} catch (Exception ex) {}
		}
		return instance;
	}
}
