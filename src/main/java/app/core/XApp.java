/*
 * Carries application-wide settings for one Android app: its context, debug and online flags,
 * platform identity, version strings, device fingerprint, channel, app id and logger. Only the
 * context is fixed at construction. Every other field is public and mutable, and each stays null
 * or false until set, except platform, which starts as "Android". Code that needs a logger can
 * call logger(), which fails fast when none is set, or getLogger(), which may return null.
 * Instances fit the XApp bound of AppHolder.
 */
package app.core;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public class XApp {

    /**
     * The only final field, set once by the constructor.
     */
    public final Context appContext;

    public boolean debug;

    public boolean online;

    public Integer platformId;

    public String platform;

    public String appVersion;

    public String deviceFinger;

    public String androidChannel;

    public String appId;

    public String packageVersion;

    public Logger logger;

    /**
     * Sets the platform default before storing the context, so getPlatform returns a value from
     * the start. The context itself is not null-checked.
     */
    public XApp(Context appContext) {
        this.platform = "Android";
        this.appContext = appContext;
    }

    public final String getAndroidChannel() {
        return this.androidChannel;
    }

    public final void setAndroidChannel(String androidChannel) {
        this.androidChannel = androidChannel;
    }


    public final Context getAppContext() {
        return this.appContext;
    }

    public final String getAppId() {
        return this.appId;
    }

    public final void setAppId(String appId) {
        this.appId = appId;
    }

    public final String getAppVersion() {
        return this.appVersion;
    }

    public final void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public final boolean getDebug() {
        return this.debug;
    }

    public final void setDebug(boolean debug) {
        this.debug = debug;
    }

    public final String getDeviceFinger() {
        return this.deviceFinger;
    }

    public final void setDeviceFinger(String deviceFinger) {
        this.deviceFinger = deviceFinger;
    }


    /**
     * Throws through the Kotlin null check when no logger has been set, whereas getLogger returns
     * the raw field.
     */
    public final Logger logger() {
        Logger logger = this.logger;
        Intrinsics.checkNotNull(logger);
        return logger;
    }

    public final Logger getLogger() {
        return this.logger;
    }

    public final void setLogger(Logger logger) {
        this.logger = logger;
    }

    public final boolean getOnline() {
        return this.online;
    }

    public final void setOnline(boolean online) {
        this.online = online;
    }

    public final String getPackageVersion() {
        return this.packageVersion;
    }

    public final void setPackageVersion(String packageVersion) {
        this.packageVersion = packageVersion;
    }

    @NotNull
    public final String getPlatform() {
        return this.platform;
    }

    /**
     * Enforces the non-null promise that getPlatform's annotation makes: passing null throws
     * before the field changes.
     */
    public final void setPlatform(@NotNull String platform) {
        Intrinsics.checkNotNullParameter(platform, "<set-?>");
        this.platform = platform;
    }

    public final Integer getPlatformId() {
        return this.platformId;
    }

    public final void setPlatformId(Integer platformId) {
        this.platformId = platformId;
    }


    @NotNull
    @Override
    public String toString() {
        // packageVersion and logger are left out of this text, and the context is printed through
        // its own toString.
        return "XApp(" + "debug: " + debug + ", online: " + online
                + ", platformId: " + platformId + ", platform: " + platform +
                ", appVersion: " + appVersion +
                ", deviceFinger: " + deviceFinger +
                ", androidChannel: " + androidChannel +
                ",context: " + appContext +
                ", appId: " + appId +
                ')';
    }
}
