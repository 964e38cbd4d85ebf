/*
 * Read-only update record; isForce is an int, so it reads as 0 when the reply omits it.
 */
package com.norralio.info;

/**
 * The newest app version: isForce 1 makes the update compulsory.
 */
public class TVersion {

    private int isForce;
    private String desc;
    private String appurl;

    public int getIsForce() {
        return isForce;
    }

    public String getDesc() {
        return desc;
    }

    public String getAppurl() {
        return appurl;
    }
}
