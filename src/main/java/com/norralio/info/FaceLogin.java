/*
 * Write-only login payload of three strings set by the caller; needpwd is a String, so "0" is
 * passed as text, not as a number.
 */
package com.norralio.info;

/**
 * The face service login: the person's name and ID card number; needpwd "0" logs in without a
 * password.
 */
public class FaceLogin {

    private String username;
    private String idCard;
    private String needpwd;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setNeedpwd(String needpwd) {
        this.needpwd = needpwd;
    }
}
