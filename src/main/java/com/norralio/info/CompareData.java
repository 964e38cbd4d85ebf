/*
 * Write-only request payload: it has setters but no getters, so its values leave the object only
 * through serialization.
 */
package com.norralio.info;

import java.util.List;

/**
 * Captured pictures (base64 JPEG) for a comparison, each with its face box ("left,top,right,bottom")
 * at the same index in faces.
 */
public class CompareData {

    /**
     * Boxed, so unlike the primitive modelType it can be left null.
     */
    private Long bioType;
    private int modelType;
    private String deviceType;
    private List<String> pics;
    /**
     * Must match pics in length, index for index, because each face box belongs to the picture at
     * the same index.
     */
    private List<String> faces;

    public void setBioType(Long bioType) {
        this.bioType = bioType;
    }

    public void setModelType(int modelType) {
        this.modelType = modelType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setPics(List<String> pics) {
        this.pics = pics;
    }

    public void setFaces(List<String> faces) {
        this.faces = faces;
    }
}
