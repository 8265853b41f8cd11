/*
 * Maps each environment constant to its base server address string, and uses the production
 * address as the fallback.
 */
package com.wellatro.framework.mobile.insight.config;

/**
 * 服务环境地址配置
 */
public enum ServerUrlConfig {
    //预发布环境地址
    PRE_SERVER_URL,
    //开发环境地址
    DEV_SERVER_URL,
    //测试环境测试地址
    TEST_SERVER_URL,
    //生产环境地址
    PRO_SERVER_URL;

    public static String getServerUrl(ServerUrlConfig type) {
        if (type == PRO_SERVER_URL) {
            return "https://bp.api.example";
        } else if (type == TEST_SERVER_URL) {
            return "https://bp-test.api.example";
        } else if (type == DEV_SERVER_URL) {
            return "https://bp-dev.api.example";
        } else if (type == PRE_SERVER_URL) {
            return "https://bp.pre.api.example";
        }
        // Reached only for a null argument, since every constant has its own branch above.
        return "https://bp.api.example";
    }
}
