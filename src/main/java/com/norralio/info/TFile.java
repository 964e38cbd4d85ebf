/*
 * Serializable record with one String field, so Java serialization can store it whole.
 */
package com.norralio.info;

import java.io.Serializable;

/**
 * One file of a TFileLink, relative to the server's system folder. Kept in preferences, so
 * Serializable.
 */
public class TFile implements Serializable {

    private String fileUrl;

    public String getFileUrl() {
        return fileUrl;
    }
}
