/*
 * Serializable holder that pairs a patient's id and name with a flag saying whether that patient
 * is picked for a group text message; the accessors read and write the three fields with no
 * checks.
 */
package com.example.doctor.patient;

import java.io.Serializable;

/**
 * 群发短信时一个患者是否选中.
 */
public class PatientMessageBoolean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String patient_id;
	private String patient_name;
	/**
	 * A primitive boolean, so a new entry starts unselected (false) until
	 * setIs_message_boolean(true) is called.
	 */
	private boolean is_message_boolean;

	public String getPatient_id() {
		return patient_id;
	}

	public void setPatient_id(String patient_id) {
		this.patient_id = patient_id;
	}

	public String getPatient_name() {
		return patient_name;
	}

	public void setPatient_name(String patient_name) {
		this.patient_name = patient_name;
	}

	public boolean getIs_message_boolean() {
		return is_message_boolean;
	}

	public void setIs_message_boolean(boolean is_message_boolean) {
		this.is_message_boolean = is_message_boolean;
	}
}
