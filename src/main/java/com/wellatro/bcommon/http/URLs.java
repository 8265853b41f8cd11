/*
 * Endpoint paths held as compile-time string constants, with no logic. They cover user profile and
 * logout, personal and enterprise merchant verification, shop listing and editing, configuration
 * switches, the Android push token, ID card and business licence OCR, and storage-service tokens.
 * Each value is used exactly as written, so changing one changes which endpoint every caller hits.
 */
package com.wellatro.bcommon.http;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class URLs {
    /**
     * The Companion has no members.
     */
    public static final Companion Companion = new Companion(null);

    public static final String uploadFile = "/user/user/modify_profile";
    public static final String getLifeAccountInfoById = "/merchant/enterprise/get_account_by_lid";
    public static final String getShopList = "/shop/shop/get_shop_list";
    public static final String updateShop = "/shop/shop/update_shop";
    public static final String addShop = "/shop/shop/add_shop";
    public static final String getConfigList = "/config/switch/list";
    public static final String authIndividualBusinessComplete = "/merchant/enterprise/employed_complate";
    public static final String authIndividualBusinessIdentityCommit = "/merchant/enterprise/employed";
    /**
     * Personal verification paths: account list, authentication, check, live identity, OCR token
     * and completion.
     */
    public static final String accountList = "/merchant/auth/account_list";
    public static final String authAuthentication = "/merchant/auth/authentication";
    public static final String pushTokenAndroid = "/push/token/android";
    public static final String authPersonalCheck = "/merchant/auth/personal_check";
    public static final String authLiveIdentity = "/merchant/auth/live_identity";
    public static final String authPersonalGetToken = "/Identify/IdOcr/getBizToken";
    public static final String authComplete = "/merchant/auth/complete";

    /**
     * Enterprise verification paths: live identity, licence OCR and submit, legal-person identity,
     * check, and life-account creation.
     */
    public static final String authEnterpriseLiveIdentity = "/merchant/enterprise/live";
    public static final String businessLicenseOCR = "/Identify/BusLicense/businessLicenseOcr";
    public static final String authBusinessLicenseCommit = "/merchant/enterprise/business";
    public static final String authEnterpriseLegalIdentityCommit = "/merchant/enterprise/legal";
    public static final String authMerchantCheck = "/merchant/enterprise/check";
    public static final String createLifeAccount = "/merchant/enterprise/check_life";

    /**
     * Storage-service paths for fetching a token, a bucket and a new object id.
     */
    public static final String getKSYunToken = "/ksy/Ksyun/getToken";
    public static final String getKSYunBucket = "Ksy/ksyun/getBucket";
    public static final String getKSYunObjectId = "Ksy/ksyun/buildObectid";

    public static final String userLogout = "/user/user/logout";

    public static final String getIDCardOCR = "Identify/IdOcr/idCardOcr";

    public static final String identifyIdOcrVerify = "/Identify/IdOcr/verify";

    public static final class Companion {

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
