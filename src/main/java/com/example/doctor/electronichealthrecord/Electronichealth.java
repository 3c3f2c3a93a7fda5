package com.example.doctor.electronichealthrecord;

import com.example.doctor.localization.entity.TimeLine;

/**
 * 电子病历条目: a timeline entry read from the records JSON, so the list it goes into can be shown
 * as TimeLines. The setters below take the JSON values as text under the names the fragment uses.
 */
public class Electronichealth extends TimeLine {

	public void setId(String id) {
		setId(Long.valueOf(id));
	}

	public void setPateint_id(String patient_id) {
		setPatient_id(patient_id);
	}

	public void setFrist_level(String first_level) {
		setFirst_level(first_level);
	}
}
