/*
 * Picks an app automatically from the device location. checkPermissionAndMatch checks location
 * permission, requestLocationMatch gets a fix from the shared AmapLocator and turns it into a
 * longitude,latitude string, and asyncGetMatchApp sends that string with the device id to the
 * model's match query on a background task. The outcome reaches the caller only through
 * MatchAppCallback, as onSuccess with the match result or as onError.
 */
package app.selectapp;

import app.task.QueryTask;
import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.selectApp.MatchAppResult;

import app.task.ImageUploadTask2;
import app.util.AmapLocator;
import app.util.AppLogger;
import androidx.core.content.PermissionChecker;

/**
 * 自动选定app模块
 */
public class SelectAppAutomateHelper {

    /**用于回调接入者的 */
    public MatchAppCallback callback;

    public Activity activity;
    /** 定位工具 */
    public AmapLocator locator;
    /** 本地model */
    public final ZhiyueModel model;

    public ZhiyueApplication application;
    //经纬度（lng,lat）
    public String lbs = "";

    /**
     * The locator is fetched here, so requestLocationMatch can be called right after construction.
     */
    public SelectAppAutomateHelper(Activity activity, MatchAppCallback callback) {
        this.activity = activity;
        this.callback = callback;

        application = ZhiyueApplication.getInstance();
        model = application.getZhiyueModel();

        if (locator == null) {
            // get AmapLocator instance
            locator = AmapLocator.getInstance();
        }
    }

    /**
     * 定位成功后请求服务器
     */
    public final void requestLocationMatch() {

        locator.setCallback((location) -> {
            AppLogger.logVerbose("SelectAppAutomateHelp", "onLocationChanged 定位成功");
            if (location != null) {
                lbs = Double.toString(location.getLongitude()) + "," + location.getLatitude();
                AppLogger.logVerbose("SelectAppAutomateHelp", "GetLocationMatchApp GPS_PROVIDER  lbs: " + lbs);
            } else {
                // After onError no match request is sent, so the caller gets only this one callback.
                callback.onError("aMapLocation is null ");
                AppLogger.logVerbose("SelectAppAutomateHelp", "GetLocationMatchApp aMapLocation is null ");
                return;
            }
            // Phone numbers and IP are sent empty, so only the location drives this match.
            asyncGetMatchApp(lbs, "", "");
        });
        locator.startLocation((Activity) activity);

    }

    /**
     * 检查定位权限，并开始进行定位以及定位后的根据经纬度查询服务
     */
    public void checkPermissionAndMatch() {
        // Fails only when neither coarse nor fine permission is granted; either one is enough to
        // go on to locating.
        if (PermissionChecker.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && PermissionChecker.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            AppLogger.logVerbose("SelectAppAutomateHelp", "GetRecommendApp 无定位权限");
            callback.onError("无定位权限");
        } else {
            AppLogger.logVerbose("SelectAppAutomateHelp", "GetRecommendApp 有定位权限");
            requestLocationMatch();
        }
    }

    /**
     * 定位成功后的根据经纬度查询服务 回调处理{@link #callback}
     */
    public final void asyncGetMatchApp(String lbs, String phones, String ip) {
        AppLogger.logVerbose("SelectAppAutomateHelp", "asyncGetMatchApp lbs : " + lbs +
                "   phones : " + phones +
                "   ip : " + ip);
        // Exceptions from getMatchApp are caught and stored in queryResult.error rather than
        // escaping query.
        ImageUploadTask2<MatchAppResult> task = new ImageUploadTask2<MatchAppResult>() {

            @Override
            public void query(ImageUploadTask2<MatchAppResult>.ImageUploadResult queryResult) {
                try {
                    // The device id is read from the activity's application, which must be a
                    // ZhiyueApplication for the cast to succeed.
                    queryResult.data = model.getMatchApp(lbs, phones, ip
                            , ((ZhiyueApplication) activity.getApplication()).getDeviceId());
                } catch (Exception e) {
                    e.printStackTrace();
                    queryResult.error = e;
                    AppLogger.logWarning("SelectAppAutomateHelp", "asyncGetMatchApp error ", e);
                }
            }
        };
        task.setCallback(
                new QueryTask.QueryCallback<MatchAppResult>() {

                    @Override
                    public void onBegin() {
                    }

                    @Override
                    public void handle(Exception ex, MatchAppResult result, int percent) {
                        // With no callback set, the result is dropped.
                        if (callback != null) {
                            AppLogger.logVerbose("SelectAppAutomateHelp", "asyncGetMatchApp handle");
                            // Success needs no exception, a non-null result and result code 0. Any
                            // other outcome, such as code 1 or a null result, is logged and
                            // reported as onError with an empty message.
                            if (ex == null && result != null && result.getResult() == 0) {
                                AppLogger.logVerbose("SelectAppAutomateHelp", "asyncGetMatchApp handle callback.onSuccess");
                                callback.onSuccess(result);
                            } else {
                                AppLogger.logWarning("SelectAppAutomateHelp", "asyncGetMatchApp getMatchApp error "
                                        + (result == null ? " result is null  " : result.getMessage()), ex);
                                AppLogger.logVerbose("SelectAppAutomateHelp", "asyncGetMatchApp handle callback.onFailed");
                                callback.onError("");
                            }
                        }
                    }
                }).execute();
    }

    public static interface MatchAppCallback {
        void onError(String error);
        void onSuccess(MatchAppResult matchAppResult);
    }
}
