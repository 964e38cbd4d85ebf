/*
 * Read-only job post record with getters only, filled by parsing; it nests the company as a
 * TCompany object instead of flat fields.
 */
package com.norralio.info;

/**
 * A job post and the company offering it.
 */
public class TPost {

    private String name;
    /**
     * Kept as text; nothing here turns it into a number.
     */
    private String salary;
    private String treatment;
    /**
     * A primitive int, so it reads as 0 when the reply omits it.
     */
    private int postCount;
    private String phone;
    private String requirements;
    private String responsibilities;
    private String systime;
    /**
     * Null when the reply has no company, so check getCompany() before calling getName() on it.
     */
    private TCompany company;

    public String getName() {
        return name;
    }

    public String getSalary() {
        return salary;
    }

    public String getTreatment() {
        return treatment;
    }

    public int getPostCount() {
        return postCount;
    }

    public String getPhone() {
        return phone;
    }

    public String getRequirements() {
        return requirements;
    }

    public String getResponsibilities() {
        return responsibilities;
    }

    public String getSystime() {
        return systime;
    }

    public TCompany getCompany() {
        return company;
    }
}
