/*
 * Serializable download entry. Java serialization needs every field's value to be serializable,
 * which is why the TFile items in fileList are Serializable too.
 */
package com.norralio.info;

import java.io.Serializable;
import java.util.List;

/**
 * A downloadable entry or link. urlType 0 is a file from fileList, 2 a web page at url. Kept in
 * preferences, so Serializable.
 */
public class TFileLink implements Serializable {

    private String title;
    private String url;
    /**
     * Decides whether url or fileList applies; reads as 0 when missing.
     */
    private int urlType;
    private List<TFile> fileList;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public int getUrlType() {
        return urlType;
    }

    public List<TFile> getFileList() {
        return fileList;
    }
}
