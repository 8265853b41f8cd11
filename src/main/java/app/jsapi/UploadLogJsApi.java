/*
 * Uploads the app's compressed log file at a page's request under the name uploadLog and returns
 * the remote name to the page. doJsApi asks AppLogger.compressLogFile for a local path and builds
 * the remote name, then uploadLogFile runs uploadText in an ImageUploadTask2; on success the
 * page's callback receives that remote name.
 */
package app.jsapi;

import app.task.QueryTask;
import android.app.Activity;
import android.webkit.WebView;

import com.dormevio.zhiyue.android.ZhiyueApplication;

import app.task.ImageUploadTask2;
import app.util.AppLogger;
import app.util.StringUtils;

/**
 * 上传log
 */
public class UploadLogJsApi extends JsApi {
    public Activity activity;
    public WebView webView;
    public static int paramCount = 0;

    public UploadLogJsApi(Activity activity, WebView webView) {
        super("uploadLog", paramCount);
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public void doJsApi() {
        AppLogger.logVerbose("UploadLogJsApi", "doJsApi ");
        String uploadFile = AppLogger.compressLogFile();
        AppLogger.logVerbose("UploadLogJsApi", "doJsApi uploadFile :" + uploadFile);
        if (StringUtils.hasText(uploadFile)) {

            // Example: user id 42 gives logs/42/<current millis>.log.gz; the same string is later
            // sent back to the page.
            String textName = "logs/" + ZhiyueApplication.getInstance().getZhiyueModel().getUserId() + "/" + System.currentTimeMillis() + ".log.gz";
            AppLogger.logVerbose("UploadLogJsApi", "doJsApi textName :" + textName);
            uploadLogFile(uploadFile, textName);
        }
    }


    public final synchronized void uploadLogFile(String filePath, final String textName) {
        new ImageUploadTask2<String>() {
            @Override
            public void query(ImageUploadTask2<String>.ImageUploadResult result) throws Exception {
                result.data = ZhiyueApplication.getInstance().getZhiyueModel().uploadText(filePath, textName);
            }
        }.setCallback(new QueryTask.QueryCallback<String>() {
            @Override
            public void onBegin() {
            }

            @Override
            public void handle(Exception ex, String val, int code) {
                // Failure means an exception or a null reply; the page gets no callback then.
                if (ex != null || val == null) {
                    AppLogger.logWarning("UploadLogJsApi", "uploadLog error ", ex);
                } else {
                    AppLogger.logVerbose("UploadLogJsApi", "uploadLog succeed result:" + val);

                    // The WebView is driven from the UI thread whatever thread runs handle; the
                    // page receives textName, not the server's reply val.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callBackToJs(webView, "'" + textName + "'");


                        }
                    });
                }
            }
        }).execute();
    }


}
