package com.wellatro.bcommon.utils

/**
 * Masks personal numbers before they are shown.
 */
object SensitiveInfoUtil {

    /**
     * Keeps the first 3 and last 4 digits: 13812345678 -> 138****5678. Numbers shorter than 7
     * characters are returned unchanged.
     */
    fun mobileEncrypt(mobile: String): String {
        if (mobile.length < 7) {
            return mobile
        }
        return mobile.substring(0, 3) + "*".repeat(mobile.length - 7) + mobile.substring(mobile.length - 4)
    }

    /**
     * Keeps the first and the last character: 110101199001011234 -> 1****************4.
     */
    fun idCardNumEncrypt(idCardNum: String): String {
        if (idCardNum.length < 3) {
            return idCardNum
        }
        return idCardNum.first() + "*".repeat(idCardNum.length - 2) + idCardNum.last()
    }
}
