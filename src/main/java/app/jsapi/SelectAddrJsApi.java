/*
 * Lets a WebView page pick an address on the native map screen under the name selectAddr. doJsApi
 * starts ServiceProductEditAddrMapActivity with request code 427, and when the result reaches
 * onActivityResult the LOCATION_ADDRESS_INFO JSON is parsed and the page is called back with a
 * status flag followed by name, longitude and latitude.
 */
package app.jsapi;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.dormevio.zhiyue.android.model.meta.serviceProvider.LocationAddressInfoMeta;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceProductEditAddrMapActivity;

import app.json.JsonParser;
import app.util.AppLogger;
import app.util.StringUtils;

/**
 * selectAddr
 * 选择地址
 */
public class SelectAddrJsApi extends JsApi {
    public Activity activity;
    public WebView webView;
    public static int paramCount = 0;

    public SelectAddrJsApi(Activity activity, WebView webView) {
        super("selectAddr", paramCount);
        this.activity = activity;
        this.webView = webView;

    }

    @Override
    public void doJsApi() {
        ServiceProductEditAddrMapActivity.startForResult(activity, 427);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            AppLogger.logVerbose("SelectAddrJsApi", "onActivityResult  requestCode: " + requestCode + "    resultCode:" + resultCode);
            if (data == null) {
                return;
            }
            // Only 427 is handled, matching doJsApi; the result is used whatever resultCode is, as
            // long as the Intent carries the extra.
            if (requestCode != 427) {
                return;
            }
            String json = data.getStringExtra("LOCATION_ADDRESS_INFO");
            AppLogger.logVerbose("SelectAddrJsApi", "onActivityResult  json: " + json);
            if (StringUtils.hasText(json)) {
                LocationAddressInfoMeta locationAddressInfoMeta = JsonParser.parseObjectDefault(json, LocationAddressInfoMeta.class);
                if (locationAddressInfoMeta != null) {
                    // 地址名作为JS字符串字面量传入，需转义
                    String name = String.valueOf(locationAddressInfoMeta.getName()).replace("\\", "\\\\").replace("'", "\\'");
                    // Example: name Park, lng 120.1 and lat 30.2 give the argument list
                    // 0,'Park',120.1,30.2.
                    String val = "0,'" + name + "'," + locationAddressInfoMeta.getLng() + "," + locationAddressInfoMeta.getLat();
                    AppLogger.logVerbose("SelectAddrJsApi", "onActivityResult  callBackToJs  val : " + val);
                    callBackToJs(webView, val);
                    //result 0 成功：地址,经度,纬度
                    //result 1 返回对象无效
                } else {
                    AppLogger.logVerbose("SelectAddrJsApi", "onActivityResult  callBackToJs  val is null");
                    callBackToJs(webView, "1,'','',''");//返回对象无效
                }

            } else {
                AppLogger.logVerbose("SelectAddrJsApi", "onActivityResult  callBackToJs  val is null");
                callBackToJs(webView, "1,'','',''");//返回对象无效

            }
        } catch (Exception e) {
            AppLogger.logVerbose("SelectAddrJsApi:", e.getMessage());
        }


    }

}
