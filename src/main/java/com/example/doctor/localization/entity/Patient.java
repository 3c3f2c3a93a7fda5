/*
 * Holds the data of one patient. Each field is a nullable value with a getter and setter, and all
 * except id are strings, so age and dates are not parsed or checked here. sortLetters lies outside
 * the constructors and is filled only through its setter.
 */
package com.example.doctor.localization.entity;

import java.io.Serializable;

/**
 * 患者. Passed between screens as the extra "Patient" and read by Gson from the patient list
 * JSON, so field names are the JSON keys. sortLetters is only for the pinyin lists and is not stored.
 */
public class Patient implements Serializable {

    /**
     * A fixed serial version lets objects serialized with a different field set still deserialize;
     * fields missing from the stream stay null.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Nullable key; the id-only constructor sets just this field.
     */
    private Long id;
    private String name;
    private String mobile_phone;
    private String gender;
    private String birthday;
    private String marriage;
    private String address;
    private String email;
    private String contact;
    private String contact_phone;
    private String allergy_history;
    private String patient_group;
    private String photo;
    private String photo_thumb_path;
    /**
     * Kept as text alongside birthday; nothing here derives one from the other or keeps them
     * consistent.
     */
    private String age;
    private String next_follow_up_time;
    /**
     * Absent from both parameterized constructors, so it stays null until setSortLetters is
     * called.
     */
    private String sortLetters;

    public Patient() {
    }

    public Patient(Long id) {
        this.id = id;
    }

    /**
     * Parameters follow declaration order but omit sortLetters, so an object built here has a null
     * sortLetters.
     */
    public Patient(Long id, String name, String mobile_phone, String gender, String birthday, String marriage, String address, String email, String contact, String contact_phone, String allergy_history, String patient_group, String photo, String photo_thumb_path, String age, String next_follow_up_time) {
        this.id = id;
        this.name = name;
        this.mobile_phone = mobile_phone;
        this.gender = gender;
        this.birthday = birthday;
        this.marriage = marriage;
        this.address = address;
        this.email = email;
        this.contact = contact;
        this.contact_phone = contact_phone;
        this.allergy_history = allergy_history;
        this.patient_group = patient_group;
        this.photo = photo;
        this.photo_thumb_path = photo_thumb_path;
        this.age = age;
        this.next_follow_up_time = next_follow_up_time;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile_phone() {
        return mobile_phone;
    }

    public void setMobile_phone(String mobile_phone) {
        this.mobile_phone = mobile_phone;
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

    public String getMarriage() {
        return marriage;
    }

    public void setMarriage(String marriage) {
        this.marriage = marriage;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getContact_phone() {
        return contact_phone;
    }

    public void setContact_phone(String contact_phone) {
        this.contact_phone = contact_phone;
    }

    public String getAllergy_history() {
        return allergy_history;
    }

    public void setAllergy_history(String allergy_history) {
        this.allergy_history = allergy_history;
    }

    public String getPatient_group() {
        return patient_group;
    }

    public void setPatient_group(String patient_group) {
        this.patient_group = patient_group;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getPhoto_thumb_path() {
        return photo_thumb_path;
    }

    public void setPhoto_thumb_path(String photo_thumb_path) {
        this.photo_thumb_path = photo_thumb_path;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getNext_follow_up_time() {
        return next_follow_up_time;
    }

    public void setNext_follow_up_time(String next_follow_up_time) {
        this.next_follow_up_time = next_follow_up_time;
    }

    /**
     * Returns null unless the setter was called.
     */
    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
