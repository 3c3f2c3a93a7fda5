package com.example.doctor.bean;

import java.io.Serializable;

/**
 * 文件. Parsed by fastjson from the file list JSON.
 */
public class FileBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private Integer id;
	private String name;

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
}
