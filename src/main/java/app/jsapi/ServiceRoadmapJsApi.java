/*
 * Opens the route map screen for the page's "goMap" call, with parameter 0 as the address and
 * parameter 1 as a comma-separated coordinate pair. Exceptions are logged, and isAsync returns
 * false.
 */
package app.jsapi;

import android.app.Activity;

import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceRoadmapActivity;

import app.util.AppLogger;
import app.util.StringUtils;

public class ServiceRoadmapJsApi extends JsApi {

    public static int type = 2;
    public Activity activity;

    public ServiceRoadmapJsApi(Activity activity) {
        super("goMap", type);
        this.activity = activity;
    }

    @Override
    public void doJsApi() {
        try{
            String lbs = getLbs();
            String address = getAddress();
            AppLogger.logVerbose("ServiceRoadmapJsApi", "doJsApi address : " + address + "   lbs : " + lbs);
            if (StringUtils.hasText(lbs)) {
                // For "120.1,30.2" the parts are "120.1" and "30.2", and launch receives the
                // second before the first. Parts beyond the second are ignored, and a value with
                // no comma yields one part, so nothing opens.
                String[] arr = lbs.split(",");
                if (arr != null && arr.length >= 2) {
                    String gx = arr[0];
                    String gy = arr[1];
                    ServiceRoadmapActivity.launch(activity, gy, gx, address);
                }
            }
        }catch (Exception e) {
            AppLogger.logWarning("ServiceRoadmapJsApi","doJsApi error ",e);
        }
    }

    public String getAddress() {
        return getApiParam2(0);
    }

    public String getLbs() {
        return getApiParam2(1);
    }

    @Override
    public boolean isAsync() {
        return false;
    }
}
