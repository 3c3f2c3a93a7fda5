/*
 * Carries the fields for a new patient as a serializable bean of strings: a remember token, name,
 * phone, diagnosis, diagnosis date, follow-up cycle and follow-up items.
 */
package com.example.doctor.bean;

import java.io.Serializable;

public class NewPatientBean implements Serializable{

	/**
	 * Fixed so serialized instances stay readable after compatible changes to the class.
	 */
	private static final long serialVersionUID = 7060210544600467781L;
	/**
	 * Every field starts null until it is set.
	 */
	private String rememberToken;//身份验证(string)
	private String patientName;//病患姓名（string）
	private String patientPhone;//病员电话(string)
	private String patientMaindiag;//疾病名称（string）
	/**
	 * The date and the follow-up cycle are kept as raw text; nothing here checks their format.
	 */
	private String patientDiagdate;//诊断日期(string)
	private String patientFollowups;//复诊周期(string)
	private String patientFollowupItems;//复诊项目(string)

	public String getRememberToken() {
		return rememberToken;
	}
	public void setRememberToken(String rememberToken) {
		this.rememberToken = rememberToken;
	}
	public String getPatientName() {
		return patientName;
	}
	public void setPatientName(String patientName) {
		this.patientName = patientName;
	}
	public String getPatientPhone() {
		return patientPhone;
	}
	public void setPatientPhone(String patientPhone) {
		this.patientPhone = patientPhone;
	}
	public String getPatientMaindiag() {
		return patientMaindiag;
	}
	public void setPatientMaindiag(String patientMaindiag) {
		this.patientMaindiag = patientMaindiag;
	}
	public String getPatientDiagdate() {
		return patientDiagdate;
	}
	public void setPatientDiagdate(String patientDiagdate) {
		this.patientDiagdate = patientDiagdate;
	}
	public String getPatientFollowups() {
		return patientFollowups;
	}
	public void setPatientFollowups(String patientFollowups) {
		this.patientFollowups = patientFollowups;
	}
	public String getPatientFollowupItems() {
		return patientFollowupItems;
	}
	public void setPatientFollowupItems(String patientFollowupItems) {
		this.patientFollowupItems = patientFollowupItems;
	}
	/**
	 * The output includes rememberToken, so logging this object writes the token too.
	 */
	@Override
	public String toString() {
		return "NewPatientBean [rememberToken=" + rememberToken
				+ ", patientName=" + patientName + ", patientPhone="
				+ patientPhone + ", patientMaindiag=" + patientMaindiag
				+ ", patientDiagdate=" + patientDiagdate + ", patientFollowups="
				+ patientFollowups + ", patientFollowupItems="
				+ patientFollowupItems + "]";
	}
	
}
