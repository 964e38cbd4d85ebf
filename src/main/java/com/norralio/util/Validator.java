package com.norralio.util;

/**
 * 输入校验
 */
public class Validator {

    /**
     * 大陆手机号：11位，1开头，第二位3-9
     */
    public static boolean isMobile(String mobile) {
        // The whole string must fit, so exactly 11 digits are needed; a "+86" prefix or spaces
        // fail.
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    /**
     * 真实姓名：至少两个汉字，少数民族姓名可用·分隔
     */
    public static boolean isLegalName(String name) {
        // The middle-dot separator may only sit between runs of Han characters, so leading,
        // trailing or doubled dots fail. Removing the dots must leave at least two characters.
        return name != null && name.matches("[\\u4e00-\\u9fa5]+(·[\\u4e00-\\u9fa5]+)*")
                && name.replace("·", "").length() >= 2;
    }
}
