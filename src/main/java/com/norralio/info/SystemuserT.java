/*
 * User record held in UrlCommon.userDTO. id has only a getter, so it comes from parsing, while the
 * other profile fields can also be changed through setters.
 */
package com.norralio.info;

/**
 * The logged-in user. sex is 1 for male and 2 for female.
 */
public class SystemuserT {

    private String id;
    private String phone;
    private String userName;
    private String headPic;
    /**
     * A primitive int, so an unset sex reads as 0, which is neither 1 (male) nor 2 (female).
     */
    private int sex;
    /**
     * Kept as the text received; nothing here parses it or checks its format.
     */
    private String birthDate;

    public String getId() {
        return id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }
}
