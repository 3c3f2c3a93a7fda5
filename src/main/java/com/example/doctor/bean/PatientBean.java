/*
 * Holds one patient record as the server sends it, and is Serializable so it can travel between
 * screens. Dates such as birthday and diagonse_date are kept as raw strings, so any parsing or
 * formatting happens in callers.
 */
package com.example.doctor.bean;

import java.io.Serializable;

/**
 * 患者 (服务器的患者信息), passed between screens as the extra "patientBean".
 */
public class PatientBean implements Serializable {
	/**
	 * Fixed at 1 so serialized copies are accepted by this class; keep it in step if the field set
	 * changes incompatibly.
	 */
	private static final long serialVersionUID = 1L;
	private Integer id;
	private String name;
	private String gender;
	private String birthday;
	private String county;
	private String marriage;
	private String ABOblood_type;
	private String Rhblood_type;
	private String diagonse_date;
	/**
	 * Typed as Object, so the value is kept in whatever shape the JSON gave it (text, number,
	 * object or array); callers must check its type before use.
	 */
	private Object follow_up;
	/**
	 * Thumbnail path text; nothing here checks or loads it.
	 */
	private String photo_thumb_path;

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

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getCounty() {
		return county;
	}

	public void setCounty(String county) {
		this.county = county;
	}

	public String getMarriage() {
		return marriage;
	}

	public void setMarriage(String marriage) {
		this.marriage = marriage;
	}

	public String getABOblood_type() {
		return ABOblood_type;
	}

	public void setABOblood_type(String ABOblood_type) {
		this.ABOblood_type = ABOblood_type;
	}

	public String getRhblood_type() {
		return Rhblood_type;
	}

	public void setRhblood_type(String Rhblood_type) {
		this.Rhblood_type = Rhblood_type;
	}

	public String getDiagonse_date() {
		return diagonse_date;
	}

	public void setDiagonse_date(String diagonse_date) {
		this.diagonse_date = diagonse_date;
	}

	public Object getFollow_up() {
		return follow_up;
	}

	public void setFollow_up(Object follow_up) {
		this.follow_up = follow_up;
	}

	public String getPhoto_thumb_path() {
		return photo_thumb_path;
	}

	public void setPhoto_thumb_path(String photo_thumb_path) {
		this.photo_thumb_path = photo_thumb_path;
	}
}
