/*
 * Shares one image to a social target chosen by the page and reports the outcome to JavaScript as
 * "true" or "false" through callBackToJs. Parameter 0 names the target and parameter 1 the image;
 * an image string without an http or https scheme is first resolved through
 * ArticleContentTransform. A ShareDialog performs the share, and when the model has a share
 * manager a listener is attached to it as well, so either one may report back. Any exception is
 * logged and produces no callback.
 */
package app.jsapi;

import android.app.Activity;
import android.webkit.WebView;

import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.transform.ArticleContentTransform;

import app.image.cache.ImageRequestManager;
import app.share.ShareDialog;
import app.share.ShareItemList;
import app.share.ShareTarget;
import app.util.AppLogger;
import app.util.StringUtils;

public class ShareImageToJsApi extends JsApi {
    public Activity activity;
    public ZhiyueModel model;
    public WebView webView;
    public static int paramCount = 2;

    /**
     * Fetched from the model on each doJsApi call rather than in the constructor.
     */
    public ShareItemList shareManager;
    public ArticleContentTransform contentTransform;


    public ShareImageToJsApi(Activity activity, WebView webView, ImageRequestManager mImageRequestManager, ZhiyueModel model, ArticleContentTransform articleTranform) {
        super("shareImageTo", paramCount);
        this.activity = activity;
        this.webView = webView;
        this.model = model;
        this.contentTransform = articleTranform;
    }

    @Override
    public void doJsApi() {
        try {
            AppLogger.logVerbose("ShareImgToJsApi", "doJsApi");
            String imageUrl = getImageUrl();
            // contains is used rather than startsWith, so a scheme anywhere in the string marks it
            // as a web image and skips resolving.
            boolean isWebImg = imageUrl.contains("http://") || imageUrl.contains("https://");
            if (!isWebImg) {
                imageUrl = contentTransform.getImageUrl(imageUrl, null);
            }
            AppLogger.logVerbose("ShareImgToJsApi", "imageUrl : " + imageUrl);
            // An empty URL after resolving ends the call with no callback.
            if (StringUtils.hasText(imageUrl)) {
                shareManager = model.getShareSNSManager();

                if (shareManager != null) {
                    // A success reports "true"; a cancel or a failure reports "false".
                    shareManager.setListener(new ShareItemList.Listener() {
                        @Override
                        public void onSuccess(ShareTarget target) {
                            callBackToJs(webView, "true");
                            AppLogger.logInfo("ShareImgToJsApi", "ShareImgToJsApi shareSNSManager  onShareSucceed");
                        }

                        @Override
                        public void onCancel(ShareTarget target) {
                            callBackToJs(webView, "false");
                            AppLogger.logInfo("ShareImgToJsApi", "ShareImgToJsApi shareSNSManager  onShareCancel");
                        }

                        @Override
                        public void onFailure(ShareTarget target) {
                            callBackToJs(webView, "false");
                            AppLogger.logInfo("ShareImgToJsApi", "ShareImgToJsApi shareSNSManager  onShareError");
                        }
                    });
                }

                final ShareDialog shareDialog = new ShareDialog(activity, imageUrl);
                shareDialog.setCallback(new ShareDialog.ShareCallback() {
                    @Override
                    public void onResult(boolean result, String message) {

                        AppLogger.logVerbose("ShareImgToJsApi", "onShareComplete  success:" + result + "   message:" + message);
                        callBackToJs(webView, result ? "true" : "false");
                    }
                });
                AppLogger.logVerbose("ShareImgToJsApi", "onShareComplete  getParamTarget():" + getTargetSns());
                // wx and wxpyq call shareToWeChat with false and true, and qq and qzone call
                // shareToQq with false and true. Any other target reports "false" at once without
                // sharing.
                switch (getTargetSns()) {
                    case "wx":
                        shareDialog.shareToWeChat(false);
                        break;
                    case "wxpyq":
                        shareDialog.shareToWeChat(true);
                        break;
                    case "qq":
                        shareDialog.shareToQq(false);
                        break;
                    case "qzone":
                        shareDialog.shareToQq(true);
                        break;
                    default:
                        callBackToJs(webView, "false");
                        break;
                }
            }
        } catch (Exception e) {
            AppLogger.logWarning("ShareImgToJsApi", "doJsApi error ", e);
        }
    }

    public String getImageUrl() {
        return this.getApiParam2(1);
    }

    public String getTargetSns() {
        return this.getApiParam2(0);
    }
}
