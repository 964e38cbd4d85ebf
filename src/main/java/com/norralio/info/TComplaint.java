/*
 * Write-only complaint form. Every field has a setter and none has a getter, so values leave the
 * object only when it is turned into JSON. Any String field left unset stays null.
 */
package com.norralio.info;

/**
 * A labour complaint; sent to the server as JSON.
 */
public class TComplaint {

    private String name;
    /**
     * A primitive int, so an age that is never set still goes out as 0 instead of being left out.
     */
    private int age;
    private String address;
    private String phone;
    private String complaintName;
    private String corporation;
    private String complaintDesignation;
    private String complaintAddress;
    private String complaintPhone;
    private String description;
    private String claims;
    /**
     * Set like the other fields; nothing in this class checks its value.
     */
    private String modelId;

    public void setName(String name) {
        this.name = name;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setComplaintName(String complaintName) {
        this.complaintName = complaintName;
    }

    public void setCorporation(String corporation) {
        this.corporation = corporation;
    }

    public void setComplaintDesignation(String complaintDesignation) {
        this.complaintDesignation = complaintDesignation;
    }

    public void setComplaintAddress(String complaintAddress) {
        this.complaintAddress = complaintAddress;
    }

    public void setComplaintPhone(String complaintPhone) {
        this.complaintPhone = complaintPhone;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setClaims(String claims) {
        this.claims = claims;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }
}
