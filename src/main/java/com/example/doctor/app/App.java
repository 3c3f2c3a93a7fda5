package com.example.doctor.app;

import android.app.Application;
import android.content.Context;

/**
 * 保存应用的 Context，供没有 Context 的类使用。
 */
public class App extends Application {

	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
	}

	public static Context getContext() {
		return context;
	}
}
