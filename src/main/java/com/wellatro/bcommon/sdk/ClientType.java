package com.wellatro.bcommon.sdk;

/**
 * Which merchant client this build is: MERCHANT_B the merchant's own app, MERCHANT_C the
 * customer-facing app.
 */
public enum ClientType {
    MERCHANT_B,
    MERCHANT_C
}
