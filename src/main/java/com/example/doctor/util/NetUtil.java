/*
 * Reports whether the active network is a connected Wi-Fi link.
 */
package com.example.doctor.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 当前是否连着 wifi（下载新版本只在 wifi 下进行）。
 */
public class NetUtil {

	public boolean isWifi(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network the info is null and the result is false; a connected mobile
		// network also gives false.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
