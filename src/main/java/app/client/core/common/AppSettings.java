package app.client.core.common;

import com.dormevio.zhiyue.android.ZhiyueApplication;

import app.config.AppParams;
import app.util.UserPrefs;

/**
 * The app's settings on this device, in the same store as the user preferences: the app and
 * portal app picked, the region, the phone and avatar the login screens show again, the push
 * token, and when each user's data was last loaded. What the server decides (UX layout, region
 * mode, video pre-loading) is read from the model and the app parameters.
 */
public class AppSettings extends UserPrefs {

    private final ZhiyueApplication app;
    private PreloadConfig preloadConfig;

    public AppSettings(ZhiyueApplication app) {
        super(app, app.getUserPrefs().userKey);
        this.app = app;
    }

    public String getAppId() {
        return app.getAppId();
    }

    public String getAppVersion() {
        return app.getDeviceInfo().getVersionName();
    }

    /** The kind of app (4: a community app, which shares from its own model). */
    public int getAppMode() {
        return app.getAppType();
    }

    public String getCityId() {
        return app.getCurrentAppId();
    }

    public String getCityName() {
        return getString(userKey + "CITY_NAME", "");
    }

    /** The app picked on the city screens; empty until one was picked. */
    public String getCurrentAppId() {
        return getString(userKey + "CURRENT_APP_ID", "");
    }

    public void setAppId(String appId) {
        putString(userKey + "CURRENT_APP_ID", appId);
    }

    public void setPortalAppId(String appId) {
        putString(userKey + "PORTAL_APP_ID", appId);
    }

    public void setCurrentRegion(String region) {
        setSelectedRegion(region);
    }

    public boolean isRegionEnabled() {
        AppParams params = app.getAppParams();
        return params != null && params.isRegion();
    }

    public int isUxAbtest() {
        return app.getZhiyueModel().isUxAbtest();
    }

    public boolean isUpdatePromptEnabled() {
        return getBoolean(userKey + "UPDATE_PROMPT", true);
    }

    public boolean isUserInfoWebEnabled() {
        return getBoolean(userKey + "USER_INFO_WEB", true);
    }

    /** No stored build parameters at start-up: the next start-up asks the server afresh. */
    public void onBuildParamMissing() {
        app.setNeedRefresh(true);
    }

    /** Drops what was read of the app parameters, so that the next read takes the current ones. */
    public void refresh() {
        preloadConfig = null;
    }

    /** Whether list videos are loaded ahead ("1" turns pre-loading off, or allows it on mobile data). */
    public PreloadConfig getPreloadConfig() {
        if (preloadConfig == null) {
            AppParams params = app.getAppParams();
            preloadConfig = params == null ? new PreloadConfig(null, null)
                    : new PreloadConfig(params.getPreloadClose(), params.getPreloadMobileSwitch());
        }
        return preloadConfig;
    }

    public String getUserPhone() {
        return getPhone();
    }

    public void setUserPhone(String phone) {
        setPhone(phone);
    }

    public void setUserAvatar(String avatar) {
        setLastLoginAvatar(avatar);
    }

    public void setPopShowing(boolean showing) {
        app.getZhiyueModel().setPopShowing(showing);
    }

    public void setMiPushToken(String token) {
        putString(userKey + "MI_PUSH_TOKEN", token);
    }

    public void setMiPushTokenTime(long time) {
        putLong(userKey + "MI_PUSH_TOKEN_TIME", time);
    }

    /** When the user's data was last loaded (0: load it again next time). */
    public void setUserTimestamp(String userId, long time) {
        setLastVipCenterLoadUserTime(userId, time);
    }

    public void setUserUpdateTime(String userId, long time) {
        setLastVipCenterLoadUserTime(userId, time);
    }

    /** The video pre-loading switches of the app parameters. */
    public static class PreloadConfig {
        private final String preloadDisabled;
        private final String preloadOnMobile;

        public PreloadConfig(String preloadDisabled, String preloadOnMobile) {
            this.preloadDisabled = preloadDisabled;
            this.preloadOnMobile = preloadOnMobile;
        }

        public String getPreloadDisabled() {
            return preloadDisabled;
        }

        public String getPreloadOnMobile() {
            return preloadOnMobile;
        }
    }
}
