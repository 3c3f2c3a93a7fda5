/*
 * Plain data holder for an appointment: a numeric id plus patient id, time and remark, all kept as
 * text. QueueManager fills one from a queue row's JSON with Gson and reads its three text fields.
 */
package com.example.doctor.localization.entity;

public class Appointment {
    private Long id;
    private String patient_id;
    private String todo_time;
    private String remark;

    /**
     * Empty form; callers or Gson set the fields afterwards.
     */
    public Appointment() {
    }

    /**
     * Id-only form; the text fields stay null until set.
     */
    public Appointment(Long id) {
        this.id = id;
    }

    public Appointment(Long id, String patient_id, String todo_time, String remark) {
        this.id = id;
        this.patient_id = patient_id;
        this.todo_time = todo_time;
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

    public String getTodo_time() {
        return todo_time;
    }

    public void setTodo_time(String todo_time) {
        this.todo_time = todo_time;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
