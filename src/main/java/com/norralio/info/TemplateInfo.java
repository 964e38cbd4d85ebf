/*
 * Pairs a primitive long sysNo, 0 until set, with a list of ModelPicData that stays null until one
 * is assigned.
 */
package com.norralio.info;

import java.util.List;

public class TemplateInfo {

    private long sysNo;
    private List<ModelPicData> modelPicData;

    public long getSysNo() {
        return sysNo;
    }

    public void setSysNo(long sysNo) {
        this.sysNo = sysNo;
    }


    public List<ModelPicData> getModelPicData() {
        return modelPicData;
    }

    public void setModelPicData(List<ModelPicData> modelPicData) {
        this.modelPicData = modelPicData;
    }


}
