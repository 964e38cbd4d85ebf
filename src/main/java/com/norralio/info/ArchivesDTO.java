/*
 * Four-string record of one archive lookup result, filled through setters and read through
 * getters; every field stays null until set.
 */
package com.norralio.info;

/**
 * One archive found by name: where the person's archive went.
 */
public class ArchivesDTO {

    private String name;
    /**
     * Holds the sex as display text, unlike the numeric sex in SystemuserT.
     */
    private String sexname;
    /**
     * Kept as the text received; nothing here parses it as a date.
     */
    private String birthday;
    private String address;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSexname() {
        return sexname;
    }

    public void setSexname(String sexname) {
        this.sexname = sexname;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
