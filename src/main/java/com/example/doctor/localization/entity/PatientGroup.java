/*
 * Data holder for a patient group: a numeric id, the group text and a data type string.
 * QueueManager decodes one from a queue row's JSON. It sends group_content when a group is added,
 * and the id when a group is deleted.
 */
package com.example.doctor.localization.entity;

public class PatientGroup {

    private Long id;
    private String group_content;
    private String data_type;

    public PatientGroup() {
        super();
    }

    /**
     * Id-only form; group_content and data_type stay null.
     */
    public PatientGroup(Long id) {
        super();
        this.id = id;
    }

    public PatientGroup(Long id, String group_content, String data_type) {
        super();
        this.id = id;
        this.group_content = group_content;
        this.data_type = data_type;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getGroup_content() {
        return group_content;
    }

    public void setGroup_content(String group_content) {
        this.group_content = group_content;
    }

    public String getData_type() {
        return data_type;
    }

    public void setData_type(String data_type) {
        this.data_type = data_type;
    }
}
