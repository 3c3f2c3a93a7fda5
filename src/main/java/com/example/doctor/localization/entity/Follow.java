/*
 * Data holder for a follow-up entry: a numeric id plus patient id, begin time, follow-up text and
 * remark, all stored as strings. QueueManager builds one from a queue row's JSON with Gson, which
 * matches JSON keys to these field names. It then copies the four text fields into the upload
 * request, so renaming a field here changes which JSON key is read.
 */
package com.example.doctor.localization.entity;

public class Follow {
    private Long id;
    private String patient_id;
    private String followup_begintime;
    private String follow_ups;
    private String remark;

    public Follow() {
    }

    /**
     * Id-only form; patient_id, followup_begintime, follow_ups and remark stay null until set.
     */
    public Follow(Long id) {
        this.id = id;
    }

    public Follow(Long id, String patient_id, String followup_begintime, String follow_ups, String remark) {
        this.id = id;
        this.patient_id = patient_id;
        this.followup_begintime = followup_begintime;
        this.follow_ups = follow_ups;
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

    public String getFollowup_begintime() {
        return followup_begintime;
    }

    public void setFollowup_begintime(String followup_begintime) {
        this.followup_begintime = followup_begintime;
    }

    public String getFollow_ups() {
        return follow_ups;
    }

    public void setFollow_ups(String follow_ups) {
        this.follow_ups = follow_ups;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
