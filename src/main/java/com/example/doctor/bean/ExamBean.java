package com.example.doctor.bean;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 检查. Parsed by fastjson from the exam list JSON; the report and item lists hold JSONObjects.
 */
public class ExamBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private Integer id;
	private String name;
	private Date record_time;
	private Integer hospital_id;
	private String hospital_name;
	private List path_exam_items;
	private List path_exam_reports;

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

	public List getPath_exam_items() {
		return path_exam_items;
	}

	public void setPath_exam_items(List path_exam_items) {
		this.path_exam_items = path_exam_items;
	}

	public List getPath_exam_reports() {
		return path_exam_reports;
	}

	public void setPath_exam_reports(List path_exam_reports) {
		this.path_exam_reports = path_exam_reports;
	}
}
