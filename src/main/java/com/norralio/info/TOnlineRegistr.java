/*
 * Write-only sign-up form. Every field is a String with a setter and no getter, so values leave
 * only through serialization, and an unset field stays null.
 */
package com.norralio.info;

/**
 * A training sign-up; sent to the server as JSON. sbnr is the chosen skill's id.
 */
public class TOnlineRegistr {

    private String name;
    /**
     * Not checked here; any string is accepted.
     */
    private String idNumber;
    private String birthday;
    /**
     * Held as text, unlike the int sex in SystemuserT.
     */
    private String gender;
    private String employmentNumber;
    private String phone;
    /**
     * The int id of a TDictionary entry must be turned into text before it is set here.
     */
    private String sbnr;
    private String address;
    private String email;
    private String study;
    private String modelId;

    public void setName(String name) {
        this.name = name;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setEmploymentNumber(String employmentNumber) {
        this.employmentNumber = employmentNumber;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSbnr(String sbnr) {
        this.sbnr = sbnr;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setStudy(String study) {
        this.study = study;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }
}
