/*
 * JS API named saveImage. It reads the image URL from parameter 0, resolves it with
 * ImageUrlHelper, and starts a SaveImageTask thread that downloads and saves the image. The result
 * is reported to the page function named by the callback parameter. The bitmap field is written by
 * SaveImageTask with the decoded image.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.WebView;

import com.dormevio.zhiyue.android.api.remote.image.ImageUrlHelper;
import com.dormevio.zhiyue.android.utils.LogUtils2;

import java.util.HashMap;

public class SaveImageJsApi extends BaseJsApi {
    static int apiLevel = 1;
    Activity activity;
    WebView webView;
    Bitmap bitmap;

    public SaveImageJsApi(Activity activity, WebView webView) {
        super("saveImage", apiLevel);
        this.activity = activity;
        this.webView = webView;
    }

    public String getImage() {
        return getStringParam(0);
    }

    @Override
    public void doJsApi() {
        HashMap<String, String> params = getParams();
        // Without params or a WebView the call returns at once, and the page never gets a
        // callback.
        if (params == null || webView == null) {
            return;
        }
        String callback = params.get("callback");
        LogUtils2.d("SaveImageJsApi", "callback=" + callback);
        String image = "";
        LogUtils2.d("SaveImageJsApi", "getImage()=" + getImage());

        // An empty parameter leaves image as an empty string, so no thread is started and no
        // callback is made.
        if (!TextUtils.isEmpty(getImage())) {
            image = ImageUrlHelper.resolveUrl(getImage());
        }

        if (!TextUtils.isEmpty(image)) {
            // The download runs off the calling thread; SaveImageTask posts the outcome back
            // through runOnUiThread.
            Thread thread = new Thread(new SaveImageTask(this, image, callback));
            thread.start();
        }
    }

}
