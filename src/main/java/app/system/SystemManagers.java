package app.system;

import java.io.File;

import app.device.DeviceInfo;
import app.util.UserPrefs;

/**
 * The device-level services the model hands out: the app's folders, the user's settings, and
 * whether feed videos may play by themselves (only on Wi-Fi) and start muted.
 */
public class SystemManagers {

    private final DeviceInfo deviceInfo;
    private final UserPrefs prefs;
    private boolean videoMute = true;

    public SystemManagers(DeviceInfo deviceInfo, UserPrefs prefs) {
        this.deviceInfo = deviceInfo;
        this.prefs = prefs;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public UserPrefs getPrefs() {
        return prefs;
    }

    public File getAppDir() {
        return deviceInfo.getAppRootDir();
    }

    /** Where images are prepared (scaled, compressed) before they are uploaded. */
    public File getImageDir() {
        return deviceInfo.getImagesDir();
    }

    public File getTempDir() {
        return deviceInfo.getSubDir("temp");
    }

    public boolean isWifiConnected() {
        return deviceInfo.isWifiConnected();
    }

    /** Videos in lists play by themselves only on Wi-Fi. */
    public boolean isAutoPlayVideo() {
        return isWifiConnected();
    }

    /** Whether videos in lists start muted (true until changed). */
    public boolean isVideoMute() {
        return videoMute;
    }

    public void setVideoMute(boolean videoMute) {
        this.videoMute = videoMute;
    }
}
