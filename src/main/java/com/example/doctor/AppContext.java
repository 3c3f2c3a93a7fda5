package com.example.doctor;

import java.util.List;
import java.util.Map;

import android.os.Build;

import com.example.doctor.bean.HospitalBean;

/**
 * 全局数据：登录医生姓名、医院列表。
 */
public class AppContext {

	public static String doctor_name = "";
	public static List<HospitalBean> listHospitals;
	public static Map<Integer, HospitalBean> mapHospitals;

	/** 当前系统版本是否不低于 VersionCode */
	public static boolean isMethodsCompat(int VersionCode) {
		return Build.VERSION.SDK_INT >= VersionCode;
	}
}
