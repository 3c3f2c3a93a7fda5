/*
 * Reports whether any network is usable, and answers false whenever the context or the active
 * network is missing.
 */
package com.example.doctor.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络连接判断。
 */
public class NetWorkUtils {

	/** 是否有可用的网络连接 */
	public boolean isNetworkConnected(Context context) {
		if (context != null) {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info != null) {
				// Both flags must hold, so a network that is available but still connecting counts
				// as offline.
				return info.isAvailable() && info.isConnected();
			}
		}
		return false;
	}
}
