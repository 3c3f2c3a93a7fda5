/*
 * Carries one row of the patient list: the server's id, name, spell_code, disease and followup,
 * plus two values that are filled in on the device. Every field is a boxed number, a string or a
 * bitmap that may be null, and the accessors only get and set with no checks.
 */
package com.example.doctor.bean;

import android.graphics.Bitmap;
import java.io.Serializable;

/**
 * 患者列表项. Parsed by fastjson from the patient list JSON; image and sortLetters are set on the device.
 */
public class MyPatientsListBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Boxed, so a missing id stays null instead of 0.
	 */
	private Integer id;
	private String name;
	private String spell_code;
	private String disease;
	private String followup;
	/**
	 * Grouping letter; nothing in this class derives it from name or spell_code, so it stays null
	 * until a caller sets it.
	 */
	private String sortLetters;
	private Bitmap image;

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

	public String getSpell_code() {
		return spell_code;
	}

	public void setSpell_code(String spell_code) {
		this.spell_code = spell_code;
	}

	public String getDisease() {
		return disease;
	}

	public void setDisease(String disease) {
		this.disease = disease;
	}

	public String getFollowup() {
		return followup;
	}

	public void setFollowup(String followup) {
		this.followup = followup;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public Bitmap getImage() {
		return image;
	}

	public void setImage(Bitmap image) {
		this.image = image;
	}
}
