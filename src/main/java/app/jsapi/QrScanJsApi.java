/*
 * Starts the QR scanner for a page script and returns the scanned text. doJsApi launches the scan
 * screen for a result under the request code given at construction, and onActivityResult answers
 * the script once that code comes back. Any exception while answering is caught there.
 */
package app.jsapi;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.dormevio.zhiyue.android.view.activity.factory.QrScanActivityFactory;

import app.util.AppLogger;
import app.util.StringUtils;

public class QrScanJsApi extends JsApi {

    public WebView webView;
    public Activity activity;
    /**
     * Request code for the scan screen, kept apart from the static requestCode given to the
     * superclass; results arriving with any other code are ignored.
     */
    public int scanRequestCode;
    public static int requestCode = 0;
    public QrScanJsApi(Activity activity, WebView webView, int scanRequestCode) {
        super("qrscan", requestCode);
        this.activity = activity;
        this.webView = webView;
        this.scanRequestCode = scanRequestCode;
    }

    @Override
    public void doJsApi() {
        try {
            AppLogger.logVerbose("QrscanJsApi","doJsApi  request_code: "+scanRequestCode);
            QrScanActivityFactory.startForResult(activity, "","扫一扫","key_from_qrscan_return",scanRequestCode);
        }catch (Exception ex){
            AppLogger.logWarning("QrscanJsApi", "doJsApi error ", ex);
        }
    }

    @Override
    public void onActivityResult(int req, int res, Intent data) {
        try {
            AppLogger.logVerbose("QrscanJsApi","QrscanApi  onActivityResult  requestCode: "+req+"   resultCode: "+res);
            if (req == scanRequestCode) {
                String resultData = "";
                if(null!=data){
                    resultData = data.getStringExtra("data");
                    AppLogger.logVerbose("QrscanJsApi","resultData: "+resultData);
                }
                // A scan of abc returns 0,'abc', with the text escaped by escapeJson; a cancel, a
                // missing intent or empty text returns -1,''.
                if (res == Activity.RESULT_OK && StringUtils.hasText(resultData)) {
                    callBackToJs(webView, "0,'" + StringUtils.escapeJson(resultData) + "'");
                }else {
                    callBackToJs(webView, "-1,''");
                }
            }
        }catch (Exception ex){
        }

    }

    @Override
    public boolean isAsync() {
        return false;
    }
}
