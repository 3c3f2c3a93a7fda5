/*
 * Holds a medical record as five nullable fields with getters and setters and performs no
 * processing of its own.
 */
package com.example.doctor.localization.entity;

/**
 * 医案. reports is the local path of the report file uploaded with it.
 */
public class MedicalRecord {

    private Long id;
    private String patient_id;
    private String record_time;
    private String remark;
    /**
     * Only a path string is kept; the file itself is not read or checked here.
     */
    private String reports;

    public MedicalRecord() {
    }

    public MedicalRecord(Long id) {
        this.id = id;
    }

    /**
     * Parameters follow declaration order, with id first.
     */
    public MedicalRecord(Long id, String patient_id, String record_time, String remark, String reports) {
        this.id = id;
        this.patient_id = patient_id;
        this.record_time = record_time;
        this.remark = remark;
        this.reports = reports;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPatient_id() {
        return patient_id;
    }

    public void setPatient_id(String patient_id) {
        this.patient_id = patient_id;
    }

    public String getRecord_time() {
        return record_time;
    }

    public void setRecord_time(String record_time) {
        this.record_time = record_time;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getReports() {
        return reports;
    }

    public void setReports(String reports) {
        this.reports = reports;
    }
}
