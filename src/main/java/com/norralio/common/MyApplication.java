/*
 * Application subclass that carries one string value across screens for the life of the process.
 */
package com.norralio.common;

import android.app.Application;

/**
 * Holds the face capture result (JSON text) while FaceActivity hands it on to ResultActivity.
 */
public class MyApplication extends Application {

    /**
     * Null until setSnapData is first called; each call replaces the previous value.
     */
    private String snapData;

    public String getSnapData() {
        return snapData;
    }

    public void setSnapData(String snapData) {
        this.snapData = snapData;
    }
}
