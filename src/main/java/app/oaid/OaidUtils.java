/*
 * Looks up the device advertising id and hands it to an OaidCallback. fetchOaid asks the Huawei
 * identifier SDK whether it is available; if so, it fetches the id on a new background thread,
 * otherwise it goes to fetchMiitOaid. A null context or callback makes either fetch method log and
 * return without calling back.
 */
package app.oaid;

import android.content.Context;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.huawei.hms.ads.identifier.AdvertisingIdClient;

import app.util.AppLogger;

public class OaidUtils {

    public static void fetchMiitOaid(final Context context, OaidCallback oaidCallback){
        if (context == null || oaidCallback == null){
            AppLogger.i("OaidUtils","MiitOaid invalid input param");
            return;
        }

    }

    public static void fetchHuaWeiOaid(final Context context, final OaidCallback oaidCallback){
        if (context == null || oaidCallback == null){
            AppLogger.i("OaidUtils","HuaWeiOaid invalid input param");
            return;
        }
        // The lookup runs on a new thread, so onSuccess and onFailure are invoked on that worker
        // thread, not on the caller's thread.
        new Thread(new Runnable() {
            @Override
            public void run(){
                try {
                    AdvertisingIdClient.Info oaidInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    if (oaidInfo != null){
                        AppLogger.v("OaidUtils","HuaWeiOaid onSuccess oaid: "+oaidInfo.getId()+"    isLimitAdTrackingEnabled: "+oaidInfo.isLimitAdTrackingEnabled());
                        oaidCallback.onSuccess(oaidInfo.getId(),oaidInfo.isLimitAdTrackingEnabled());
                    }else{
                        AppLogger.i("OaidUtils","HuaWeiOaid oaid is null");
                        oaidCallback.onFailure("HuaWeiOaid oaid is null");
                    }
                } catch (Throwable e) {
                    AppLogger.w("OaidUtils","getHuaWeiOaid error ",e);
                    oaidCallback.onFailure("getHuaWeiOaid error");
                }
            }
        }).start();
    }

    public static void fetchOaid(final Context context, final OaidCallback oaidCallback){
        try {
            // Availability is checked against the application instance, not the passed context. An
            // exception from this check is only logged, and the callback is not invoked for it.
            if (AdvertisingIdClient.isAdvertisingIdAvailable(ZhiyueApplication.getInstance())){
                AppLogger.i("OaidUtils","getOaid 华为oaid SDK 可用 ");
                fetchHuaWeiOaid(context,oaidCallback);
                return;
            }

            fetchMiitOaid(context,oaidCallback);
        }catch (Throwable e){
            AppLogger.w("OaidUtils","getOaid error ",e);
        }
    }

    public interface OaidCallback{
        void onSuccess(String oaid, boolean isLimitAdTrackingEnabled);

        void onFailure(String reason);
    }
}
