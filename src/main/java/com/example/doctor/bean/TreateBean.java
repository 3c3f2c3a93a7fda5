/*
 * Holds one treatment record as a serializable bean: ids, a record time as a Date, a hospital name
 * and pinyin code, the treatment name, a remark and a photo path.
 */
package com.example.doctor.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding or changing
 * members can make instances serialized earlier fail to deserialize.
 */
public class TreateBean implements Serializable{
	/**
	 * The boxed Integers may be null; unboxing a null throws NullPointerException.
	 */
	private Integer id;//诊疗ID	Int		
	private Integer patient_id;//病患ID	Int		
	/**
	 * A java.util.Date here, unlike the text record time in MedicalHistoryBean.
	 */
	private Date record_time;//记录时间	DateTime		
	private Integer hospital_id;//院区ID	Int		
	private String hospital_name;
	private Integer owner_id;//医生ID	Int		
	private String name;//诊疗项目	String		
	private String remark;//诊疗说明	String	
	private String photo_path;
	private String hospital_pinyincode;
	
	
	public String getPhoto_path() {
		return photo_path;
	}
	public void setPhoto_path(String photo_path) {
		this.photo_path = photo_path;
	}
	public Integer getId() {
		return id;
	}
	/**
	 * Includes every field except photo_path.
	 */
	@Override
	public String toString() {
		return "TreateBean [id=" + id + ", patient_id=" + patient_id
				+ ", record_time=" + record_time + ", hospital_id="
				+ hospital_id + ", hospital_name=" + hospital_name
				+ ", owner_id=" + owner_id + ", name=" + name + ", remark="
				+ remark + ", hospital_pinyincode=" + hospital_pinyincode + "]";
	}
	public String getHospital_pinyincode() {
		return hospital_pinyincode;
	}
	public void setHospital_pinyincode(String hospital_pinyincode) {
		this.hospital_pinyincode = hospital_pinyincode;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public Integer getPatient_id() {
		return patient_id;
	}
	public String getHospital_name() {
		return hospital_name;
	}
	public void setHospital_name(String hospital_name) {
		this.hospital_name = hospital_name;
	}
	public void setPatient_id(Integer patient_id) {
		this.patient_id = patient_id;
	}
	/**
	 * Returns the Date object itself, so changing it changes this bean.
	 */
	public Date getRecord_time() {
		return record_time;
	}
	public void setRecord_time(Date record_time) {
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
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	
	
}
