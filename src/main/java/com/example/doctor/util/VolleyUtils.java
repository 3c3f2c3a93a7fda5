/*
 * Builds a fresh Volley request queue on each call; nothing is cached, so each call yields a
 * separate queue.
 */
package com.example.doctor.util;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Volley 请求队列。
 */
public class VolleyUtils {

	public RequestQueue newRequestQueue(Context context) {
		return Volley.newRequestQueue(context);
	}
}
