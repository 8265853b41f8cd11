package app.system;

import android.util.DisplayMetrics;

import app.device.DeviceInfo;

/** Sizes of the device's screen and of the app's content area, from the device info. */
public class SystemInfo {

    private final DeviceInfo deviceInfo;

    public SystemInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    /** Height of the content area (screen minus the status bar), in pixels. */
    public int getContentHeight() {
        return deviceInfo.getContentHeight();
    }

    public DisplayMetrics getDisplayMetrics() {
        return deviceInfo.getDisplayMetrics();
    }

    /** A key that stays the same for this device (its Android id). */
    public String getUniqueKey() {
        return deviceInfo.getAndroidId();
    }

    /** A dimension resource in pixels. */
    public int getPixelSize(int dimenId) {
        return deviceInfo.getPixelSize(dimenId);
    }
}
