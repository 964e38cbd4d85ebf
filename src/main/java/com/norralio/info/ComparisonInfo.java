/*
 * Pairs a sysNo and a batchId with a list of CompareData; both numbers are boxed Long, so unlike
 * CommitInfo's primitive fields they can be null when unset.
 */
package com.norralio.info;

import java.util.List;

public class ComparisonInfo {
    private Long sysNo;

    public Long getSysNo() {
        return sysNo;
    }

    public void setSysNo(Long sysNo) {
        this.sysNo = sysNo;
    }

    public Long getBatchId() {
        return batchId;
    }

    public void setBatchId(Long batchId) {
        this.batchId = batchId;
    }

    private Long batchId;
    private List<CompareData> compareData;

    public List<CompareData> getCompareData() {
        return compareData;
    }

    public void setCompareData(List<CompareData> compareData) {
        this.compareData = compareData;
    }


}
