/*
 * Blocking GET and POST that pass straight through to AppClient.http_get and AppClient.http_post
 * and let any exception propagate to the caller.
 */
package com.example.doctor.util;

import java.util.Map;

import com.example.doctor.AppClient;

/**
 * 同步的 GET、POST 请求，在调用线程上执行，返回服务器应答内容。
 */
public class HttpUtil {

	/** 拼在请求参数后的版本与系统 */
	public static final String versionAndSystem = AppClient.versionAndSystem;

	public static String getRequest(String url) throws Exception {
		return AppClient.http_get(url);
	}

	public static String postRequest(String url, Map<String, String> rawParams) throws Exception {
		return AppClient.http_post(url, rawParams);
	}
}
