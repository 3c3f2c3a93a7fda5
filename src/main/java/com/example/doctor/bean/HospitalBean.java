package com.example.doctor.bean;

import java.io.Serializable;

/**
 * 医院. Parsed by fastjson from the hospital dictionary JSON.
 */
public class HospitalBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private Integer id;
	private String name;
	private String pinyincode;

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

	public String getPinyincode() {
		return pinyincode;
	}

	public void setPinyincode(String pinyincode) {
		this.pinyincode = pinyincode;
	}
}
