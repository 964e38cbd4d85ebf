/*
 * Groups a sysNo, an autoAppeal int and a batchId with a list of AliveData entries; the primitive
 * fields read 0 until set.
 */
package com.norralio.info;

import java.util.List;

public class CommitInfo {

    private long sysNo;
    private int autoAppeal;
    private long batchId;

    public long getSysNo() {
        return sysNo;
    }

    public void setSysNo(long sysNo) {
        this.sysNo = sysNo;
    }

    public int getAutoAppeal() {
        return autoAppeal;
    }

    public void setAutoAppeal(int autoAppeal) {
        this.autoAppeal = autoAppeal;
    }

    public long getBatchId() {
        return batchId;
    }

    public void setBatchId(long batchId) {
        this.batchId = batchId;
    }

    public List<AliveData> getAliveData() {
        return aliveData;
    }

    public void setAliveData(List<AliveData> aliveData) {
        this.aliveData = aliveData;
    }

    /**
     * Holds the caller's list itself, not a copy, and stays null until a list is set.
     */
    private List<AliveData> aliveData;

}
