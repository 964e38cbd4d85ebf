/*
 * Checks a resident ID number in a fixed order: length, digits, birth date, region code, then, for
 * 18 characters, the check character. It returns the message of the first failing check, or an
 * empty string when all pass. A 15-digit number is first widened to a 17-digit body so the same
 * date and region checks serve both lengths.
 */
package com.norralio.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 居民身份证号码校验（18位及旧的15位）
 */
public class IDCardValidate {

    private static final List<String> PROVINCES = Arrays.asList("11", "12", "13", "14", "15",
            "21", "22", "23", "31", "32", "33", "34", "35", "36", "37", "41", "42", "43", "44",
            "45", "46", "50", "51", "52", "53", "54", "61", "62", "63", "64", "65", "71", "81",
            "82", "91");

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    private static final String CODES = "10x98765432";

    /**
     * @param idNumber 身份证号，末位校验码x须为小写
     * @return 有效时为空串，否则为错误信息
     */
    public static String IDCardValidate(String idNumber) throws ParseException {
        // A null number throws NullPointerException here rather than returning a message.
        if (idNumber.length() != 15 && idNumber.length() != 18) {
            return "身份证号码长度应该为15位或18位";
        }
        // For 15 digits the two-digit year gains a "19" prefix, so year 85 becomes 1985; the body
        // is 17 characters either way.
        String digits = idNumber.length() == 18 ? idNumber.substring(0, 17)
                : idNumber.substring(0, 6) + "19" + idNumber.substring(6, 15);
        if (!digits.matches("\\d+")) {
            return "身份证15位号码都应为数字，18位号码除最后一位外都应为数字";
        }
        // Characters 7–14 of the body are yyyyMMdd, reshaped to yyyy-MM-dd for the strict parser.
        String birthday = digits.substring(6, 10) + "-" + digits.substring(10, 12) + "-" + digits.substring(12, 14);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setLenient(false);
        // 不存在的日期（如2月30日）抛出ParseException
        Date birth = format.parse(birthday);
        Calendar earliest = Calendar.getInstance();
        earliest.add(Calendar.YEAR, -150);
        // Dates later than now or more than 150 years back are rejected.
        if (birth.after(new Date()) || birth.before(earliest.getTime())) {
            return "身份证出生日期不在有效范围";
        }
        if (!PROVINCES.contains(digits.substring(0, 2))) {
            return "身份证地区编码错误";
        }
        if (idNumber.length() == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (digits.charAt(i) - '0') * WEIGHTS[i];
            }
            // The weighted sum of the 17 digits mod 11 picks the expected check character from
            // CODES. For example, remainder 2 gives 'x', so an uppercase 'X' fails. 15-digit
            // numbers have no check character and skip this step.
            if (CODES.charAt(sum % 11) != idNumber.charAt(17)) {
                return "身份证校验码错误，不是合法的身份证号码";
            }
        }
        return "";
    }
}
