/*
 * Holds thirty independent text values as one record that can be filled all at once through the
 * full constructor, or built empty and filled through setters, then read back through the matching
 * getters. No value is checked, parsed or derived from another, and nothing here links one field
 * to another. The class is Serializable, so an instance can be written out or passed along whole,
 * with every field included.
 */
package com.example.doctor.util;

import java.io.Serializable;

/**
 * Because the class is Serializable and declares no serialVersionUID, the JVM derives the stream
 * ID from the class shape. Adding, removing or renaming a field changes that ID, so instances
 * serialized before the change can no longer be read back.
 */
public class Notification_utils implements Serializable{
	/**
	 * Each field is a plain String with no default value, so it stays null until a setter or the
	 * full constructor assigns it. Nothing enforces a format such as a date pattern or a numeric
	 * range.
	 */
	private String medical_establishment;
	private String doctor;
	private String inspection_item;
	private String special_version;
	private String date_of_examination;
	private String date_of_survey;
	/**
	 * The measuring time is kept as two separate strings, hour and minute. Combining or comparing
	 * them as a time is left to callers, and neither is range-checked, so "25" or "abc" is stored
	 * exactly as given.
	 */
	private String measuring_time_hour;
	private String measuring_time_min;
	private String repeated_cycle;
	private String test_item;
	private String measurement;
	private String take_medicine;
	private String pyong_yang_data1;
	private String pyong_yang_data2;
	private String drug_name;
	private String phar_macy;
	private String atevery_turn_data1;
	private String atevery_turn_data2;
	private String start_time;
	private String stop_time;
	/**
	 * The notification time is split into hour and minute strings in the same way as the measuring
	 * time, with no check on either part.
	 */
	private String notifaction_time_hour;
	private String notifaction_time_min;
	private String repetition_period;
	private String intensity;
	private String movement;
	/**
	 * This start and stop pair, like start_time and stop_time above, are unrelated strings. No
	 * code keeps a start before its stop.
	 */
	private String femind_start;
	private String remind_stop;
	private String notifaction_rate_day;
	private String notifaction_rate_item;
	private String food_and_drink_shop;
	/**
	 * Each getter returns the stored reference, and each setter replaces it without copying or
	 * validation. Since Strings are immutable, sharing the reference is harmless. A setter given
	 * null simply stores null.
	 */
	public String getMedical_establishment() {
		return medical_establishment;
	}
	public void setMedical_establishment(String medical_establishment) {
		this.medical_establishment = medical_establishment;
	}
	public String getDoctor() {
		return doctor;
	}
	public void setDoctor(String doctor) {
		this.doctor = doctor;
	}
	public String getInspection_item() {
		return inspection_item;
	}
	public void setInspection_item(String inspection_item) {
		this.inspection_item = inspection_item;
	}
	public String getSpecial_version() {
		return special_version;
	}
	public void setSpecial_version(String special_version) {
		this.special_version = special_version;
	}
	public String getDate_of_examination() {
		return date_of_examination;
	}
	public void setDate_of_examination(String date_of_examination) {
		this.date_of_examination = date_of_examination;
	}
	public String getDate_of_survey() {
		return date_of_survey;
	}
	public void setDate_of_survey(String date_of_survey) {
		this.date_of_survey = date_of_survey;
	}
	public String getMeasuring_time_hour() {
		return measuring_time_hour;
	}
	public void setMeasuring_time_hour(String measuring_time_hour) {
		this.measuring_time_hour = measuring_time_hour;
	}
	public String getMeasuring_time_min() {
		return measuring_time_min;
	}
	public void setMeasuring_time_min(String measuring_time_min) {
		this.measuring_time_min = measuring_time_min;
	}
	public String getRepeated_cycle() {
		return repeated_cycle;
	}
	public void setRepeated_cycle(String repeated_cycle) {
		this.repeated_cycle = repeated_cycle;
	}
	public String getTest_item() {
		return test_item;
	}
	public void setTest_item(String test_item) {
		this.test_item = test_item;
	}
	public String getMeasurement() {
		return measurement;
	}
	public void setMeasurement(String measurement) {
		this.measurement = measurement;
	}
	public String getTake_medicine() {
		return take_medicine;
	}
	public void setTake_medicine(String take_medicine) {
		this.take_medicine = take_medicine;
	}
	public String getPyong_yang_data1() {
		return pyong_yang_data1;
	}
	public void setPyong_yang_data1(String pyong_yang_data1) {
		this.pyong_yang_data1 = pyong_yang_data1;
	}
	public String getPyong_yang_data2() {
		return pyong_yang_data2;
	}
	public void setPyong_yang_data2(String pyong_yang_data2) {
		this.pyong_yang_data2 = pyong_yang_data2;
	}
	public String getDrug_name() {
		return drug_name;
	}
	public void setDrug_name(String drug_name) {
		this.drug_name = drug_name;
	}
	public String getPhar_macy() {
		return phar_macy;
	}
	public void setPhar_macy(String phar_macy) {
		this.phar_macy = phar_macy;
	}
	public String getAtevery_turn_data1() {
		return atevery_turn_data1;
	}
	public void setAtevery_turn_data1(String atevery_turn_data1) {
		this.atevery_turn_data1 = atevery_turn_data1;
	}
	public String getAtevery_turn_data2() {
		return atevery_turn_data2;
	}
	public void setAtevery_turn_data2(String atevery_turn_data2) {
		this.atevery_turn_data2 = atevery_turn_data2;
	}
	public String getStart_time() {
		return start_time;
	}
	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}
	public String getStop_time() {
		return stop_time;
	}
	public void setStop_time(String stop_time) {
		this.stop_time = stop_time;
	}
	public String getNotifaction_time_hour() {
		return notifaction_time_hour;
	}
	public void setNotifaction_time_hour(String notifaction_time_hour) {
		this.notifaction_time_hour = notifaction_time_hour;
	}
	public String getNotifaction_time_min() {
		return notifaction_time_min;
	}
	public void setNotifaction_time_min(String notifaction_time_min) {
		this.notifaction_time_min = notifaction_time_min;
	}
	public String getRepetition_period() {
		return repetition_period;
	}
	public void setRepetition_period(String repetition_period) {
		this.repetition_period = repetition_period;
	}
	public String getIntensity() {
		return intensity;
	}
	public void setIntensity(String intensity) {
		this.intensity = intensity;
	}
	public String getMovement() {
		return movement;
	}
	public void setMovement(String movement) {
		this.movement = movement;
	}
	public String getFemind_start() {
		return femind_start;
	}
	public void setFemind_start(String femind_start) {
		this.femind_start = femind_start;
	}
	public String getRemind_stop() {
		return remind_stop;
	}
	public void setRemind_stop(String remind_stop) {
		this.remind_stop = remind_stop;
	}
	public String getNotifaction_rate_day() {
		return notifaction_rate_day;
	}
	public void setNotifaction_rate_day(String notifaction_rate_day) {
		this.notifaction_rate_day = notifaction_rate_day;
	}
	public String getNotifaction_rate_item() {
		return notifaction_rate_item;
	}
	public void setNotifaction_rate_item(String notifaction_rate_item) {
		this.notifaction_rate_item = notifaction_rate_item;
	}
	public String getFood_and_drink_shop() {
		return food_and_drink_shop;
	}
	public void setFood_and_drink_shop(String food_and_drink_shop) {
		this.food_and_drink_shop = food_and_drink_shop;
	}
	

	/**
	 * Takes all thirty values by position, in the same order as the field declarations, and
	 * assigns each to its field. Every parameter is a String, so passing date_of_survey where
	 * date_of_examination belongs still compiles and silently stores each value in the other's
	 * field.
	 */
	public Notification_utils(String medical_establishment, String doctor, String inspection_item,
			String special_version, String date_of_examination, String date_of_survey, String measuring_time_hour,
			String measuring_time_min, String repeated_cycle, String test_item, String measurement,
			String take_medicine, String pyong_yang_data1, String pyong_yang_data2, String drug_name, String phar_macy,
			String atevery_turn_data1, String atevery_turn_data2, String start_time, String stop_time,
			String notifaction_time_hour, String notifaction_time_min, String repetition_period, String intensity,
			String movement, String femind_start, String remind_stop, String notifaction_rate_day,
			String notifaction_rate_item, String food_and_drink_shop) {
		// This explicit call to Object's constructor matches what the compiler would insert if it
		// were left out.
		super();
		this.medical_establishment = medical_establishment;
		this.doctor = doctor;
		this.inspection_item = inspection_item;
		this.special_version = special_version;
		this.date_of_examination = date_of_examination;
		this.date_of_survey = date_of_survey;
		this.measuring_time_hour = measuring_time_hour;
		this.measuring_time_min = measuring_time_min;
		this.repeated_cycle = repeated_cycle;
		this.test_item = test_item;
		this.measurement = measurement;
		this.take_medicine = take_medicine;
		this.pyong_yang_data1 = pyong_yang_data1;
		this.pyong_yang_data2 = pyong_yang_data2;
		this.drug_name = drug_name;
		this.phar_macy = phar_macy;
		this.atevery_turn_data1 = atevery_turn_data1;
		this.atevery_turn_data2 = atevery_turn_data2;
		this.start_time = start_time;
		this.stop_time = stop_time;
		this.notifaction_time_hour = notifaction_time_hour;
		this.notifaction_time_min = notifaction_time_min;
		this.repetition_period = repetition_period;
		this.intensity = intensity;
		this.movement = movement;
		this.femind_start = femind_start;
		this.remind_stop = remind_stop;
		this.notifaction_rate_day = notifaction_rate_day;
		this.notifaction_rate_item = notifaction_rate_item;
		this.food_and_drink_shop = food_and_drink_shop;
	}
	/**
	 * Leaves every field null, so each getter of a fresh instance returns null until its matching
	 * setter runs.
	 */
	public Notification_utils() {
		super();
	}
	@Override
	public String toString() {
		// Lists all thirty fields inside brackets as name=value pairs in declaration order, joined
		// by string concatenation. A null field appears as the text null rather than causing an
		// exception. For example, an instance built with the no-argument constructor followed only
		// by setDoctor("A") prints doctor=A and null for every other value. A field added to the
		// class must be added here by hand before it shows up.
		return "Notification_utils [medical_establishment=" + medical_establishment + ", doctor=" + doctor
				+ ", inspection_item=" + inspection_item + ", special_version=" + special_version
				+ ", date_of_examination=" + date_of_examination + ", date_of_survey=" + date_of_survey
				+ ", measuring_time_hour=" + measuring_time_hour + ", measuring_time_min=" + measuring_time_min
				+ ", repeated_cycle=" + repeated_cycle + ", test_item=" + test_item + ", measurement=" + measurement
				+ ", take_medicine=" + take_medicine + ", pyong_yang_data1=" + pyong_yang_data1 + ", pyong_yang_data2="
				+ pyong_yang_data2 + ", drug_name=" + drug_name + ", phar_macy=" + phar_macy + ", atevery_turn_data1="
				+ atevery_turn_data1 + ", atevery_turn_data2=" + atevery_turn_data2 + ", start_time=" + start_time
				+ ", stop_time=" + stop_time + ", notifaction_time_hour=" + notifaction_time_hour
				+ ", notifaction_time_min=" + notifaction_time_min + ", repetition_period=" + repetition_period
				+ ", intensity=" + intensity + ", movement=" + movement + ", femind_start=" + femind_start
				+ ", remind_stop=" + remind_stop + ", notifaction_rate_day=" + notifaction_rate_day
				+ ", notifaction_rate_item=" + notifaction_rate_item + ", food_and_drink_shop=" + food_and_drink_shop
				+ "]";
	}
	
	
}
