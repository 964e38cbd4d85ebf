/*
 * Pins the plain validators the screens use: IDCardValidate returns an empty string for a valid ID
 * number or a message for each kind of fault, and Validator's isMobile and isLegalName accept or
 * reject phone numbers and Chinese names.
 */
package com.norralio.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.text.ParseException;

import org.junit.Test;

/** The ID card and the phone and name rules that FaceActivity, RegisterActivity and the sign-up form rest on. */
public class InputRulesTest {

    @Test
    public void idCard() throws Exception {
        // Valid forms: 18 digits, an 18-digit number ending in a lowercase x check character, and
        // the 15-digit form.
        assertEquals("", IDCardValidate.IDCardValidate("110101198806150010"));
        assertEquals("", IDCardValidate.IDCardValidate("11010119920308002x"));
        assertEquals("", IDCardValidate.IDCardValidate("110101880615001"));
        // Only the last digit differs from the first valid number, so the check-digit message
        // comes back.
        assertEquals("身份证校验码错误，不是合法的身份证号码", IDCardValidate.IDCardValidate("110101198806150011"));
        // A birth year of 2099 is out of range, 17 digits fail on length, and region 99 fails on
        // the region code.
        assertEquals("身份证出生日期不在有效范围", IDCardValidate.IDCardValidate("110101209901010010"));
        assertEquals("身份证号码长度应该为15位或18位", IDCardValidate.IDCardValidate("11010119880615001"));
        assertEquals("身份证地区编码错误", IDCardValidate.IDCardValidate("990101198806150010"));
        try {
            // An impossible date throws ParseException instead of returning a message, so callers
            // must catch it.
            IDCardValidate.IDCardValidate("110101198802300010");
            fail("30 February accepted");
        } catch (ParseException expected) {
        }
    }

    @Test
    public void mobileAndName() {
        assertTrue(Validator.isMobile("13800001111"));
        assertTrue(Validator.isMobile("19912345678"));
        // A second digit of 2 is refused, as are 10 or 12 digits and a letter.
        assertFalse(Validator.isMobile("12800001111"));
        assertFalse(Validator.isMobile("1380000111"));
        assertFalse(Validator.isMobile("138000011112"));
        assertFalse(Validator.isMobile("1380000111a"));
        assertTrue(Validator.isLegalName("张三"));
        // A middle dot between name parts is accepted; a single character, Latin letters, a
        // trailing dot or a space are refused.
        assertTrue(Validator.isLegalName("买买提·艾力"));
        assertFalse(Validator.isLegalName("张"));
        assertFalse(Validator.isLegalName("Tom"));
        assertFalse(Validator.isLegalName("张三·"));
        assertFalse(Validator.isLegalName("张 三"));
    }
}
