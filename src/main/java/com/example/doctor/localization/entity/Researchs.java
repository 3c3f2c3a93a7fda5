/*
 * Holds the data of one research project with nullable fields and getters and setters. Its eight
 * fields match the eight columns of the RESEARCHS table in order, which the DAO relies on when it
 * calls the full constructor.
 */
package com.example.doctor.localization.entity;

import java.io.Serializable;

/**
 * 科研项目. Read by Gson from the research project JSON, so field names are the JSON keys.
 */
public class Researchs implements Serializable {

    /**
     * A fixed serial version keeps older serialized forms readable after fields change; fields
     * missing from the stream stay null.
     */
    private static final long serialVersionUID = 1L;

    private Long id;
    private String doctor_id;
    private String name;
    private String intro;
    /**
     * A count kept as text; nothing here checks that it is a number.
     */
    private String patient_count;
    private String upload_state;
    private String created_at;
    private String image_url;

    public Researchs() {
    }

    public Researchs(Long id) {
        this.id = id;
    }

    /**
     * Parameter order must stay the same as the RESEARCHS column order, because readEntity passes
     * cursor values by position.
     */
    public Researchs(Long id, String doctor_id, String name, String intro, String patient_count, String upload_state, String created_at, String image_url) {
        this.id = id;
        this.doctor_id = doctor_id;
        this.name = name;
        this.intro = intro;
        this.patient_count = patient_count;
        this.upload_state = upload_state;
        this.created_at = created_at;
        this.image_url = image_url;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDoctor_id() {
        return doctor_id;
    }

    public void setDoctor_id(String doctor_id) {
        this.doctor_id = doctor_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getPatient_count() {
        return patient_count;
    }

    public void setPatient_count(String patient_count) {
        this.patient_count = patient_count;
    }

    public String getUpload_state() {
        return upload_state;
    }

    public void setUpload_state(String upload_state) {
        this.upload_state = upload_state;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }
}
