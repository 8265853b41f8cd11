package app.config;


import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.guanquan.R;

import java.io.File;

import app.device.DeviceInfo;
import app.image.cache.ImageCacheUtils;

/**
 * The running (city) app as the pages see it: its id and version, the device it runs on, its
 * model and settings. A sub-app of a portal has the portal's context as parent.
 */
public class AppContext {
    public final ZhiyueApplication application;
    public final AppContext parent;

    public AppContext(ZhiyueApplication application) {
        this(application, null);
    }

    public AppContext(ZhiyueApplication application, AppContext parent) {
        this.application = application;
        this.parent = parent;
    }

    public AppContext getParent() {
        return parent;
    }

    public AppContext getCurrentAppContext() {
        return this;
    }

    public ZhiyueModel getModel() {
        return application.getZhiyueModel();
    }

    public ZhiyueModel getZhiyueModel() {
        return getModel();
    }

    public DeviceInfo getDeviceInfo() {
        return application.getDeviceInfo();
    }

    /** The device's version facts (version name and code). */
    public DeviceInfo getAppInfo() {
        return getDeviceInfo();
    }

    public String getString(int resId) {
        return application.getString(resId);
    }

    /** The id of the city app the user is in. */
    public String getAppId() {
        return application.getCurrentAppId();
    }

    /** The city app's channel: the app id it was selected by. */
    public String getChannelName() {
        return application.getCurrentAppId();
    }

    /** The build's channel (store) name. */
    public String getBuildFlavor() {
        return application.getChannel();
    }

    /** The client version the server knows (the version code). */
    public String getCuttVersion() {
        return String.valueOf(getDeviceInfo().getVersionCode());
    }

    public String getVersion() {
        return getCuttVersion();
    }

    public String getAppVersion() {
        return getDeviceInfo().getVersionName();
    }

    public String getDeviceId() {
        return getDeviceInfo().getDeviceId();
    }

    public String getPhoneIMEI() {
        return getDeviceInfo().getPhoneImei();
    }

    public String getAndroidId() {
        return getDeviceInfo().getAndroidId();
    }

    /** The APM agent's licence key; empty when the build names none. */
    public String getTingYunLicenseKey() {
        return application.getString(R.string.tingyunAndroid);
    }

    /** The app's name and icon, as shared. */
    public String getAppName() {
        return application.getAppParams().getName();
    }

    public String getAppIcon() {
        return application.getAppParams().getIcon();
    }

    public ArticleTransform getArticleTransform() {
        return new ArticleTransform(application);
    }

    // ---- the app is left (another city chosen) ----

    /** Drops what the user and the pages kept for this app. */
    public void onDestroyApp() {
        getModel().clearUserData();
    }

    public void clearData() {
        getModel().clearUserData();
        getModel().reset();
    }

    public void release() {
        getModel().clear();
    }

    public void releaseLogger() {
        ZhiyueApplication.releaseMemory();
    }

    public void reload() {
        getModel().refresh();
    }

    /** Where an article's images are found: on the web and in the image cache. */
    public static class ArticleTransform {
        public final ZhiyueApplication application;

        public ArticleTransform(ZhiyueApplication application) {
            this.application = application;
        }

        public String getImageUrl(String imageId, ImageInfo info) {
            return application.getHtmlParser().getImageUrl(imageId, info);
        }

        public String getLocalImageFileName(ImageInfo info) {
            String url = getImageUrl(info.getImageId(), info);
            File dir = ImageCacheUtils.getDiskCacheDir(application, "images");
            return new File(dir, ImageCacheUtils.hashKeyForDisk(url) + ".jpg").getAbsolutePath();
        }
    }

    /** The key the app's portal data is kept under (the current app id). */
    public String getKey() {
        return getAppId();
    }

    public String getName() {
        return getAppName();
    }

    /** The app's stored settings (splash screen and the like). */
    public app.util.UserPrefs getSettings() {
        com.dormevio.zhiyue.android.ZhiyueApplication app = com.dormevio.zhiyue.android.ZhiyueApplication.getInstance();
        return app == null ? null : app.getUserPrefs();
    }
}
