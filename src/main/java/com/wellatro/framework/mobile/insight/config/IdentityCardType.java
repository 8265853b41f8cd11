/*
 * Maps the two card sides to the numeric type codes 1 and 2, with PORTRAIT as 1.
 */
package com.wellatro.framework.mobile.insight.config;

/**
 * 	证书类型(1:证书正面,2:证书反面)
 */
public enum IdentityCardType {
    //证书正面
    PORTRAIT,
    //证书反面
    NATIONAL_EMBLEM;

    public static int getIdentityCardType(IdentityCardType type) {
        if (type == PORTRAIT) {
            return 1;
        } else if (type == NATIONAL_EMBLEM) {
            return 2;
        }
        // A null argument falls through to here and gets 1.
        return 1;
    }
}
