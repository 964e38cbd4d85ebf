/*
 * Plain holder of three strings, filled through setters and read through getters; nothing in it
 * checks or derives a value.
 */
package com.norralio.info;

/**
 * One entry of the notice ticker: the text shown in front and behind, and the id it opens.
 */
public class ADEnity {

    private String mFront;
    private String mBack;
    /**
     * Per the class note, this carries the id to open rather than a full web address.
     */
    private String mUrl;

    public String getmFront() {
        return mFront;
    }

    public void setmFront(String mFront) {
        this.mFront = mFront;
    }

    public String getmBack() {
        return mBack;
    }

    public void setmBack(String mBack) {
        this.mBack = mBack;
    }

    public String getmUrl() {
        return mUrl;
    }

    public void setmUrl(String mUrl) {
        this.mUrl = mUrl;
    }
}
