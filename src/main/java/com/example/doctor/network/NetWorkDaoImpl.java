/*
 * Wraps the doctor server's GET endpoints. Each method builds a URL from AppClient.http_base plus
 * a path and the session's remember_token, calls HttpUtil.getRequest and returns the raw response
 * body. Callers share one lazily created instance obtained through getinstance.
 */
package com.example.doctor.network;

import com.example.doctor.AppClient;
import com.example.doctor.util.HttpUtil;

public class NetWorkDaoImpl {
	public static NetWorkDaoImpl netWorkDaoImpl;

	/**
	 * Creates the shared instance on the first call and returns that same object on every later
	 * call.
	 */
	public static NetWorkDaoImpl getinstance() {
		if (netWorkDaoImpl == null) {
			netWorkDaoImpl = new NetWorkDaoImpl();
		}
		return netWorkDaoImpl;
	}

	/**
	 * 请求患者的信息
	 */
	public String getPatientInfo(String patient_id) {
		String httpUrl = AppClient.http_base + "patients/" + patient_id
				+ ".json?remember_token=" + AppClient.remember_token;
		// Starting from "" means any exception from the request is printed and swallowed, so
		// callers receive an empty string instead of an exception and must treat "" as failure.
		String result = "";
		try {
			result = HttpUtil.getRequest(httpUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 请求病人列表
	 */
	public String getPatients() {
		String httpUrl = AppClient.http_base + "trfriends.json"
				+ "?remember_token=" + AppClient.remember_token;
		String result = "";
		try {
			result = HttpUtil.getRequest(httpUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 请求病人分组
	 */
	public String getPatientGroups() {
		String httpUrl = AppClient.http_base + "get_patient_groups.json"
				+ "?remember_token=" + AppClient.remember_token;
		String result = "";
		try {
			result = HttpUtil.getRequest(httpUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 请求研究项目列表
	 */
	public String getResearchs() {
		String httpUrl = AppClient.http_base + "researchs/research_projects.json"
				+ "?remember_token=" + AppClient.remember_token;
		String result = "";
		try {
			result = HttpUtil.getRequest(httpUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 请求时间轴
	 */
	public String getTimeLine(String patient_id) {
		// Unlike the other requests, the patient id goes in as an id query parameter after the
		// token, e.g. records.json?remember_token=T&id=5.
		String httpUrl = AppClient.http_base + "records.json" + "?remember_token="
				+ AppClient.remember_token + "&id=" + patient_id;
		String result = "";
		try {
			result = HttpUtil.getRequest(httpUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
