/*
 * Answers two bridge actions, getAppInfo and getDeviceInfo, by building a JSON object and handing
 * it to resolver.onResult. Any other action is ignored, so its resolver is never called.
 */
package app.bridge;

import android.app.Application;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.wellatro.xarc.xbase.utils.AppUtils;

import app.merchant.bridge.NetworkUtil;
import app.route.ResultCallback2;
import app.session.AppHolder;
import app.router.zap.ZapRouteHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * app(基础)相关的业务模块
 */
@NBSInstrumented
public final class AppInfoModule extends ZapRouteHandler {


    //按action分发请求
    @Override
    public void handleAction(String path, String action, Object params, Object options, ResultCallback2 resolver) throws JSONException {
        // Compares the string hash first and then confirms with equals, so a hash collision with
        // another action cannot trigger the wrong handler.
        int hashCode = action.hashCode();
        if (hashCode != 242587193) {
            if (hashCode == 483103770 && action.equals("getDeviceInfo")) {
                getDeviceInfo(resolver);
            }
        } else if (action.equals("getAppInfo")) {
            getAppInfo(resolver);
        }
    }

    @Override
    public void initialize() {
    }

    //获取APP信息
    public final void getAppInfo(ResultCallback2 resolver) throws JSONException {
        JSONObject data = new JSONObject();
        AppUtils appUtils = AppUtils.getInstance();
        ZhiyueApplication zhiyueApplication = ZhiyueApplication.getInstance();
        // The version name comes from the installed package; appId is a fixed value, not read from
        // the build.
        data.put("version", appUtils.getVersionName(zhiyueApplication));
        data.put("appId", "shq");
        DeviceInfo deviceInfo = DeviceInfo.INSTANCE;
        Application application = AppHolder.application;
        // The label lookup is given a fallback name for when no app label is available.
        data.put("appName", deviceInfo.getAppLabel(application,"生活圈"));
        resolver.onResult(data);
    }



    //获取设备信息
    public final void getDeviceInfo(ResultCallback2 resolver) throws JSONException {
        Gson gson = new Gson();
        String brand = DeviceInfo.INSTANCE.getBrand();
        String model = DeviceInfo.INSTANCE.getModel();
        // Display density is the scale of one dp in pixels, e.g. 3.0 means one dp is three pixels.
        float pixelRatio = AppHolder.application.getResources().getDisplayMetrics().density;
        int screenWidth = DeviceInfo.INSTANCE.getScreenWidth();
        int screenHeight = DeviceInfo.INSTANCE.getScreenHeight();
        String systemVersion = DeviceInfo.INSTANCE.getOsVersion();
        String language = DeviceInfo.INSTANCE.getLanguage();
        // Two network values are sent: the type from DeviceInfo and a separately computed display
        // name from NetworkUtil.
        String networkType = DeviceInfo.INSTANCE.getNetworkType();
        NetworkUtil.NetworkHelper networkHelper = NetworkUtil.NetworkHelper;
        Application application = AppHolder.application;
        String networkName = networkHelper.getNetworkTypeName(application);

        DeviceInfoBean deviceInfoBean = new DeviceInfoBean(
        "android"
        ,brand
        ,model
        ,pixelRatio
        ,screenWidth
        ,screenHeight
        ,systemVersion
        ,language
        ,networkType
        ,networkName
        );
        // Serializing the bean and reparsing it gives the resolver a JSONObject whose keys are the
        // bean's field names, such as "pixelRatio" and "screenWidth".
        String json = NBSGsonInstrumentation.toJson(gson, deviceInfoBean);
        JSONObject jsonObject = new JSONObject(json);
        resolver.onResult(jsonObject);
    }


}
