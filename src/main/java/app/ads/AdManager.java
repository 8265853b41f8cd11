/*
 * Starts ad setup from the app params only when they are non-null and the user has agreed to the
 * privacy policy; otherwise it logs and returns.
 */
package app.ads;

import com.dormevio.zhiyue.android.ZhiyueApplication;

import app.config.AppParams;
import app.ad.mix.TTAdHelper;
import app.util.AppLogger;

public class AdManager {

    public static String TAG="AdManager";

    public static void init(AppParams appParams){
        if(appParams==null){
            return;
        }
        AppLogger.logVerbose(TAG,"init start");
        //仅在用户同意隐私协议后初始化
        if(ZhiyueApplication.getInstance().hasAgreedPrivacy()){
            TTAdHelper.initFromConfig(appParams);
        }else{
            AppLogger.logInfo(TAG,"init  用户没同意隐私协议，不能获取");
        }
    }
}
