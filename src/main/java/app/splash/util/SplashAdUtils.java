/*
 * Fetches splash data from the app boot call, preloads the splash image, and on success saves its
 * URL, size, time and link in the settings before telling a SplashAdListener. fetchSplash passes
 * an AppResource to prepareSplash, which hands it to downloadSplash; a blank image URL instead
 * resets the stored splash and link without calling the listener. showSplashAd and showTTAd start
 * the display activities, one for a stored image and one for a code id taken from the startup key.
 * isToutiaoSplashAd applies the same key check without launching anything.
 */
package app.splash.util;

import android.app.Activity;
import android.graphics.Bitmap;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.AppResource;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.view.activity.SplashAdActivity;
import com.dormevio.zhiyue.android.view.activity.SplashTTAdActivity;

import net.jalvovia.HttpResponse;
import net.jalvovia.callback.ResponseCallback;
import app.filter.ImageLoader2;
import app.image.cache.ImageLayoutUtils;
import app.json.JsonWriter;
import app.util.AppLogger;
import app.util.LogSwitch;
import app.util.StringUtils;
import app.api.request.ApiUrls;

import java.io.IOException;

/**
 *
 *Description:开屏广告工具类
 */
public class SplashAdUtils {
    public static final String TAG = "SplashAdUtils";

    /**
     * 获取启动页面的回调处理
     */
    public interface SplashAdListener {
        /**
         * Receives the splash image URL after the image has loaded and its settings are stored.
         */
        void onSucceed(String imgKey);

        /**
         * Receives the load error message, or an empty string when none is available.
         */
        void onFailed(String message);
    }

    /**
     * 获取启动页数据
     *
     * @param listener
     */
    public static void fetchSplash(Activity activit, final SplashAdListener listener) {
        AppLogger.logVerbose(TAG, "GetSplashAd  start ");
        ZhiyueModel model = ZhiyueApplication.getInstance().getZhiyueModel();
        // With no model the fetch is skipped and neither callback runs.
        if (model != null) {
            model.appBoot(activit, new ResponseCallback() {
                @Override
                public void onResponse(HttpResponse response) throws IOException {
                    super.onResponse(response);
                    // Only a successful response reaches the listener; an unsuccessful one calls
                    // neither callback.
                    if (response.isSuccess()) {
                        AppLogger.logVerbose(TAG, "GetSplashAd  onResponse isSuccessful");
                        Object resultBean = response.getData();
                        // Data that is null or not an AppResource is reported as a failure with an
                        // empty message.
                        if (resultBean != null && resultBean instanceof AppResource) {
                            prepareSplash((AppResource) resultBean, listener);
                        } else {
                            if (listener != null) {
                                listener.onFailed("");
                            }
                        }
                    }
                }

                @Override
                public Class parserResultBean() {
                    return AppResource.class;
                }
            });
        }
    }

    /**
     * 处理返回的启动页面数据进行数据的预加载
     *
     * @param bean
     * @param listener
     */
    public static void prepareSplash(AppResource bean, final SplashAdListener listener) {
        downloadSplash(bean, listener);
    }

    /**
     * 根据获取的启动数据如果是是图片加载进行本地url图片加载
     *
     * @param bean
     */
    public static void downloadSplash(final AppResource bean, final SplashAdListener listener) {

        AppLogger.logVerbose(TAG, "downloadSplash start");
        if (bean != null) {
            final ZhiyueApplication application = ZhiyueApplication.getInstance();
            String splashImgUrl = bean.getSplash();
            // A blank URL resets the stored splash to fixed default size and time values and
            // clears the link; the listener is not called.
            if (StringUtils.isBlank(splashImgUrl)) {
                application.getAppContext().getSettings().setSplashStore("", 640, 1136, 4);
                application.getAppContext().getSettings().setSplashLink("");
                return;
            }
            // Scales the reported splash size to the screen width in pixels and builds a URL for
            // that size, while the loader below is still given the unscaled width and height.
            ImageLayoutUtils.ImageSize is = ImageLayoutUtils.computeSizeForWidth(bean.getSplashWidth(), bean.getSplashHeight(), application.getDeviceInfo().getDisplayMetrics().widthPixels);
            final String url = ApiUrls.resolveResizedImageUrl(splashImgUrl, is.width, is.height);
            ImageLoader2.getInstance()
                    .loadBitmapSized(application, url, bean.getSplashWidth(), bean.getSplashHeight(), new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            if (listener != null) {
                                listener.onFailed(e != null ? e.getMessage() : "");
                            }

                            AppLogger.logWarning(TAG, "downloadSplash loadImageAsBitmap onException", e);
                            // Returning false lets Glide continue its normal failure handling for
                            // the target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap bit, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            try {
                                AppLogger.logVerbose(TAG, "downloadSplash onResourceReady");

                                // Settings are written only after the bitmap is ready, so a failed
                                // load leaves the previously stored splash in place; the time is
                                // narrowed to int by cast.
                                application.getAppContext().getSettings().setSplashStore(bean.getSplash(), bean.getSplashWidth(), bean.getSplashHeight(), (int) bean.getSplashTime());
                                // A non-null link is stored as JSON; a null one is stored as an
                                // empty string.
                                if (bean.getSplashLink() != null) {
                                    application.getAppContext().getSettings().setSplashLink(JsonWriter.toJson(bean.getSplashLink()));
                                } else {
                                    application.getAppContext().getSettings().setSplashLink("");
                                }
                                if (listener != null) {
                                    listener.onSucceed(bean.getSplash());
                                }
                            } catch (Exception e) {
                            }
                            return false;
                        }
                    });
        }
    }

    /**
     * 显示开屏图片
     *
     * @param activity
     * @param splash
     */
    public synchronized static void showSplashAd(Activity activity, String splash) {
        AppLogger.logVerbose(TAG, "showAd  splash ： " + splash);
        // Nothing starts for an activity that is finishing or destroyed, or for a blank splash;
        // the intent's data URI is passed on to the ad activity.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (StringUtils.hasText(splash)) {
            AppLogger.logVerbose(TAG, "showAd  start SplashAdActivity ");
            SplashAdActivity.start(activity, splash, null, "", "", 2, activity.getIntent().getData());
        }
    }

    /**
     * 显示头条开屏广告
     */
    public static synchronized boolean showTTAd(Activity activity) {
        AppLogger.logVerbose(TAG, "showTTAd start");
        if (activity.isFinishing() || activity.isDestroyed()) {
            return false;
        }
        String TTAdStartUpKey = ZhiyueApplication.getInstance().getTTAdStartUpKey();
        AppLogger.logVerbose(TAG, "showTTAd TTAdStartUpKey ： " + TTAdStartUpKey);
        // The startup key must contain a semicolon and have a non-blank second segment, which
        // becomes the code id. For example, "a;b" splits to ["a","b"] and yields "b". By contrast,
        // "a;" splits to ["a"] because split drops trailing empty strings, so the method returns
        // false.
        if (StringUtils.isBlank(TTAdStartUpKey) || !TTAdStartUpKey.contains(";")) {
            return false;
        }
        String[] arr = TTAdStartUpKey.split(";");
        if (arr.length < 2) {
            return false;
        }
        if (StringUtils.isBlank(arr[1])) {
            return false;
        }
        // 开关打开时使用固定的广告位 id
        String codeId = LogSwitch.enabled ? "YOUR_TT_AD_CODE_ID" : arr[1];
        if (StringUtils.isBlank(codeId)) {
            return false;
        }
        AppLogger.logVerbose(TAG, "showTTAd start SplashTTAdActivity  codeId ： " + codeId);
        SplashTTAdActivity.launchForResult(activity, codeId, 2);
        // True means the ad activity was launched; every early exit returns false.
        return true;
    }

    /**
     * splash数据对应的是否是展现的头条数据
     */
    public static boolean isToutiaoSplashAd() {
        // True exactly when the startup key has a non-blank second segment, the same condition
        // showTTAd checks before choosing a code id, but without regard to any activity state.
        String TTAdStartUpkey = ZhiyueApplication.getInstance().getTTAdStartUpKey();
        AppLogger.logVerbose(TAG, "splashAdisToutiao TTAdStartUpKey ： " + TTAdStartUpkey);
        if (StringUtils.isBlank(TTAdStartUpkey) || !TTAdStartUpkey.contains(";")) {
            return false;
        }
        String[] arr = TTAdStartUpkey.split(";");
        if (arr.length < 2) {
            return false;
        }
        if (StringUtils.isBlank(arr[1])) {
            return false;
        }
        return !StringUtils.isBlank(arr[1]);
    }
}
