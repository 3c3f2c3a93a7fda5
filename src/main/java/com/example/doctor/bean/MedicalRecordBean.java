package com.example.doctor.bean;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 病历. Parsed by fastjson from the medical record list JSON; the reports hold JSONObjects.
 */
public class MedicalRecordBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private Integer id;
	private String name;
	private Date record_time;
	private Integer hospital_id;
	private String hospital_name;
	private List medical_record_reports;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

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

	public String getHospital_name() {
		return hospital_name;
	}

	public void setHospital_name(String hospital_name) {
		this.hospital_name = hospital_name;
	}

	public List getMedical_record_reports() {
		return medical_record_reports;
	}

	public void setMedical_record_reports(List medical_record_reports) {
		this.medical_record_reports = medical_record_reports;
	}
}
