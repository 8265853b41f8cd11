/*
 * Mutable static settings for the server address and build flags, starting with the development
 * values. setEnvironment overwrites baseUrl, remoteServer, debug, release, serverType and appMode
 * together. Both the static and the instance getters read the same static fields, so a switch is
 * seen everywhere afterwards. Code that reads these settings should run after setEnvironment.
 */
package com.wellatro.bcommon.constant;

import kotlin.jvm.internal.Intrinsics;

/**
 * des: 项目公共配置文件
 */
public final class RunConfig {
    public static String baseUrl = "http://dev.api.example"; // 域名

    public static boolean remoteServer = false;
    public static boolean debug = true;
    public static boolean release = false;

    /**
     * setEnvironment never changes this, so it is the same in every environment.
     */
    public static String channelCode = "000100";
    public static int serverType = 0;
    public static int appMode = 0;
    /**
     * A plain instance, so the instance getters can be called through RunConfig.Companion.
     */
    public static final RunConfig Companion = new RunConfig();

    public final String getBaseUrl() {
        return baseUrl;
    }

    public static boolean getRemoteServer() {
        return remoteServer;
    }

    public final boolean getDebug() {
        return debug;
    }

    public final boolean getRelease() {
        return release;
    }

    public static String getChannelCode() {
        return channelCode;
    }

    public final int getServerType() {
        return serverType;
    }

    public final int getAppMode() {
        return appMode;
    }

    public static void setEnvironment(RunEnvironment runEnvironment) {
        Intrinsics.checkNotNullParameter(runEnvironment, "runEnvironment");
        // Cases follow the declaration order of RunEnvironment (0 DEV, 1 TEST, 2 PROD), so
        // reordering the enum changes which values apply. For example, PROD has ordinal 2 and sets
        // release to true, serverType to 2 and appMode to 3.
        switch (runEnvironment.ordinal()) {
            case 0:
                RunConfig.baseUrl = "http://dev.api.example";
                RunConfig.remoteServer = false;
                RunConfig.debug = true;
                RunConfig.release = false;
                RunConfig.serverType = 0;
                RunConfig.appMode = 0;
                return;
            case 1:
                RunConfig.baseUrl = "https://test.gateway.example";
                RunConfig.remoteServer = true;
                RunConfig.debug = true;
                RunConfig.release = false;
                RunConfig.serverType = 0;
                RunConfig.appMode = 1;
                return;
            case 2:
                RunConfig.baseUrl = "https://api.example";
                RunConfig.remoteServer = true;
                RunConfig.debug = false;
                RunConfig.release = true;
                RunConfig.serverType = 2;
                RunConfig.appMode = 3;
                return;
            // Leaves every setting unchanged.
            default:
                return;
        }
    }

    /**
     * Declaration order matters because setEnvironment switches on the ordinal.
     */
    public enum RunEnvironment {
        DEV,
        TEST,
        PROD
    }
}
