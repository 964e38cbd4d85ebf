/*
 * Pairs a busiType string with a long sysNo through plain accessors; sysNo reads 0 and busiType
 * null until set.
 */
package com.norralio.info;

public class IsRz {

    private String busiType;
    private long sysNo;

    public String getBusiType() {
        return busiType;
    }

    public void setBusiType(String busiType) {
        this.busiType = busiType;
    }

    public long getSysNo() {
        return sysNo;
    }

    public void setSysNo(long sysNo) {
        this.sysNo = sysNo;
    }
}
