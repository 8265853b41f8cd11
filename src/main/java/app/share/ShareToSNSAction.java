/*
 * Shares one ShareInfo to WeChat chat or moments, QQ, QQ zone or Weibo, or copies its link, opens
 * it in a browser, or shows an app QR code, and reports each outcome to optional listeners.
 * ShareChannelAdapter turns ShareItem views into clickable channels: each click's type code picks
 * a share method, and the click is then logged. WeChat shares build a WXMediaMessage, take a
 * thumbnail from a cached bitmap, a local file, a remote image or the launcher icon, shrink it
 * under 32 KB and send it. QQ shares fill a Bundle, wait for an image file on disk, then call the
 * QQ helper. Successful sends go to recordShareAndScore, which uploads the share by content type
 * and can show a score dialog. Every constructor call overwrites the static shareMode, which the
 * Weibo binding callback reads later.
 */
package app.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.EventInfoBean;
import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.dormevio.zhiyue.android.api.model.meta.SocialShare;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.user.Vender;
import com.dormevio.zhiyue.android.view.activity.ShareActivity;
import com.dormevio.zhiyue.android.view.activity.article.ArticleForumActivity;
import com.dormevio.zhiyue.android.view.activity.article.ArticleForumNewActivity;
import com.dormevio.zhiyue.android.view.activity.article.ArticleSecondHandActivity;
import com.dormevio.zhiyue.android.view.activity.article.topic.SubjectPostActivity;
import com.dormevio.zhiyue.android.view.activity.community.ShareAction;
import com.dormevio.zhiyue.android.view.activity.community.ShareInfo;
import com.dormevio.zhiyue.android.view.activity.factory.ImgViewerActivityFactory;
import com.dormevio.zhiyue.android.view.activity.vip.FirstOperationScoreDialog;
import com.dormevio.zhiyue.android.view.activity.vip.FirstOperationScoreDialog.OperationType;
import com.google.gson.Gson;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import app.filter.ImageLoader2;
import app.device.ClipboardHelper;
import app.util.AppLogger;
import app.util.FileUtils2;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.image.cache.BitmapUtils;
import app.image.cache.ImageWorker;
import app.community.contrib.ShareText;
import app.grab.ui.QqShareHelper;
import app.task.QueryTask;
import app.task.SocialShareTask;
import app.task.SocialTasks;
import app.task.UserActionLogger;
import app.task.VendorLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 分享到社交网络的动作封装
 */
public class ShareToSNSAction {
    /**
     * Static, so every instance shares it. Each constructor call overwrites it, and the Weibo
     * binding callback reads whatever value was written last, which may come from another
     * instance.
     */
    public static int shareMode = 1;

    /**
     * The QQ, Qzone, Weibo binding and ShareActivity-for-result paths cast this to Activity, so
     * those paths need an Activity here. The score dialog checks the type first and is skipped for
     * any other context.
     */
    public Context context;
    public ZhiyueApplication app;
    public ShareInfo shareInfo;
    /**
     * Caller-chosen kind that only the WeChat path reads: 2 changes the title, 3 changes the
     * description, and 3 and 0 switch sendWxMessage to local records and the back-dialog. It is
     * separate from shareInfo.getShareType(), which recordShareAndScore uses.
     */
    public int shareType;
    public String appId;
    /**
     * When it has text, it is passed to ShareActivity in place of the summary.
     */
    public String customText;
    /**
     * Set by initShareCallback during construction and fired only from
     * ShareTargetListener.onBound.
     */
    public ShareCallback shareCallback;
    /**
     * Optional; every call site null-checks it, so leaving it unset only drops the outcome
     * reports.
     */
    public ShareResultListener resultListener;
    /**
     * Called with false and the channel code after WeChat sends of share types 3 and 0. Called
     * with true after an article upload that the server answers with code 0.
     */
    public BackDialogListener dialogCallback;
    /**
     * Receives the server's ActionMessage only when an article upload with a callback returns code
     * 0.
     */
    public ActionResultListener actionResultListener;
    /**
     * Built once per instance from the application's WeChat app id; sendWxMessage hands its
     * requests to it.
     */
    public IWXAPI wxApi;
    /** The mini program a WeChat share sends in place of the web page, when set. */
    public WXMediaMessage.IMediaObject miniProgram;
    /**
     * Taken from the application and may be null; both QQ share methods then stop with a toast and
     * report false.
     */
    public QqShareHelper qqApi;
    /**
     * Copied into each adapter built after setEventInfo; assigning a new value later does not
     * reach adapters that already exist.
     */
    public EventInfoBean eventInfo;

    // 回调接口
    public interface ShareResultListener {
        void onResult(boolean success);
    }

    public interface ShareCompleteListener {
        void onComplete();
    }

    public interface BackDialogListener {
        /**
         * isWxSuccess is false when sent right after a WeChat request and true after an accepted
         * upload. type is the channel code "3", "4" or "5".
         */
        void onBackDialogDo(boolean isWxSuccess, String type);
    }

    public interface ShareCallback {
        void onShare(ShareInfo shareInfo, String type);
    }

    public interface ActionResultListener {
        void onAction(ActionMessage actionMessage);
    }

    /**
     * 构造函数
     * @param context 上下文
     * @param zhiyueApplication 应用实例
     * @param shareInfo 分享信息
     * @param shareType 分享类型
     * @param actionResultListener 动作结果监听器
     * @param backDialogListener 返回对话框监听器
     * @param modeId 模式ID
     * @param customText 自定义文本
     */
    public ShareToSNSAction(Context context, ZhiyueApplication zhiyueApplication, ShareInfo shareInfo, int shareType,
                           ActionResultListener actionResultListener, BackDialogListener backDialogListener,
                           int modeId, String customText) {
        this.app = zhiyueApplication;
        this.context = context;
        this.shareInfo = shareInfo;
        this.shareType = shareType;
        this.customText = customText;
        shareMode = modeId;
        // The same id feeds both the appId field and the IWXAPI below, so every WeChat request
        // from this instance is tied to it.
        this.appId = zhiyueApplication.getWxAppId();
        // The third argument tells the WeChat SDK to check the app signature.
        this.wxApi = WXAPIFactory.createWXAPI(context, this.appId, true);
        this.qqApi = zhiyueApplication.getQqShareHelper();
        // The callback reads context and shareMode when it fires, not now, so the order of these
        // assignments does not change its behaviour.
        initShareCallback();
        this.actionResultListener = actionResultListener;
        this.dialogCallback = backDialogListener;
    }

    public ShareToSNSAction(Context context, ZhiyueApplication zhiyueApplication, ShareInfo shareInfo, int shareType,
                           ActionResultListener actionResultListener, int modeId) {
        // Short form with no back-dialog listener and no custom text, so ShareActivity always
        // receives the summary.
        this(context, zhiyueApplication, shareInfo, shareType, actionResultListener, null, modeId, null);
    }

    /**
     * 截断字符串，以字节为单位
     * @param text 要截断的字符串
     * @param len 最大长度（字节）
     * @return 截断后的字符串
     */
    public static String truncateByBytes(String text, int len) {
        // A null text yields an empty string, so WeChat titles and descriptions are never null.
        if (text == null) {
            return "";
        }
        // getBytes uses the platform default charset; on Android that is UTF-8, where a CJK
        // character takes three bytes and ASCII takes one.
        byte[] bytes = text.getBytes();
        // The test is strict, so a string of exactly len bytes is still cut.
        if (bytes.length < len) {
            return text;
        }

        // Each pass keeps at most len/3 characters, so three-byte characters always fit. With len
        // 512, a 300-character CJK title (900 bytes) becomes 170 characters (510 bytes) in one
        // pass. A 600-character ASCII text likewise drops to 170 characters (170 bytes). Bounding
        // by length-1 makes each recursive call strictly shorter, so the recursion ends.
        return truncateByBytes(text.substring(0, Math.min(len / 3, text.length() - 1)), len);
    }

    /**
     * 在浏览器中分享
     */
    public void shareInBrowser() {
        try {
            // With no URL, no activity starts, yet the listener below is still told true.
            if (StringUtils.hasText(shareInfo.getUrl())) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(shareInfo.getUrl()));
                // startActivity throws ActivityNotFoundException when no app can open the URL; the
                // catch turns that into a false result.
                context.startActivity(intent);
            }

            if (resultListener != null) {
                resultListener.onResult(true);
            }
        } catch (Exception e) {
            if (resultListener != null) {
                resultListener.onResult(false);
            }
            AppLogger.logWarning("ShareToSNSAction", "shareBrowser error ", e);
        }
    }

    /**
     * 复制分享链接
     */
    public void copyShareLink() {
        try {
            if (StringUtils.hasText(shareInfo.getUrl())) {
                ClipboardHelper clipHelper = new ClipboardHelper(context);
                clipHelper.copyToClipboard(shareInfo.getUrl());
                // The toast appears only when a link was actually copied; success is reported
                // either way.
                ToastUtils2.showResource(context, R.string.copied);
            }

            if (resultListener != null) {
                resultListener.onResult(true);
            }
        } catch (Exception e) {
            if (resultListener != null) {
                resultListener.onResult(false);
            }
            AppLogger.logWarning("ShareToSNSAction", "shareClipboard error ", e);
        }
    }

    /**
     * 分享到QQ
     */
    public void shareToQq() {
        // Without a QQ helper, the method reports false before building the bundle or touching any
        // image.
        if (qqApi == null) {
            ToastUtils2.showCenteredText(
                context,
                "暂不支持QQ分享"
            );
            if (resultListener != null) {
                resultListener.onResult(false);
            }
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        // The title is never null in the bundle; summary and targetUrl are left out entirely when
        // empty, not set to blank values.
        bundle.putString("title", shareInfo.getTitle() != null ? shareInfo.getTitle() : "");

        String summary = shareInfo.getSummary();
        if (StringUtils.hasText(summary)) {
            bundle.putString("summary", summary);
        }

        if (StringUtils.hasText(shareInfo.getUrl())) {
            bundle.putString("targetUrl", shareInfo.getUrl());
        }

        bundle.putString("appName", shareInfo.getAppName());

        // getShareImage picks an image for the current display width. A null result sends the
        // launcher icon instead.
        ShareInfo.ShareImage imgInfo = shareInfo.getShareImage(app.getDisplayWidth());
        if (imgInfo != null) {
            ToastUtils2.showResource(context, R.string.share_loading);
            // Asynchronous: the share is sent from this callback once the file is on disk. If the
            // load fails, only a toast appears and resultListener is not called.
            app.getImageRequestManager().loadFile(imgInfo.imageId, new ImageWorker.LoadCallback() {
                @Override
                public void onResult(boolean success, String url, File path) {
                    if (success) {
                        // QQ chat receives the local file path as a single string under imageUrl.
                        bundle.putString("imageUrl", path.getPath());
                        doQqShare(qqApi, bundle);
                    } else {
                        ToastUtils2.showResource(context, R.string.error_load_image_fail);
                    }
                }
            });
        } else {
            try {
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_launcher);
                if (drawable instanceof BitmapDrawable) {
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    // The file has a fixed name in the app image directory. It is written on first
                    // use and reused afterwards; an existing file is not rewritten.
                    String path = app.getDeviceInfo().getImageDir().getAbsolutePath() + File.separator +"copy-ic_launcher";
                    File cfile = new File(path);
                    if (!cfile.exists()) {
                        FileUtils2.saveBitmap(bitmap, cfile);
                    }
                    bundle.putString("imageUrl", path);
                    doQqShare(qqApi, bundle);
                }
            } catch (Exception e) {
                // Errors from the drawable lookup, the file write or the share call all end here
                // as a false result.
                e.printStackTrace();
                if (resultListener != null) {
                    resultListener.onResult(false);
                }
            }
        }
    }

    /**
     * Uses the model's share data when it can be read. Otherwise it fetches the data with a
     * SocialShareTask and opens the viewer from that task's callback. The image always comes from
     * shareText.shareImage; only the description comes from the SocialShare. No result listener is
     * called on either path.
     */
    public final void showAppQrCode() {
        boolean isCommunityUser = app.getAppConfig().getAppType() == 4;
        final ShareText shareText = app.getShareText();
        SocialShare shareApp = null;
        try {
            shareApp = isCommunityUser ?
                    app.getZhiyueModel().getShareApp() :
                    app.getZhiyueModel().getShareApp();
        } catch (Exception e) {
            // Share data that cannot be fetched is handled like no share data.
            AppLogger.logThrowable("ShareToSNSAction", e);
        }
        if (shareApp!=null) {
            ImgViewerActivityFactory.start(
                    this.context,
                    shareText.shareImage.imageId, "0",
                    "应用二维码", shareApp.getDesc(), true);
        } else {
            // Runs asynchronously; a null SocialShare in the callback opens nothing.
            SocialShareTask task = new SocialShareTask(isCommunityUser ? app.getZhiyueModel() : app.getZhiyueModel());
            task.setCallback(new SocialShareTask.ShareCallback() {
                @Override
                public void onShared(SocialShare socialShare) {
                    if (socialShare!=null) {
                        ImgViewerActivityFactory.start(
                                ShareToSNSAction.this.context,
                                shareText.shareImage.imageId, "0",
                                "应用二维码", socialShare.getDesc(), true);
                    }
                }
            });
            task.execute();
        }
    }

    /**
     * 分享到QQ空间
     */
    public void shareToQzone() {
        // Without a QQ helper, the method reports false and stops, as shareToQq does.
        if (qqApi == null) {
            ToastUtils2.showCenteredText(
                    context,
                    "暂不支持QQ空间分享"
            );
            if (resultListener != null) {
                resultListener.onResult(false);
            }
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("title", shareInfo.getTitle() != null ? shareInfo.getTitle() : "");

        String summary = shareInfo.getSummary();
        if (StringUtils.hasText(summary)) {
            bundle.putString("summary", summary);
        }

        if (StringUtils.hasText(shareInfo.getUrl())) {
            bundle.putString("targetUrl", shareInfo.getUrl());
        }

        bundle.putString("appName", shareInfo.getAppName());

        // Image selection matches shareToQq; only the way the path is stored in the bundle
        // differs.
        ShareInfo.ShareImage imgInfo = shareInfo.getShareImage(app.getDisplayWidth());
        if (imgInfo != null) {
            ToastUtils2.showResource(context, R.string.share_loading);
            app.getImageRequestManager().loadFile(imgInfo.imageId, new ImageWorker.LoadCallback() {
                @Override
                public void onResult(boolean success, String url, File path) {
                    if (success) {
                        ArrayList<String> imageList = new ArrayList<String>();
                        imageList.add(path.getPath());
                        // For QQ zone, imageUrl holds a one-element ArrayList of paths, not the
                        // single string used for QQ chat.
                        bundle.putStringArrayList("imageUrl", imageList);
                        doQzoneShare(qqApi, bundle);
                    } else {
                        ToastUtils2.showResource(context, R.string.error_load_image_fail);
                    }
                }
            });
        } else {
            try {
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_launcher);
                if (drawable instanceof BitmapDrawable) {
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    String path = app.getDeviceInfo().getImageDir().getAbsolutePath() + File.separator + "copy-ic_launcher";
                    File cfile = new File(path);
                    if (!cfile.exists()) {
                        FileUtils2.saveBitmap(bitmap, cfile);
                    }
                    // The fallback icon file is shared with shareToQq, so whichever method runs
                    // first writes it.
                    ArrayList<String> imageList = new ArrayList<String>();
                    imageList.add(path);
                    bundle.putStringArrayList("imageUrl", imageList);
                    doQzoneShare(qqApi, bundle);
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (resultListener != null) {
                    resultListener.onResult(false);
                }
            }
        }
    }

    /**
     * 分享到微信
     * @param isCircle 是否分享到朋友圈
     */
    public void shareToWechat(boolean isCircle) {
        try {
            // When miniProgram is set it replaces this object in the message, so this webpage
            // object is not sent.
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = shareInfo.getUrl();

            WXMediaMessage msg = new WXMediaMessage(miniProgram != null ? miniProgram : webpage);

            // Net effect of the branches below: only shareType 2 shared to moments with a
            // non-empty summary sends the summary followed by the title. Every other case sends
            // the title alone. Both are capped at 512 bytes, and a null title becomes an empty
            // string.
            if (StringUtils.hasText(shareInfo.getSummary())) {
                if (shareType == 2) {
                    if (isCircle) {
                        msg.title = truncateByBytes(shareInfo.getSummary() + shareInfo.getTitle(), 512);
                    } else {
                        msg.title = truncateByBytes(shareInfo.getTitle(), 512);
                    }
                } else if (shareType == 0) {
                    msg.title = truncateByBytes(shareInfo.getTitle(), 512);
                } else if (shareType == 3) {
                    msg.title = truncateByBytes(shareInfo.getTitle(), 512);
                } else if (shareType == 4) {
                    if (isCircle) {
                        msg.title = truncateByBytes(shareInfo.getTitle(), 512);
                    } else {
                        msg.title = truncateByBytes(shareInfo.getTitle(), 512);
                    }
                } else {
                    msg.title = truncateByBytes(shareInfo.getTitle(), 512);
                }
            } else {
                msg.title = truncateByBytes(shareInfo.getTitle(), 512);
            }

            // Description, capped at 1024 bytes: shareType 3 sends an empty text on moments and
            // the summary alone in chat. Other types send the summary plus the subtitle when the
            // subtitle has text, and the summary alone otherwise.
            if (StringUtils.hasText(shareInfo.getSubtitle())) {
                if (shareType == 3) {
                    if (isCircle) {
                        msg.description = "";
                    } else {
                        msg.description = truncateByBytes(shareInfo.getSummary(), 1024);
                    }
                } else {
                    msg.description = truncateByBytes(shareInfo.getSummary() + shareInfo.getSubtitle(), 1024);
                }
            } else {
                if (shareType == 3) {
                    if (isCircle) {
                        msg.description = "";
                    } else {
                        msg.description = truncateByBytes(shareInfo.getSummary(), 1024);
                    }
                } else {
                    msg.description = truncateByBytes(shareInfo.getSummary(), 1024);
                }
            }

            // A local class so it can use msg and isCircle. Both callbacks return false, which
            // lets Glide continue its normal target handling. A failed load only shows a toast, so
            // no WeChat request is sent and resultListener is not called.
            class WXImgListener implements RequestListener<Bitmap> {
                @Override
                public boolean onLoadFailed(GlideException e, Object glideUrl, Target<Bitmap> target, boolean b) {
                    ToastUtils2.showCenteredText(
                        context,
                        "获取分享信息失败，请稍后再试"
                    );
                    AppLogger.logWarning("ShareToSNSAction", "WXImgListener  onException ", e);
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object glideUrl, Target<Bitmap> target, DataSource dataSource, boolean b) {
                    // A null bitmap still produces a share, with the launcher icon as the
                    // thumbnail.
                    if (resource == null) {
                        BitmapDrawable bd = (BitmapDrawable) ContextCompat.getDrawable(context, R.drawable.ic_launcher);
                        fitThumbnail(msg, bd.getBitmap(), true);
                        sendWxMessage(msg, isCircle);
                    } else {
                        fitThumbnail(msg, resource, true);
                        sendWxMessage(msg, isCircle);
                    }
                    return false;
                }
            }

            // Thumbnail sources are tried in order: a live bitmap already on shareInfo, then the
            // image's local file, then a download by image id. Without images, an image URL is
            // loaded at 160x160. Otherwise the launcher icon is used.
            if (shareInfo.getImages() != null &&
                    !shareInfo.getImages().isEmpty()) {
                ShareInfo.ShareImage imgInfo = shareInfo.getShareImage(app.getDisplayWidth());

                if (imgInfo != null) {
                    Bitmap bitmap = shareInfo.getBitmap();

                    // A recycled bitmap cannot be drawn, so it counts as absent and the file or
                    // download path takes over.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        fitThumbnail(msg, bitmap, true);
                        sendWxMessage(msg, isCircle);
                    } else {
                        String path = imgInfo.localPath;
                        if (StringUtils.hasText(path)) {
                            File file = new File(path);
                            if (file.exists()) {
                                // The file is decoded within 80x80 bounds to keep the thumbnail
                                // small. The return skips the network load below.
                                Bitmap smallBmp = BitmapUtils.decodeFile(file.getAbsolutePath(), 80, 80);
                                fitThumbnail(msg, smallBmp, true);
                                sendWxMessage(msg, isCircle);
                                return;
                            }
                        }

                        if (bitmap == null || bitmap.isRecycled()) {
                            // Both branches load the same image id; only content that is not
                            // image-only shows the loading toast.
                            if (!shareInfo.isImageOnly()) {
                                String imageId = imgInfo.imageId;

                                ImageLoader2.getInstance().loadBitmapCallback(context, imageId, new WXImgListener());

                                ToastUtils2.showResource(context, R.string.share_loading);
                            } else {
                                ImageLoader2.getInstance().loadBitmapCallback(context, imgInfo.imageId, new WXImgListener());
                            }
                        }
                    }
                }
            } else if (shareInfo.getImageUrl() != null) {
                ImageLoader2.getInstance().loadBitmapSized(context, shareInfo.getImageUrl(), 160, 160, new WXImgListener());
            } else {
                // With neither images nor an image URL, the message is sent right away with the
                // launcher icon.
                BitmapDrawable bd = (BitmapDrawable) ContextCompat.getDrawable(context, R.drawable.ic_launcher);
                fitThumbnail(msg, bd.getBitmap(), true);
                sendWxMessage(msg, isCircle);
            }

        } catch (Exception e) {
            // Only failures raised before this method returns reach this handler; errors inside
            // the Glide callbacks happen later and do not come here.
            AppLogger.logWarning("ShareToSNSAction", "shareToWX error ", e);
            if (resultListener != null) {
                resultListener.onResult(false);
            }
        }
    }

    /**
     * 分享到微博
     */
    public void shareToWeibo() {
        // Checks whether the user has a Weibo binding, reading local data first. The result
        // arrives through ShareTargetListener, not as a return value; the 2 and the two
        // application flags are passed through unchanged.
        ShareTargetListener mListener = new ShareTargetListener(Vender.SINA_WEIBO_TAG);
        VendorLoader.checkVendorBind(app.getZhiyueModel(), Vender.SINA_WEIBO_TAG,
                ContentProviderTemplateMethod.ExcuteType.LOCAL_FIRST, 2, mListener,
                shareInfo, app.isNeedRefresh(), app.isAllowLocal());
    }

    public void setEventInfo(EventInfoBean eventInfo) {
        // Call this before setupGridAdapter, setupGridAdapterWithColumns or setupListAdapter,
        // because each of them copies the value when it builds its adapter.
        this.eventInfo = eventInfo;
    }

    /**
     * 设置分享结果监听器
     * @param listener 监听器
     */
    public void setResultListener(ShareResultListener listener) {
        this.resultListener = listener;
    }

    /**
     * 初始化分享回调
     */
    public final void initShareCallback() {
        shareCallback = new ShareCallback() {
            @Override
            public void onShare(ShareInfo shareInfo, String type) {
                // Casts context to Activity and passes the static shareMode as it stands when the
                // callback fires.
                ShareAction.bindVendor((Activity) context, type, shareMode, 2, 3);
            }
        };
    }

    /**
     * Receives the Weibo binding check for one vendor tag and routes it either to the
     * vendor-binding flow or to ShareActivity.
     */
    public class ShareTargetListener implements VendorLoader.VendorBindCallback {
        public final String type;

        public ShareTargetListener(String type) {
            this.type = type;
        }

        public void onBound(Object object) {
            // Hands off to shareCallback, which calls ShareAction.bindVendor, then reports false
            // because this path sends no share.
            shareCallback.onShare(shareInfo, type);
            if (resultListener != null) {
                resultListener.onResult(false);
            }
        }

        public void onUnbound(Object vendor) {
            // Host screens are started for a result with their own request code (9, 99 or 4).
            // Other screens use startImageShare for image-only content, or a plain start. The
            // checks run in order, so image-only content inside one of those hosts still takes the
            // host branch.
            if (context instanceof ArticleForumActivity || context instanceof ArticleSecondHandActivity) {
                ShareActivity.startForResult((Activity) context, type, shareInfo.getArticleId(), shareInfo.getItemId(), shareInfo.getShareType(), StringUtils.hasText(customText) ? customText : shareInfo.getSummary(), shareInfo.getTag(), shareInfo.getImages(), shareInfo.getUrl(), 9, shareInfo.getExtra());
            } else if (context instanceof ArticleForumNewActivity) {
                ShareActivity.startForResult((Activity) context, type, shareInfo.getArticleId(), shareInfo.getItemId(), shareInfo.getShareType(), StringUtils.hasText(customText) ? customText : shareInfo.getSummary(), shareInfo.getTag(), shareInfo.getImages(), shareInfo.getUrl(), 99, shareInfo.getExtra());
            } else if (context instanceof SubjectPostActivity) {
                ShareActivity.startForResult((Activity) context, type, shareInfo.getArticleId(), shareInfo.getItemId(), shareInfo.getShareType(), StringUtils.hasText(customText) ? customText : shareInfo.getSummary(), shareInfo.getTag(), shareInfo.getImages(), shareInfo.getUrl(), 4, shareInfo.getExtra());
            } else if (shareInfo.isImageOnly()) {
                ShareActivity.startImageShare(context, type, StringUtils.hasText(customText) ? customText : shareInfo.getSummary(), shareInfo.getUrl(), ShareInfo.getDefaultOption(), shareInfo.getExtra());
            } else {
                ShareActivity.start(context, type, shareInfo.getArticleId(), shareInfo.getItemId(), shareInfo.getShareType(), StringUtils.hasText(customText) ? customText : shareInfo.getSummary(), shareInfo.getTag(), shareInfo.getImages(), shareInfo.getUrl(), shareInfo.getExtra());
            }
            // Reports true once ShareActivity has been launched, before the user has posted
            // anything.
            if (resultListener != null) {
                resultListener.onResult(true);
            }
        }
    }

    /**
     * 设置分享适配器
     */
    public void setupGridAdapter(GridView gridView, List<ShareItem> shareItems, ShareCompleteListener listener) {
        // Builds a new adapter on each call with no count cap, so every item in the list is shown.
        ShareChannelAdapter adapter = new ShareChannelAdapter(shareItems, listener);
        if(eventInfo != null) {
            adapter.setEventInfo(eventInfo);
        }
        gridView.setAdapter(adapter);
    }

    public void setupGridAdapterWithColumns(GridView gridView, List<ShareItem> shareItems, ShareCompleteListener listener, int columns) {
        // columns becomes the adapter's maxCount. It limits how many items appear, not how the
        // grid lays out its columns.
        ShareChannelAdapter adapter = new ShareChannelAdapter(shareItems, listener, columns);
        if(eventInfo != null) {
            adapter.setEventInfo(eventInfo);
        }
        gridView.setAdapter(adapter);
    }

    /**
     * Same adapter as the grid version; the list shows every item.
     */
    public void setupListAdapter(ListView guideList, List<ShareItem> shareItems, ShareCompleteListener listener) {
        ShareChannelAdapter adapter = new ShareChannelAdapter(shareItems, listener);
        if(eventInfo != null) {
            adapter.setEventInfo(eventInfo);
        }
        guideList.setAdapter(adapter);
    }

    /**
     * 分享渠道适配器
     */
    @NBSInstrumented
    public class ShareChannelAdapter extends BaseAdapter {
        public List<ShareItem> items;
        public ShareCompleteListener completeListener;
        /**
         * Taken from the list size at construction; items added or removed later do not change
         * getCount.
         */
        public int itemCount = 0;
        /**
         * Zero, the default, means no cap.
         */
        public int maxCount = 0;
        public EventInfoBean eventInfo;
        /**
         * Each recognised type sets this name. An unrecognised type leaves the previous click's
         * name, or the initial empty string, and that value is what gets logged.
         */
        public String sourceName = "";

        public ShareChannelAdapter(List<ShareItem> shareItems, ShareCompleteListener listener) {
            this.items = shareItems;
            this.completeListener = listener;
            this.itemCount = shareItems.size();
        }

        public ShareChannelAdapter(List<ShareItem> shareItems, ShareCompleteListener listener, int maxCount) {
            this.items = shareItems;
            this.completeListener = listener;
            this.maxCount = maxCount;
            this.itemCount = shareItems.size();
        }

        public void setEventInfo(EventInfoBean eventInfo) {
            this.eventInfo = eventInfo;
        }

        @Override
        public int getCount() {
            // A cap applies only when it is positive and smaller than the item count. With 8
            // items: maxCount 4 gives 4, maxCount 0 gives 8, and maxCount 10 gives 8.
            return maxCount > 0 && maxCount < itemCount ? maxCount : itemCount;
        }

        @Override
        public Object getItem(int position) {
            // Indexes the full list; maxCount only limits what getCount reports.
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Returns each item's own prebuilt view and ignores convertView, so no recycling
            // happens. The click listener is replaced on every getView call.
            ShareItem item = items.get(position);
            View view = item.getView();

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The NBS enter and exit calls bracket the handler for click instrumentation;
                    // new click logic belongs between them.
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    onItemSelected(item.getType());
                    // Fires right after the share method returns. Most share paths finish
                    // asynchronously, so the share may still be in progress.
                    if (completeListener != null) {
                        completeListener.onComplete();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            return view;
        }

        public void onItemSelected(int type) {
            // Code 5 and any value not listed fall to default and start no share, but the click is
            // still logged below.
            switch (type) {
                case 0: // 微信
                    shareToWechat(false);
                    sourceName = "微信";
                    break;

                case 1: // 朋友圈
                    shareToWechat(true);
                    sourceName = "朋友圈";
                    break;

                case 2: // QQ
                    shareToQq();
                    sourceName = "QQ";
                    break;

                case 3: // QQ空间
                    shareToQzone();
                    sourceName = "QQ空间";
                    break;

                case 4: // 微博
                    shareToWeibo();
                    sourceName = "微博";
                    break;

                case 7: // 复制链接
                    copyShareLink();
                    sourceName = "复制链接";
                    break;

                case 6: // 应用二维码
                    showAppQrCode();
                    sourceName = "二维码";
                    break;
                case 8:
                    sourceName = "浏览器";
                    shareInBrowser();
                    break;

                default:
                    break;
            }
            // Logging has its own try block, so a serialization or commit error is only logged as
            // a warning and does not affect the share already started.
            try {
                if(eventInfo != null) {
                    if(eventInfo.getS() != null) {
                        // Writes the channel name into the adapter's EventInfoBean, so each click
                        // overwrites the source that the previous click logged.
                        eventInfo.getS().setSource(sourceName);
                    }
                    Gson gson = new Gson();
                    UserActionLogger logger = new UserActionLogger();
                    // The whole EventInfoBean is serialized with Gson through the NBS wrapper and
                    // committed as one log entry per click.
                    logger.commitOriginLogWithType("5", "10023", NBSGsonInstrumentation.toJson(gson, eventInfo));
                }
            } catch (Exception e) {
                AppLogger.logWarning("ShareToSNSAction", "jumpSNS commitNewClick error ", e);
            }
        }
    }

    /**
     * QQ空间分享
     */
    public final void doQzoneShare(QqShareHelper app, Bundle bundle) {
        // The parameter app is the QQ helper and hides the application field inside this method.
        // Cancel counts as failure and shows the same toast as an error. Completion shows the
        // success toast and records the share under channel code "5".
        app.shareToQzone((Activity) context, bundle, new IUiListener() {
            public void onCancel() {
                ToastUtils2.showCenteredText(
                    context,
                    context.getString(R.string.text_share_fail)
                );
                if (resultListener != null) {
                    resultListener.onResult(false);
                }
            }

            public void onComplete(Object response) {
                ToastUtils2.showCenteredText(
                    context,
                    context.getString(R.string.text_share_succeed)
                );
                recordShareAndScore("5", true);
                if (resultListener != null) {
                    resultListener.onResult(true);
                }
            }

            public void onError(UiError uiError) {
                ToastUtils2.showCenteredText(
                    context,
                    context.getString(R.string.text_share_fail)
                );
                // A non-empty SDK message appears as a second toast after the generic failure one.
                if (uiError != null && StringUtils.hasText(uiError.errorMessage)) {
                    ToastUtils2.showCenteredText(
                        context,
                        uiError.errorMessage
                    );
                }
                if (resultListener != null) {
                    resultListener.onResult(false);
                }
            }
        });
    }

    /**
     * QQ分享
     */
    public final void doQqShare(QqShareHelper app, Bundle bundle) {
        // Same handling as doQzoneShare, including channel code "5", so the upload does not
        // distinguish QQ chat from QQ zone shares.
        app.shareToQq((Activity) context, bundle, new IUiListener() {
            public void onCancel() {
                ToastUtils2.showCenteredText(
                    context,
                    context.getString(R.string.text_share_fail)
                );
                if (resultListener != null) {
                    resultListener.onResult(false);
                }
            }

            public void onComplete(Object response) {
                ToastUtils2.showCenteredText(
                    context,
                    context.getString(R.string.text_share_succeed)
                );
                recordShareAndScore("5", true);
                if (resultListener != null) {
                    resultListener.onResult(true);
                }
            }

            public void onError(UiError uiError) {
                ToastUtils2.showCenteredText(
                    context,
                    context.getString(R.string.text_share_fail)
                );
                if (uiError != null && StringUtils.hasText(uiError.errorMessage)) {
                    ToastUtils2.showCenteredText(
                        context,
                        uiError.errorMessage
                    );
                }
                if (resultListener != null) {
                    resultListener.onResult(false);
                }
            }
        });
    }

    /**
     * 发送微信消息
     * @param isCircle 是否分享到朋友圈
     */
    public final void sendWxMessage(WXMediaMessage msg, boolean isCircle) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        // Types 3 and 0 store a local ShareRecord with channel "4" for moments or "3" for chat,
        // and use the article id as the transaction. Type 3 also stores shareInfo's own share
        // type; type 0 stores an empty one.
        if (shareType == 3) {
            ShareRecord record = isCircle ? new ShareRecord(shareInfo.getArticleId(), shareInfo.getItemId(), "4", shareInfo.getSummary(), "" + shareInfo.getShareType(), "1", shareInfo.getSource())
                    : new ShareRecord(shareInfo.getArticleId(), shareInfo.getItemId(), "3", shareInfo.getSummary(), "" + shareInfo.getShareType(), "1", shareInfo.getSource());
            app.getZhiyueModel().getShareSNSManager().addRecord(record);
            req.transaction = shareInfo.getArticleId();
        } else if (shareType == 0) {
            ShareRecord record = isCircle ? new ShareRecord(shareInfo.getArticleId(), shareInfo.getItemId(), "4", shareInfo.getSummary(), "", "1", shareInfo.getSource())
                    : new ShareRecord(shareInfo.getArticleId(), shareInfo.getItemId(), "3", shareInfo.getSummary(), "", "1", shareInfo.getSource());
            app.getZhiyueModel().getShareSNSManager().addRecord(record);
            req.transaction = shareInfo.getArticleId();
        } else {
            // Other types use the current time in milliseconds as the transaction.
            req.transaction = String.valueOf(System.currentTimeMillis());
        }
        // 1 为朋友圈，0 为好友会话
        req.scene = isCircle ? 1 : 0;
        // A false return shows the notice toast and reports false. A true return only means WeChat
        // accepted the request, not that the user finished sharing.
        if (!wxApi.sendReq(req)) {
            ToastUtils2.showToast(context, context.getString(R.string.text_notice_share_wx));
            if (resultListener != null) {
                resultListener.onResult(false);
            }
        } else {
            // Types other than 3 and 0 upload and score the share at once. Types 3 and 0 skip the
            // upload here and only pass dialogCallback false plus the channel code.
            if (shareType != 3 && shareType != 0) {
                if (isCircle) {
                    recordShareAndScore("4", true);
                } else {
                    recordShareAndScore("3", true);
                }
            } else {
                if (dialogCallback != null) {
                    if (isCircle) {
                        dialogCallback.onBackDialogDo(false, "4");
                    } else {
                        dialogCallback.onBackDialogDo(false, "3");
                    }
                }
            }
            if (resultListener != null) {
                resultListener.onResult(true);
            }
        }
    }

    /**
     * Sets the thumbnail and, while the encoded bytes exceed 32 KB (32768), retries with a copy
     * scaled to 80%. For example, 200x200 becomes 160x160 and then 128x128, each pass keeping 64%
     * of the pixels. Passing true leaves the caller's bitmap alone; scaled copies are passed
     * false, so each one is recycled after it has been encoded. Returns false only when scaling
     * yields null.
     */
    public final boolean fitThumbnail(WXMediaMessage msg, Bitmap bitmap, boolean recycleOrigin) {
        msg.setThumbImage(bitmap);
        // thumbData is filled by setThumbImage just above; a null value is treated as within the
        // limit.
        if (msg.thumbData != null && msg.thumbData.length > 32 * 1024) {
            Bitmap retBitmap = scaleThumbnail(bitmap);
            if (retBitmap != null) {
                if (!recycleOrigin) {
                    bitmap.recycle();
                }
                return fitThumbnail(msg, retBitmap, false);
            } else {
                if (!recycleOrigin) {
                    bitmap.recycle();
                }
                return false;
            }
        }

        if (!recycleOrigin) {
            bitmap.recycle();
        }

        return true;
    }

    /**
     * Scales both axes by 0.8 with filtering on; a null result makes fitThumbnail stop and return
     * false.
     */
    public final Bitmap scaleThumbnail(Bitmap origin) {
        final float scale = 0.8f;

        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);

        return BitmapUtils.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), matrix, true);
    }

    /**
     * tpye is the channel code ("3" chat, "4" moments, "5" QQ and Qzone, as passed in this class)
     * and is forwarded to each upload. upload only controls the score dialog; the server calls run
     * whenever a user is signed in.
     */
    public final void recordShareAndScore(String tpye, boolean upload) {
        ZhiyueModel mo = app.getZhiyueModel();
        // With no signed-in user, nothing is uploaded and no dialog is shown.
        if (mo.getUser() == null) {
            return;
        }

        // 记录分享操作
        OperationType type = OperationType.SHARE_ARTICLE;
        // Maps shareInfo.getShareType() to an upload and an OperationType: -1 and 98 give app, 3
        // coupon, 2 shop, 1/0/7 article, 5 and 6 grab, and 99 user. Types 8, 9 and 13 upload as
        // articles but keep the SHARE_ARTICLE default. Any other value uploads nothing but still
        // reaches the dialog.
        if (shareInfo.getShareType() == -1 || shareInfo.getShareType() == 98) {
            SocialTasks socialTasks = new SocialTasks(mo);
            socialTasks.shareApp(shareInfo.getSummary(), tpye, null);
            type = OperationType.SHARE_APP;
        } else if (shareInfo.getShareType() == 3) {
            SocialTasks socialTasks = new SocialTasks(mo);
            socialTasks.shareCoupon(shareInfo.getArticleId(), tpye, shareInfo.getSummary(), null, 3, null);
            type = OperationType.SHARE_COUPON;
        } else if (shareInfo.getShareType() == 2) {
            SocialTasks socialTasks = new SocialTasks(mo);
            socialTasks.shareArticle(shareInfo.getArticleId(), shareInfo.getItemId(), tpye, shareInfo.getSummary(), null, 2, shareInfo.getTag(), null, shareInfo.getExtra());
            type = OperationType.SHARE_SHOP;
        } else if (shareInfo.getShareType() == 1 || shareInfo.getShareType() == 0 || shareInfo.getShareType() == 7) {
            SocialTasks socialTasks = new SocialTasks(mo);
            // Only the 1/0/7, 5 and 6 uploads pass a callback. On a result with code 0 they tell
            // dialogCallback true with the channel code, then pass the server message to
            // actionResultListener; errors and non-zero codes notify nobody.
            socialTasks.shareArticle(shareInfo.getArticleId(), shareInfo.getItemId(), tpye, shareInfo.getSummary(), null, 1, shareInfo.getTag(), new QueryTask.QueryCallback<ActionMessage>() {
                public void onBegin() {
                }

                public void handle(Exception e, ActionMessage result, int taskId) {
                    if (e == null && result != null && result.getCode() == 0) {
                        if (dialogCallback != null) {
                            dialogCallback.onBackDialogDo(true, tpye);
                        }
                        if (actionResultListener != null) {
                            actionResultListener.onAction(result);
                        }
                    }
                }
            }, shareInfo.getExtra());
            type = OperationType.SHARE_ARTICLE;
        } else if (shareInfo.getShareType() == 5) {
            SocialTasks socialTasks = new SocialTasks(mo);
            socialTasks.shareArticle(shareInfo.getArticleId(), shareInfo.getItemId(), tpye, shareInfo.getSummary(), null, 5, shareInfo.getTag(), new QueryTask.QueryCallback<ActionMessage>() {
                public void onBegin() {
                }

                public void handle(Exception e, ActionMessage result, int taskId) {
                    if (e == null && result != null && result.getCode() == 0) {
                        if (dialogCallback != null) {
                            dialogCallback.onBackDialogDo(true, tpye);
                        }
                        if (actionResultListener != null) {
                            actionResultListener.onAction(result);
                        }
                    }
                }
            }, shareInfo.getExtra());
            type = OperationType.SHARE_GRAB;
        } else if (shareInfo.getShareType() == 6) {
            SocialTasks socialTasks = new SocialTasks(mo);
            socialTasks.shareArticle(shareInfo.getArticleId(), shareInfo.getItemId(), tpye, shareInfo.getSummary(), null, 6, shareInfo.getTag(), new QueryTask.QueryCallback<ActionMessage>() {
                public void onBegin() {
                }

                public void handle(Exception e, ActionMessage result, int taskId) {
                    if (e == null && result != null && result.getCode() == 0) {
                        if (dialogCallback != null) {
                            dialogCallback.onBackDialogDo(true, tpye);
                        }
                        if (actionResultListener != null) {
                            actionResultListener.onAction(result);
                        }
                    }
                }
            }, shareInfo.getExtra());
            type = OperationType.SHARE_GRAB;
        } else if (shareInfo.getShareType() == 8) {
            SocialTasks socialTasks = new SocialTasks(mo);
            socialTasks.shareArticle(shareInfo.getArticleId(), shareInfo.getItemId(), tpye, shareInfo.getSummary(), null, 8, shareInfo.getTag(), null, shareInfo.getExtra());
        } else if (shareInfo.getShareType() == 9) {
            SocialTasks socialTasks = new SocialTasks(mo);
            socialTasks.shareArticle(shareInfo.getArticleId(), shareInfo.getItemId(), tpye, shareInfo.getSummary(), null, 9, shareInfo.getTag(), null, shareInfo.getExtra());
        } else if (shareInfo.getShareType() == 99) {
            SocialTasks socialTasks = new SocialTasks(mo);
            // Sends the first image's id, or an empty string when there are no images. The cast
            // expects the images list to hold ImageInfo objects.
            socialTasks.shareUser(shareInfo.getSummary(), shareInfo.getArticleId(), shareInfo.getImages() != null && !shareInfo.getImages().isEmpty() ? ((ImageInfo) shareInfo.getImages().get(0)).getImageId() : "", tpye, null);
            type = OperationType.SHARE_USER;
        }  else if(shareInfo.getShareType() == 13) {
            SocialTasks socialTasks = new SocialTasks(mo);
            socialTasks.shareArticle(shareInfo.getArticleId(), shareInfo.getItemId(), tpye, shareInfo.getSummary(), null, 13, shareInfo.getTag(), null, shareInfo.getExtra());
        }

        // The dialog needs an Activity. With any other context the share is still uploaded, but no
        // dialog appears.
        if (upload && (context instanceof Activity)) {
            new FirstOperationScoreDialog((Activity) context, type, null).show(null, null);
        }
    }
}
