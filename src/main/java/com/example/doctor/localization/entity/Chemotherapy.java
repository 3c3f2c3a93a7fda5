/*
 * Holds one chemotherapy plan per object as plain fields with getters and setters, and performs no
 * calculation or validation. All values except id are strings, so numbers such as cycle counts,
 * body surface area and creatinine clearance are kept as text and must be parsed by the caller.
 */
package com.example.doctor.localization.entity;

/**
 * 化疗方案. medicine is JSON text of [name, dose, days, final dose] arrays.
 */
public class Chemotherapy {

    /**
     * Nullable key; null means no key has been assigned.
     */
    private Long id;
    private String patient_id;
    private String scheme_name;
    private String start_time;
    private String delivery_cycle;
    private String cycle_number;
    /**
     * Kept as text; nothing here checks that it is numeric.
     */
    private String surface_area;
    private String creatinine_clearance_rate;
    /**
     * Kept as raw text; no JSON parsing or checking happens in this class.
     */
    private String medicine;
    private String remark;

    /**
     * Leaves every field null.
     */
    public Chemotherapy() {
    }

    /**
     * Sets only id; all other fields stay null.
     */
    public Chemotherapy(Long id) {
        this.id = id;
    }

    /**
     * Parameter order is id followed by the remaining fields as declared; swapping two String
     * arguments compiles but fills the wrong fields.
     */
    public Chemotherapy(Long id, String patient_id, String scheme_name, String start_time, String delivery_cycle, String cycle_number, String surface_area, String creatinine_clearance_rate, String medicine, String remark) {
        this.id = id;
        this.patient_id = patient_id;
        this.scheme_name = scheme_name;
        this.start_time = start_time;
        this.delivery_cycle = delivery_cycle;
        this.cycle_number = cycle_number;
        this.surface_area = surface_area;
        this.creatinine_clearance_rate = creatinine_clearance_rate;
        this.medicine = medicine;
        this.remark = remark;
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

    public String getScheme_name() {
        return scheme_name;
    }

    public void setScheme_name(String scheme_name) {
        this.scheme_name = scheme_name;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getDelivery_cycle() {
        return delivery_cycle;
    }

    public void setDelivery_cycle(String delivery_cycle) {
        this.delivery_cycle = delivery_cycle;
    }

    public String getCycle_number() {
        return cycle_number;
    }

    public void setCycle_number(String cycle_number) {
        this.cycle_number = cycle_number;
    }

    public String getSurface_area() {
        return surface_area;
    }

    public void setSurface_area(String surface_area) {
        this.surface_area = surface_area;
    }

    public String getCreatinine_clearance_rate() {
        return creatinine_clearance_rate;
    }

    public void setCreatinine_clearance_rate(String creatinine_clearance_rate) {
        this.creatinine_clearance_rate = creatinine_clearance_rate;
    }

    public String getMedicine() {
        return medicine;
    }

    public void setMedicine(String medicine) {
        this.medicine = medicine;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
