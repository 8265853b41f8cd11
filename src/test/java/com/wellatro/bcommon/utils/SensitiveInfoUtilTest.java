/*
 * Checks the masking of phone and ID-card numbers, including short inputs that are returned
 * unchanged.
 */
package com.wellatro.bcommon.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SensitiveInfoUtilTest {

    @Test
    public void mobileKeepsFirstThreeAndLastFourDigits() {
        assertEquals("138****5678", SensitiveInfoUtil.INSTANCE.mobileEncrypt("13812345678"));
        // A 5-digit input is too short to keep three leading and four trailing digits, so it comes
        // back unmasked.
        assertEquals("12345", SensitiveInfoUtil.INSTANCE.mobileEncrypt("12345"));
    }

    @Test
    public void idCardKeepsOnlyFirstAndLastCharacter() {
        assertEquals("1****************X", SensitiveInfoUtil.INSTANCE.idCardNumEncrypt("11010119900101123X"));
        // With only two characters there is nothing between the first and last to mask.
        assertEquals("12", SensitiveInfoUtil.INSTANCE.idCardNumEncrypt("12"));
    }
}
