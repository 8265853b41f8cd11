/*
 * Opens the share dialog for the image path given as parameter 0, and does nothing when the path
 * is empty. It also forwards activity results to the Tencent SDK, using the listener created in
 * doJsApi.
 */
package app.jsapi;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.tauth.Tencent;

import app.share.ShareDialog;
import app.share.ShareUiListener;

/**
 * 分享图片到第三方
 */
public class ShareImgJsApi extends JsApi {
    public Activity activity;
    public static int paramCount = 1;
    /**
     * Created in doJsApi, so it is null if onActivityResult runs before any share call.
     */
    public ShareUiListener qqShareListener;

    public ShareImgJsApi(Activity activity) {
        super("shareImg", paramCount);
        this.activity = activity;
    }

    @Override
    public void doJsApi() {
        String imagePath = getImagePath();
        if (TextUtils.isEmpty(imagePath)) return;
        qqShareListener = new ShareUiListener(activity);
        ShareDialog shareDialog = new ShareDialog(activity, imagePath);
        shareDialog.showShareDialog();
    }

    public String getImagePath() {
        return this.getApiParam2(0);
    }

    @Override
    public void onActivityResult(int key, int code, Intent data) {
        super.onActivityResult(key, code, data);
        Tencent.onActivityResultData(key, code, data, qqShareListener);

        // For request codes 10100 to 10107, the result codes 10103, 10104 and 11103 are also
        // passed to Tencent.handleResultData; all other codes get only the onActivityResultData
        // call above.
        if (key >= 10100 && key <= 10107) {
            switch (code) {
                case 10103:
                case 10104:
                case 11103:
                    Tencent.handleResultData(data, qqShareListener);
                    break;
                default:
                    break;
            }
        }
    }

}
