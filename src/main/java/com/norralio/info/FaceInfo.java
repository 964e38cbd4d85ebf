/*
 * Write-only request envelope for the face service, generic in its data so one class wraps each
 * call's payload; with no getters, its fields leave only through serialization.
 */
package com.norralio.info;

/**
 * A request to the face service: the head, the call's name (fnId), the caller's system code and
 * sign, and the call's own data.
 */
public class FaceInfo<T> {

    private Head head;
    private String fnId;
    private String sysCode;
    /**
     * Nothing here computes the sign; the caller must set it.
     */
    private String sign;
    private T data;

    public void setHead(Head head) {
        this.head = head;
    }

    public void setFnId(String fnId) {
        this.fnId = fnId;
    }

    public void setSysCode(String sysCode) {
        this.sysCode = sysCode;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setData(T data) {
        this.data = data;
    }
}
