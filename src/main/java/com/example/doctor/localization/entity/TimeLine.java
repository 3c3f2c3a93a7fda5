/*
 * Holds one timeline entry as fourteen nullable fields with getters and setters. Their order
 * matches the TIME_LINE columns, and readEntity fills the full constructor by position. Unlike
 * Patient and Researchs, it does not implement Serializable.
 */
package com.example.doctor.localization.entity;

/**
 * 时间轴条目. Read by Gson from the records JSON (content is JSON text), so field names are the JSON
 * keys. local is "local" for entries made on the device.
 */
public class TimeLine {

    /**
     * Nullable key; it stays null until an insert assigns a row id.
     */
    private Long id;
    private String record_id;
    private String record_time;
    private String state;
    private String patient_id;
    private String owner_id;
    private String first_level;
    private String second_level;
    /**
     * Kept as raw text; no JSON parsing happens in this class.
     */
    private String content;
    private String photo_path;
    private String audio_path;
    private String end_time;
    private String updated_at;
    /**
     * A plain string; no value is checked or set by default here.
     */
    private String local;

    public TimeLine() {
    }

    public TimeLine(Long id) {
        this.id = id;
    }

    /**
     * Arguments must keep the TIME_LINE column order, since the DAO passes cursor values by
     * position and all of them except id are Strings, so a swap would still compile.
     */
    public TimeLine(Long id, String record_id, String record_time, String state, String patient_id, String owner_id, String first_level, String second_level, String content, String photo_path, String audio_path, String end_time, String updated_at, String local) {
        this.id = id;
        this.record_id = record_id;
        this.record_time = record_time;
        this.state = state;
        this.patient_id = patient_id;
        this.owner_id = owner_id;
        this.first_level = first_level;
        this.second_level = second_level;
        this.content = content;
        this.photo_path = photo_path;
        this.audio_path = audio_path;
        this.end_time = end_time;
        this.updated_at = updated_at;
        this.local = local;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRecord_id() {
        return record_id;
    }

    public void setRecord_id(String record_id) {
        this.record_id = record_id;
    }

    public String getRecord_time() {
        return record_time;
    }

    public void setRecord_time(String record_time) {
        this.record_time = record_time;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPatient_id() {
        return patient_id;
    }

    public void setPatient_id(String patient_id) {
        this.patient_id = patient_id;
    }

    public String getOwner_id() {
        return owner_id;
    }

    public void setOwner_id(String owner_id) {
        this.owner_id = owner_id;
    }

    public String getFirst_level() {
        return first_level;
    }

    public void setFirst_level(String first_level) {
        this.first_level = first_level;
    }

    public String getSecond_level() {
        return second_level;
    }

    public void setSecond_level(String second_level) {
        this.second_level = second_level;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPhoto_path() {
        return photo_path;
    }

    public void setPhoto_path(String photo_path) {
        this.photo_path = photo_path;
    }

    public String getAudio_path() {
        return audio_path;
    }

    public void setAudio_path(String audio_path) {
        this.audio_path = audio_path;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getLocal() {
        return local;
    }

    public void setLocal(String local) {
        this.local = local;
    }
}
