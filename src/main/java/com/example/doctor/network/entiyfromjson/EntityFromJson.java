/*
 * Turns raw server response strings into entity objects with Gson, using org.json first to pull
 * out the relevant part: the "patient" object for a single patient, or the "data" array for lists
 * of patients, patient groups, research projects and timeline entries. The four list methods share
 * one pattern. A null or empty input, or a JSONException, yields an empty list, and a one-element
 * array is unwrapped and parsed as a single object before being added to a fresh list. A shared
 * Gson instance and a lazily created singleton are exposed as static fields.
 */
package com.example.doctor.network.entiyfromjson;

import com.example.doctor.localization.entity.Patient;
import com.example.doctor.localization.entity.PatientGroup;
import com.example.doctor.localization.entity.Researchs;
import com.example.doctor.localization.entity.TimeLine;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EntityFromJson {
	public static EntityFromJson entityFromJson;
	
	/**
	 * Creates the shared instance on the first call and returns that same instance afterwards.
	 */
	public static EntityFromJson getinstance() {
		if (entityFromJson == null) {
			entityFromJson = new EntityFromJson();
		}
		return entityFromJson;
	}
	
	public static Gson gson = new Gson();
	/**
	 * 创建Patient
	 * @param resultStr:患者数据
	 * 如果数据为空，则返回null
	 */
	public Patient getPatient(String resultStr) {
		// The result is null for null or empty input and a blank Patient if a JSONException is
		// thrown after it is created. Otherwise it is whatever Gson maps from the "patient"
		// object.
		Patient patient = null;
		if (resultStr!=null&&!"".equals(resultStr)) {
			patient = new Patient();
			try {
				JSONObject json_main = new JSONObject(resultStr);
				// get throws JSONException when "patient" is absent; the catch below then leaves
				// the empty Patient as the result.
				String json_main_patientString = json_main.get("patient").toString();
				if (json_main_patientString!=null&&!"".equals(json_main_patientString)) {
					patient = gson.fromJson(json_main_patientString, Patient.class);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return patient;
	}
	/**
	 * 创建Patients
	 * @param resultStr
	 */
	public List<Patient> getPatients(String resultStr) {
		List<Patient> patients = new ArrayList<Patient>();
		if (resultStr!=null&&!"".equals(resultStr)) {
			try {
				JSONObject json_main = new JSONObject(resultStr);
				// getJSONArray throws JSONException when "data" is missing or is not an array, so
				// such a response returns the empty list created above.
				JSONArray json_data = json_main.getJSONArray("data");
				if (json_data!=null&&!"".equals(json_data)) {
					int json_data_length = json_data.length();
					// For exactly one element, the array text loses its first and last characters,
					// e.g. [{"id":1}] becomes {"id":1}, and is parsed as one Patient. Any other
					// length, including zero, goes through the list TypeToken.
					if (json_data_length ==1) {
						String json_data_patient = json_data.toString();
						String json_data_patient_substring = json_data_patient.substring(1, json_data_patient.length()-1);
						Patient patient = gson.fromJson(json_data_patient_substring, Patient.class);
						patients.add(patient);
					}else{
						// This replaces the pre-built list with the list Gson creates, so the
						// returned object is not the one allocated at the top.
						patients = gson.fromJson(
								json_data.toString(), new TypeToken<List<Patient>>() {
		        	    }.getType());
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return patients;
	}
	/**
	 * 创建PatientGroup
	 * @param resultStr
	 */
	public List<PatientGroup> getPatientGroups(String resultStr) {
		List<PatientGroup> patientGroups = new ArrayList<PatientGroup>();
		if (resultStr!=null&&!"".equals(resultStr)) {
			try {
				JSONObject json_main = new JSONObject(resultStr);
				JSONArray json_data = json_main.getJSONArray("data");
				if (json_data!=null&&!"".equals(json_data)) {
					int json_data_length = json_data.length();
					// Uses the same single-element unwrapping as getPatients, here producing one
					// PatientGroup.
					if (json_data_length ==1) {
						String json_data_patient = json_data.toString();
						String json_data_patient_substring = json_data_patient.substring(1, json_data_patient.length()-1);
						PatientGroup patientGroup = gson.fromJson(json_data_patient_substring, PatientGroup.class);
						patientGroups.add(patientGroup);
					}else{
						patientGroups = gson.fromJson(
								json_data.toString(), new TypeToken<List<PatientGroup>>() {
		        	    }.getType());
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return patientGroups;
	}
	/**
	 * 创建ResearchProject
	 * @param resultStr
	 */
	public List<Researchs> getResearchs(String resultStr) {
		List<Researchs> researchs = new ArrayList<Researchs>();
		if (resultStr!=null&&!"".equals(resultStr)) {
			try {
				JSONObject json_main = new JSONObject(resultStr);
				JSONArray json_data = json_main.getJSONArray("data");
				if (json_data!=null&&!"".equals(json_data)) {
					int json_data_length = json_data.length();
					if (json_data_length ==1) {
						String json_data_patient = json_data.toString();
						String json_data_patient_substring = json_data_patient.substring(1, json_data_patient.length()-1);
						Researchs research = gson.fromJson(json_data_patient_substring, Researchs.class);
						researchs.add(research);
					}else{
						researchs = gson.fromJson(
								json_data.toString(), new TypeToken<List<Researchs>>() {
		        	    }.getType());
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return researchs;
	}
	/**
	 * 创建TimeLine
	 * @param resultStr
	 */
	public List<TimeLine> getTimeLines(String resultStr) {
		List<TimeLine> timeLines = new ArrayList<TimeLine>();
		if (resultStr!=null&&!"".equals(resultStr)) {
			try {
				JSONObject json_main = new JSONObject(resultStr);
				JSONArray json_data = json_main.getJSONArray("data");
				if (json_data!=null&&!"".equals(json_data)) {
					int json_data_length = json_data.length();
					if (json_data_length ==1) {
						String json_data_patient = json_data.toString();
						String json_data_patient_substring = json_data_patient.substring(1, json_data_patient.length()-1);
						TimeLine timeLine = gson.fromJson(json_data_patient_substring, TimeLine.class);
						timeLines.add(timeLine);
					}else{
						timeLines = gson.fromJson(
								json_data.toString(), new TypeToken<List<TimeLine>>() {
		        	    }.getType());
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return timeLines;
	}
}
