package com.example.doctor.appupdate;

import org.json.JSONObject;

import android.content.pm.PackageInfo;

import com.example.doctor.AppClient;
import com.example.doctor.app.App;

/**
 * 应用类：取本地版本号，并从服务器取最新版本信息供升级检查使用。
 */
public class MyApplication extends App {

	/** 服务器上的最新版本信息 */
	public static final String VERSION_URL = "http://service.example/api/app_version.json";

	public static int localVersion = 0;
	public static String localVersionname = "";
	public static int serverVersion = 0;
	public static String updatecontent = "";
	public static String downloadUrl = "";

	@Override
	public void onCreate() {
		super.onCreate();
		AppClient.isStrictMode();// 登录等界面在主线程同步访问网络
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			localVersion = info.versionCode;
			localVersionname = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		new Thread() {
			public void run() {
				try {
					JSONObject json = new JSONObject(AppClient.http_get(VERSION_URL));
					updatecontent = json.getString("update_content");
					downloadUrl = json.getString("download_url");
					serverVersion = json.getInt("version_code");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
