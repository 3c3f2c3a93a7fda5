/*
 * One stored upload-queue row: a numeric id, an entity id, and the interface name that picks both
 * the handler and the endpoint. It also holds the JSON payload in send_data and an upload count
 * kept as text. QueueManager reads these rows, decodes send_data, posts it and deletes the row
 * once the upload succeeds. Queue does not override equals, so QueueManager's in-flight list
 * matches these objects by identity.
 */
package com.example.doctor.localization.entity;

public class Queue {

    private Long id;
    private String entityId;
    private String interface_id;

    public Queue() {
        super();
    }

    public Queue(Long id) {
        super();
        this.id = id;
    }

    public Queue(Long id, String entityId, String interface_id, String send_data, String uploadCount) {
        super();
        this.id = id;
        this.entityId = entityId;
        this.interface_id = interface_id;
        this.send_data = send_data;
        this.uploadCount = uploadCount;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getInterface_id() {
        return interface_id;
    }

    public void setInterface_id(String interface_id) {
        this.interface_id = interface_id;
    }

    public String getSend_data() {
        return send_data;
    }

    public void setSend_data(String send_data) {
        this.send_data = send_data;
    }

    public String getUploadCount() {
        return uploadCount;
    }

    public void setUploadCount(String uploadCount) {
        this.uploadCount = uploadCount;
    }

    /**
     * Declared after the accessors; Gson and the constructor use the fields the same way wherever
     * they sit.
     */
    private String send_data;
    private String uploadCount;

}
