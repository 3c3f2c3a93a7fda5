/*
 * Holds one medical history record as a serializable bean: ids, a record time kept as text, a
 * hospital name, an untyped list of items, and several photo and audio path strings, each with a
 * plain getter and setter.
 */
package com.example.doctor.bean;

import java.io.Serializable;
import java.util.List;

public class MedicalHistoryBean implements Serializable{
	
	/**
	 * Keep this value fixed so instances serialized earlier still deserialize after compatible
	 * field changes.
	 */
	private static final long serialVersionUID = 2472937376737066809L;
	/**
	 * The ids are boxed Integers and may be null; unboxing a null into an int throws
	 * NullPointerException.
	 */
	private Integer id;//病情编号(int)
	private Integer patient_id;//病患编号(int)
	/**
	 * Held as a String, not parsed into a date.
	 */
	private String record_time;//病历时间(datatime)
	private Integer hospital_id;//医院编号(int)
	private String hospital_name;//医院名称(string)
	private Integer owner_id;//所属医生编号(int)
	/**
	 * A raw List: its elements are untyped, so readers must cast them.
	 */
	private List medical_history_items;//病历内容 列表(MedicalHistoryItem)
	private String photo2;//图片(string)
	private String audio2;//录音(string)路径
	private String photo_path;
	private String audio_path;
	private String au_path;
	private String ph_path;
	public String getPhoto_path() {
		return photo_path;
	}
	public void setPhoto_path(String photo_path) {
		this.photo_path = photo_path;
	}
	public String getAudio_path() {
		return audio_path;
	}
	public void setAudio_path(String audio_path) {
		this.audio_path = audio_path;
	}
	public String getAu_path() {
		return au_path;
	}
	public void setAu_path(String au_path) {
		this.au_path = au_path;
	}
	public String getPh_path() {
		return ph_path;
	}
	public void setPh_path(String ph_path) {
		this.ph_path = ph_path;
	}
	public String getPhoto2() {
		return photo2;
	}
	public void setPhoto2(String photo2) {
		this.photo2 = photo2;
	}
	public String getAudio2() {
		return audio2;
	}
	public void setAudio2(String audio2) {
		this.audio2 = audio2;
	}
	/**
	 * Returns the stored list itself, so changes made through it change this bean.
	 */
	public List getMedical_history_items() {
		return medical_history_items;
	}
	public void setMedical_history_items(List medical_history_items) {
		this.medical_history_items = medical_history_items;
	}
	public String getHospital_name() {
		return hospital_name;
	}
	public void setHospital_name(String hospital_name) {
		this.hospital_name = hospital_name;
	}
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public Integer getPatient_id() {
		return patient_id;
	}
	public void setPatient_id(Integer patient_id) {
		this.patient_id = patient_id;
	}
	public String getRecord_time() {
		return record_time;
	}
	public void setRecord_time(String record_time) {
		this.record_time = record_time;
	}
	public Integer getHospital_id() {
		return hospital_id;
	}
	public void setHospital_id(Integer hospital_id) {
		this.hospital_id = hospital_id;
	}
	public Integer getOwner_id() {
		return owner_id;
	}
	public void setOwner_id(Integer owner_id) {
		this.owner_id = owner_id;
	}
	/**
	 * Lists every field except photo_path and audio_path.
	 */
	@Override
	public String toString() {
		return "MedicalHistoryBean [id=" + id + ", patient_id=" + patient_id
				+ ", record_time=" + record_time + ", hospital_id="
				+ hospital_id + ", hospital_name=" + hospital_name
				+ ", owner_id=" + owner_id + ", medical_history_items="
				+ medical_history_items + ", photo2=" + photo2 + ", audio2="
				+ audio2 + ", au_path=" + au_path + ", ph_path=" + ph_path
				+ "]";
	}
	
}
