/*
 * Holds the integer codes that screens and callbacks use to tell requests and results apart; a
 * receiver matches an incoming code against these fields. The fields are public, static and not
 * final, so any class can read them directly and could also reassign them at run time.
 */
package com.example.doctor.util;

/**
 * 回调code跳转
 */
public class CodeUtil {
	
	
	/**
	 * Values are boxed Integers; comparing two of them with == tests identity, and boxed values
	 * above 127 are not guaranteed to be shared, so compare with equals or after unboxing.
	 */
	public static Integer request_code_addpatient = 21;
	public static Integer request_code_addpatient_ok = 22;
	/**
	 * Shares the value 145 with request_code_addwork_cancel, so code that switches on the number
	 * alone cannot tell these two apart.
	 */
	public static Integer request_code_addpatient_no = 145;
	public static Integer request_code_flush = 110;
	public static Integer request_code_hospital_id = 102;
	public static Integer request_code_medicalin = 103;
	public static Integer request_code_jiancha = 104;
	public static Integer request_code_pinyin = 105;
	public static Integer request_code_jianchas= 120;
	public static Integer request_code_data_dic_diseases = 106;
	public static Integer request_code_data_dic_symptoms = 107;
	public static Integer request_code_data_dic_studies = 121;
	public static Integer request_code_data_dic_operations = 108;
	/**
	 * Shares the value 143 with request_code_addwork; a receiver matching only the number treats
	 * both as the same code.
	 */
	public static Integer request_code_data_baseinfo = 143;
	public static Integer request_code_data_dic_medicines= 109;
	public static Integer request_code_data_dic_immunization_therapies= 122;
	public static Integer request_code_follow= 123;
	public static Integer request_code_data_dic_allergic_histories= 124;
	public static Integer request_code_data_dic_path_exams= 125;
	public static Integer request_code_data_dic_herbs1= 126;
	public static Integer request_code_data_dic_herbs2= 127;
	public static Integer request_code_data_dic_radiotherapies= 128;
	public static Integer request_code_data_dic_chemotherapies= 129;
	public static Integer request_code_data_dic_interventional_therapies= 130;
	public static Integer request_code_data_dic_medical_document_types= 131;
	public static Integer request_code_yongyaopingci = 132;
	public static Integer request_code_yongyaopingcis = 133;
	public static Integer request_code_meiciyonglian = 134;
	public static Integer request_code_liaochengcishu = 135;
	public static Integer request_code_zhiliaocishu = 136;
	public static Integer request_code_zhiliao = 137;
	public static Integer request_code_jiankandanan = 138;
	public static Integer request_code_work = 139;
	public static Integer request_code_remark = 140;
	public static Integer request_code_calc = 141;
	public static Integer request_code_modifychemotherapy = 142;
	public static Integer request_code_addwork = 143;
	public static Integer request_code_addwork_ok = 144;
	public static Integer request_code_addwork_cancel = 145;
	public static Integer request_code_change_baseInfo = 146;
	public static Integer request_code_modify_patient_group=147;
	public static Integer request_code_modify_patient_group_edit=148;
	public static Integer request_code_refresh_patientlist=149;
}
