/*
 * Turns one ShareInfo into a share on a WeChat chat or timeline, QQ, QQ Zone, Sina Weibo, a QR
 * code viewer, the clipboard or a browser. A caller builds the action, may set event info and a
 * result listener, then binds ShareItem views through ShareGridAdapter. A click maps the item type
 * to one share method and then logs the choice. WeChat shares build a WXMediaMessage with a
 * thumbnail kept under 32 KB and send it through IWXAPI. QQ shares fill a Bundle for
 * QqShareHelper, and Weibo goes through LoginGate to ShareActivity.
 */
package com.dormevio.zhiyue.android.utils.share;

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

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.EventInfoBean;
import com.dormevio.zhiyue.android.api.model.meta.SocialShare;
import app.device.ClipboardHelper;
import com.dormevio.zhiyue.android.image.ImageLoadManager;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.user.Vender;
import com.dormevio.zhiyue.android.utils.BitmapUtils;
import com.dormevio.zhiyue.android.utils.LogUtils2;
import app.util.StringUtils;
import app.util.ToastUtils2;
import com.dormevio.zhiyue.android.utils.ImageUtils;
import com.dormevio.zhiyue.android.view.activity.ShareActivity;
import com.dormevio.zhiyue.android.view.activity.article.ArticleForumActivity;
import com.dormevio.zhiyue.android.view.activity.article.ArticleForumNewActivity;
import com.dormevio.zhiyue.android.view.activity.article.ArticleSecondHandActivity;
import com.dormevio.zhiyue.android.view.activity.article.topic.SubjectPostActivity;
import com.dormevio.zhiyue.android.view.activity.factory.ImgViewerActivityFactory;
import com.dormevio.zhiyue.android.api.model.meta.CommunityInfo;
import com.dormevio.zhiyue.android.view.activity.community.ShareInfo;
import app.grab.ui.QqShareHelper;
import com.dormevio.zhiyue.android.view.activity.vip.ShareRewardDialog;
import com.dormevio.zhiyue.android.view.action.ActionTracker;
import com.dormevio.zhiyue.android.view.action.LoginGate;
import com.dormevio.zhiyue.android.view.action.ShareApi;
import com.dormevio.zhiyue.android.view.action.ShareTask;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import app.share.ShareItem;

/**
 * 可分享至微信
 */
public class ShareAction {

    /**
     * Used as a plain Context, but the QQ and QQ Zone sends cast it to Activity, so those paths
     * need an Activity here or the cast throws ClassCastException.
     */
    Context context;
    private ZhiyueApplication application;
    private IWXAPI wxApi;
    private String appId;
    private ShareInfo shareInfo;
    ActionCallback actionCallback;
    BackDialogListener dialogCallback;
    /**
     * Selects how WeChat titles and descriptions are built and what happens after a WeChat send.
     * With 3 and 0 the share is recorded through the share SNS manager and dialogCallback is
     * notified; any other value calls recordShare instead.
     */
    private int platform;

    /**
     * Taken from the application. When it is null, shareToQQ and shareToQZone show a toast and
     * report failure instead of sharing.
     */
    QqShareHelper qqShare;
    /**
     * Optional. It hears true or false when a share path finishes or fails, and each path reads it
     * at that moment, so set it before triggering a share.
     */
    ShareResultListener shareListener;
    private EventInfoBean eventInfo;

    /**
     * Must be called before any bind method. The bind methods copy this value into the new
     * adapter, and later changes do not reach an adapter that is already bound.
     */
    public void setEventInfo(EventInfoBean eventInfo) {
        this.eventInfo = eventInfo;
    }

    /**
     * Static, so one value is shared by every ShareAction and each constructor call overwrites it
     * for all instances. The WeChat send itself picks its scene from the bySceneTimeline flag.
     */
    static int shareScene = SendMessageToWX.Req.WXSceneTimeline;
    private String weiboShareText;

    /**
     * dialogCallback and weiboShareText may be null. initShareHandler only creates a closure that
     * reads weiboShareText and context when it runs, so calling it before the callbacks are stored
     * does not matter.
     */
    public ShareAction(Context context, ZhiyueApplication application, ShareInfo shareInfo,
                       int platform, ActionCallback actionCallback,
                       BackDialogListener dialogCallback, int shareScene, String weiboShareText) {
        this.application = application;
        this.context = context;
        this.shareInfo = shareInfo;
        this.platform = platform;
        this.weiboShareText = weiboShareText;
        this.shareScene = shareScene;
        // The WeChat app id comes from the application. The IWXAPI is created with signature
        // checking on, through the third argument, and every WeChat send in this class goes
        // through it.
        appId = application.getWxAppId();
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        wxApi = WXAPIFactory.createWXAPI(this.context, appId, true);
        qqShare = application.getQqShareHelper();

        initShareHandler();

        this.actionCallback = actionCallback;
        this.dialogCallback = dialogCallback;
    }

    /**
     * Shorthand for shares with no back-dialog listener and no Weibo override text, so Weibo falls
     * back to the normal share text.
     */
    public ShareAction(Context context, ZhiyueApplication application,
                       ShareInfo shareInfo, int platform, ActionCallback actionCallback, int shareScene) {
        this(context, application, shareInfo, platform, actionCallback, null, shareScene, null);
    }

    public void setShareListener(ShareResultListener shareListener) {
        this.shareListener = shareListener;
    }

    private ShareFallbackHandler shareHandler;

    /**
     * Builds the handler used when Weibo authorization fails. It opens ShareActivity without
     * asking for a result, and it prefers weiboShareText over the share text when that text is not
     * blank.
     */
    private void initShareHandler() {
        shareHandler = new ShareFallbackHandler() {
            @Override
            public void handleShareFallback(ShareInfo info, String channel) {
                // App shares carry only text, image URL, default extras and area. Content shares
                // add article id, item id, share type, extras and the image list.
                if (info.isAppShare()) {
                    ShareActivity.startForApp(context, channel,
                            StringUtils.isNotBlank(weiboShareText) ? weiboShareText
                                    : info.getShareText(), info.getImageUrl(),
                            ShareInfo.getDefaultExtra(), info.getAreaId());
                } else {
                    ShareActivity.start(context, channel,
                            info.getArticleId(), info.getItemId(), info
                                    .getShareType(), StringUtils
                                    .isNotBlank(weiboShareText) ? weiboShareText
                                    : info.getShareText(), info.getExtra(), info
                                    .getImages(), info.getImageUrl(), info.getAreaId());
                }
            }
        };

    }

    /**
     * Same as bindGridView but caps the visible count at maxsize. A maxsize of zero or less shows
     * every item.
     */
    public void bindGridViewLimited(GridView gridView, List<ShareItem> items, OnCompleteListener callback, int maxsize) {
        ShareGridAdapter gridAdapter = new ShareGridAdapter(items, callback, maxsize);
        if (eventInfo != null) {
            gridAdapter.setEventInfo(eventInfo);
        }
        gridView.setAdapter(gridAdapter);
    }

    /**
     * Each call creates a fresh adapter, so binding again replaces the earlier adapter together
     * with its event info.
     */
    public void bindGridView(GridView gridView, List<ShareItem> items, OnCompleteListener callback) {
        ShareGridAdapter gridAdapter = new ShareGridAdapter(items, callback);
        if (eventInfo != null) {
            gridAdapter.setEventInfo(eventInfo);
        }
        gridView.setAdapter(gridAdapter);
    }

    /**
     * Reuses the grid adapter for a ListView. This works because the adapter only hands back each
     * item's own prepared view.
     */
    public void bindListView(ListView listView, List<ShareItem> items, OnCompleteListener callback) {
        ShareGridAdapter adapter = new ShareGridAdapter(items, callback);
        if (eventInfo != null) {
            adapter.setEventInfo(eventInfo);
        }
        listView.setAdapter(adapter);
    }

    /**
     * Adapter over ready-made ShareItem views. Each view gets a click listener that links it to
     * this adapter, whose onShareItemClick dispatches by item type and then logs the event.
     */
    @NBSInstrumented
    class ShareGridAdapter extends BaseAdapter {

        /**
         * size is read from the list once, in the constructor. Items added to or removed from the
         * list later do not change getCount. A max of 0 means no cap.
         */
        int size = 0;
        int max = 0;
        List<ShareItem> list;
        OnCompleteListener callback;

        ShareGridAdapter(List<ShareItem> list, OnCompleteListener callback) {
            this.list = list;
            this.callback = callback;
            this.size = list.size();
        }

        ShareGridAdapter(List<ShareItem> list, OnCompleteListener callback,
                         int maxsize) {
            this.list = list;
            this.callback = callback;
            this.max = maxsize;
            this.size = list.size();
        }

        private EventInfoBean eventInfo;

        public void setEventInfo(EventInfoBean eventInfo) {
            this.eventInfo = eventInfo;
        }

        @Override
        public int getCount() {
            // Example: with eight items, max 5 gives a count of 5, while max 0 or max 10 gives 8.
            if (this.max > 0 && this.max < this.size) {
                return this.max;
            } else {
                return this.size;
            }
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Holds the label of the last dispatched type. It is written before the event log so the
         * tracker sees the channel just chosen. An unmatched type leaves the previous label in
         * place.
         */
        String shareLabel = "";

        /**
         * Type codes are 0 WeChat chat, 1 WeChat timeline, 2 QQ, 3 QQ Zone, 4 Weibo, 6 QR code, 7
         * copy link and 8 browser. Any other value shares nothing but still logs the event.
         */
        public void onShareItemClick(int type) {
            switch (type) {
                case 0:
                    shareLabel = "微信";
                    shareToWX(false);
                    break;
                case 1:
                    shareLabel = "朋友圈";
                    shareToWX(true);
                    break;
                case 2:
                    shareLabel = "QQ";
                    shareToQQ();
                    break;
                case 3:
                    shareLabel = "QQ空间";
                    shareToQZone();
                    break;
                case 4:
                    shareLabel = "微博";
                    shareToWeibo();
                    break;
                case 6:
                    shareLabel = "二维码";
                    shareQrCode();
                    break;
                case 7:
                    shareLabel = "复制链接";
                    copyShareLink();
                    break;
                case 8:
                    shareLabel = "浏览器";
                    openInBrowser();
                    break;
                default:
                    break;
            }

            // Logging runs after the share call has started. Any exception here is caught and
            // logged, so a tracking failure does not propagate out of the click.
            try {
                if (eventInfo != null) {
                    // The label is written into the event info object itself, so the same bean
                    // carries the latest channel into every later serialization.
                    if (eventInfo.getS() != null) {
                        eventInfo.getS().setSource(shareLabel);
                    }
                    Gson gson = new Gson();
                    ActionTracker actionTracker = new ActionTracker();
                    actionTracker.logOriginalSource("5", "10023", gson.toJson(eventInfo));
                }

            } catch (Exception t) {
                LogUtils2.e("ShareToSNSAction", "jumpSNS commitNewClick error ", t);
            }

        }

        /**
         * convertView is not reused. Each position returns the view held by its ShareItem and
         * attaches a new click listener every time the view is requested.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ShareItem info = list.get(position);
            View view = info.getView();
            view.setOnClickListener(new ShareItemClickListener(this, info));
            return view;
        }

    }

    /**
     * When the model has a share-app record, the community QR code URL opens in the image viewer
     * with the app description. Otherwise a ShareTask fetches the share data, and
     * QrCodeShareCallback continues with the community info.
     */
    private void shareQrCode() {
        boolean test = application.getAppSettings().getAppMode() == 4;
        CommunityInfo communityInfo = application.getCommunityInfo();
        SocialShare appInfo = 
                (test ? application.getZhiyueModel() : application.getZhiyueModel())
                .getShareApp();
        if (appInfo != null) {
            ImgViewerActivityFactory.start(context, communityInfo.appInfo.qrCodeUrl, "0", "应用二维码", appInfo
                    .getDesc(), true);
        } else {
            ShareTask task = new ShareTask(test ? application.getZhiyueModel()
                    : application.getZhiyueModel());
            task.setCallback(new QrCodeShareCallback(this, communityInfo));
            task.execute();
        }
    }

    /**
     * Builds the same parameters as shareToQQ, but QQ Zone takes imageUrl as an ArrayList of paths
     * and the request goes through shareToQzone. Without a QQ helper it shows a toast and reports
     * failure.
     */
    public void shareToQZone() {
        if (qqShare == null) {
            ToastUtils2.showToast(context, "暂不支持QQ空间分享");
            if (shareListener != null)
                shareListener.onShareFinished(false);
            return;
        }
        Bundle params = new Bundle();
        // The request is type 1 with title, optional summary, optional target URL and app name. A
        // blank summary or URL leaves its key out rather than sending it empty.
        params.putInt("req_type", 1);
        // A null title is sent as an empty string, so the title key is always present.
        params.putString("title", shareInfo.getTitle() != null ? shareInfo.getTitle() : "");// 标题
        String detail = shareInfo.getShareText();// 摘要
        if (StringUtils.isNotBlank(detail)) {
            params.putString("summary", detail);
        }
        if (StringUtils.isNotBlank(shareInfo.getUrl())) {
            params.putString("targetUrl", shareInfo.getUrl());// 内容地址
        }
        params.putString("appName", shareInfo.getAppName()); // 应用名称
        ShareInfo.ImageRef imageRef = shareInfo
                .getImageRef(application.getImageFetcher());
        // With an image reference, the bitmap is fetched asynchronously and QzoneImageCallback
        // receives the partly filled bundle. Without one, the launcher icon is used so the share
        // still carries a picture.
        if (imageRef != null) {
            ToastUtils2.showToast(context, R.string.share_loading);
            application.getImageFetcher().loadBitmap(imageRef.url,
                    new QzoneImageCallback(this, params));
        } else {
            try {
                Drawable drawable = context.getResources()
                        .getDrawable(R.drawable.ic_launcher);
                // Only a BitmapDrawable can be written to a file. With any other drawable type
                // nothing is sent and no listener is told.
                if (drawable instanceof BitmapDrawable) {
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();

                    // 将图标保存为要分享的图片文件
                    String path = application
                            .getDeviceInfo().getCacheDir().getAbsolutePath()
                            + File.separator + "copy-ic_launcher";
                    File file = new File(path);
                    // The icon copy has a fixed name in the cache directory and is written only
                    // when missing, so later shares reuse the same file.
                    if (!file.exists()) {
                        BitmapUtils.saveToFile(bitmap, file);
                    }

                    // QQ Zone takes a list even for one image. Here the list holds just the icon
                    // path.
                    ArrayList<String> imageUrls = new ArrayList<String>();
                    imageUrls.add(path);
                    // 分享的图片以ArrayList<String>的类型传入
                    params.putStringArrayList("imageUrl", imageUrls);
                    doQQShare(qqShare, params);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the same bundle as shareToQZone but sends imageUrl as a single path string through
     * sendToQQ. When there is an image reference, the send is left to QqImageCallback after the
     * bitmap loads.
     */
    public void shareToQQ() {
        if (qqShare == null) {
            ToastUtils2.showToast(context, "暂不支持QQ分享");
            if (shareListener != null)
                shareListener.onShareFinished(false);
            return;
        }
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", shareInfo.getTitle() != null ? shareInfo.getTitle() : "");// 标题
        String detail = shareInfo.getShareText();// 摘要
        if (StringUtils.isNotBlank(detail)) {
            params.putString("summary", detail);
        }
        if (StringUtils.isNotBlank(shareInfo.getUrl())) {
            params.putString("targetUrl", shareInfo.getUrl());// 内容地址
        }
        params.putString("appName", shareInfo.getAppName()); // 应用名称
        ShareInfo.ImageRef imageRef = shareInfo
                .getImageRef(application.getImageFetcher());
        if (imageRef != null) {
            ToastUtils2.showToast(context, R.string.share_loading);
            application.getImageFetcher().loadBitmap(imageRef.url,
                    new QqImageCallback(this, params));
        } else {
            try {
                Drawable drawable = context.getResources()
                        .getDrawable(R.drawable.ic_launcher);
                if (drawable instanceof BitmapDrawable) {
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();

                    // 将图标保存为要分享的图片文件
                    String path = application
                            .getDeviceInfo().getCacheDir().getAbsolutePath()
                            + File.separator + "copy-ic_launcher";
                    File file = new File(path);
                    if (!file.exists()) {
                        BitmapUtils.saveToFile(bitmap, file);
                    }

                    // A single string here, unlike the list that the QQ Zone path passes.
                    params.putString("imageUrl", path);
                    sendToQQ(qqShare, params);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Receives the LoginGate outcome for a vendor share, with the vendor tag as channel. Both
     * outcomes end with ShareActivity opened; they differ in whether a result is requested and in
     * what the listener hears.
     */
    private class ShareCallback implements LoginGate.ShareDispatchListener {

        final String channel;

        ShareCallback(String channel) {
            this.channel = channel;
        }

        @Override
        public void onAuthorized(Object id) {
            // The number passed is 9, 99 or 4, depending on the type of the hosting activity. A
            // context that matches none of these checks opens ShareActivity without asking for a
            // result.
            if (context instanceof ArticleForumActivity || id instanceof ArticleSecondHandActivity
                    ) {
                ShareActivity.startForResult((Activity) context, channel,
                        shareInfo.getArticleId(), shareInfo.getItemId(),
                        shareInfo.getShareType(), StringUtils
                                .isNotBlank(weiboShareText) ? weiboShareText : shareInfo
                                .getShareText(), shareInfo.getExtra(), shareInfo
                                .getImages(), shareInfo.getImageUrl(), 9, shareInfo.getAreaId());
            } else if (context instanceof ArticleForumNewActivity) {
                ShareActivity.startForResult((Activity) context, channel,
                        shareInfo.getArticleId(), shareInfo.getItemId(),
                        shareInfo.getShareType(), StringUtils
                                .isNotBlank(weiboShareText) ? weiboShareText : shareInfo
                                .getShareText(), shareInfo.getExtra(), shareInfo
                                .getImages(), shareInfo.getImageUrl(),
                        99, shareInfo.getAreaId());
            } else if (context instanceof SubjectPostActivity) {
                ShareActivity.startForResult((Activity) context, channel,
                        shareInfo.getArticleId(), shareInfo.getItemId(),
                        shareInfo.getShareType(), StringUtils
                                .isNotBlank(weiboShareText) ? weiboShareText : shareInfo
                                .getShareText(), shareInfo.getExtra(), shareInfo
                                .getImages(), shareInfo.getImageUrl(),
                        4, shareInfo.getAreaId());
            } else {
                if (shareInfo.isAppShare()) {
                    ShareActivity.startForApp(context, channel,
                            StringUtils.isNotBlank(weiboShareText) ? weiboShareText
                                    : shareInfo.getShareText(), shareInfo
                                    .getImageUrl(), ShareInfo.getDefaultExtra(),
                            shareInfo.getAreaId());
                } else {
                    ShareActivity.start(context, channel,
                            shareInfo.getArticleId(), shareInfo
                                    .getItemId(), shareInfo
                                    .getShareType(), StringUtils
                                    .isNotBlank(weiboShareText) ? weiboShareText
                                    : shareInfo.getShareText(), shareInfo
                                    .getExtra(), shareInfo.getImages(),
                            shareInfo.getImageUrl(), shareInfo.getAreaId());
                }
            }
            // Success is reported as soon as ShareActivity has been started, not when the post
            // itself completes.
            if (shareListener != null) {
                shareListener.onShareFinished(true);
            }
        }

        /**
         * Authorization failure still opens ShareActivity through the fallback handler, but the
         * listener is told false.
         */
        @Override
        public void onAuthFailed(Object id) {
            shareHandler.handleShareFallback(shareInfo, channel);
            if (shareListener != null) {
                shareListener.onShareFinished(false);
            }
        }

    }

    /**
     * Casts context to Activity for the QQ helper. QqShareListener reports the outcome back to
     * this action.
     */
    private void sendToQQ(final QqShareHelper share, Bundle params) {
        share.shareToQQ((Activity) context, params, new QqShareListener(this));
    }

    /**
     * Same as sendToQQ but targets QQ Zone, with QzoneShareListener reporting the outcome.
     */
    final void doQQShare(final QqShareHelper share, Bundle params) {
        share.shareToQzone((Activity) context, params, new QzoneShareListener(this));
    }

    /**
     * Reports a completed share to the server according to share type. via is the channel code:
     * "3" for a WeChat chat and "4" for the timeline when called from sendWxMessage. If
     * refreshUserInfo is set and context is an Activity, it then shows the reward dialog for the
     * matching source. It does nothing when there is no logged-in user.
     */
    final void recordShare(String via, boolean refreshUserInfo) {
        ZhiyueModel model = application.getZhiyueModel();
        if (model.getUser() == null) {
            return;
        }

        ShareRewardDialog.ShareSource source = ShareRewardDialog.ShareSource.SHARE_ARTICLE;
        // -1 and 98 are app shares, 3 coupon, 2 shop, 5 grab, 99 user, and 6 is also reported with
        // the grab source. 0, 1 and 7 are article shares, while 8, 9 and 13 pass their own type
        // through. A type without a branch makes no API call but can still show the dialog with
        // the article source.
        if (shareInfo.getShareType() == -1
                || shareInfo.getShareType() == 98) {
            new ShareApi(model).shareApp(shareInfo.getShareText(), via, null);
            source = ShareRewardDialog.ShareSource.SHARE_APP;
        } else if (shareInfo.getShareType() == 3) {
            new ShareApi(model).shareContent(shareInfo.getArticleId(),
                    via, shareInfo.getShareText(), null, 3, null);

            source = ShareRewardDialog.ShareSource.SHARE_COUPON;
        } else if (shareInfo.getShareType() == 2) {
            new ShareApi(model).shareArticle(shareInfo.getArticleId(),
                    shareInfo.getItemId(), via, shareInfo.getShareText(), null, 2, shareInfo.getEntry(),null, shareInfo.getAreaId());

            source = ShareRewardDialog.ShareSource.SHARE_SHOP;
        } else if (shareInfo.getShareType() == 1
                || shareInfo.getShareType() == 0
                || shareInfo.getShareType() == 7) {
            // Types 0, 1 and 7 all reach the server as type 1. This branch and the 5 and 6
            // branches are the only ones that pass a callback for the response.
            new ShareApi(model).shareArticle(shareInfo.getArticleId(),
                    shareInfo.getItemId(), via, shareInfo.getShareText(), null, 1,shareInfo.getEntry(),
                    new ArticleShareCallback(this, via),shareInfo.getAreaId());

            source = ShareRewardDialog.ShareSource.SHARE_ARTICLE;
        } else if (shareInfo.getShareType() == 5) {
            new ShareApi(model).shareArticle(shareInfo.getArticleId(),
                    shareInfo.getItemId(), via, shareInfo.getShareText(), null, 5,shareInfo.getEntry(),
                    new GrabShareCallback(this, via),shareInfo.getAreaId());
            source = ShareRewardDialog.ShareSource.SHARE_GRAB;
        } else if (shareInfo.getShareType() == 6) {
            new ShareApi(model).shareArticle(shareInfo.getArticleId(),
                    shareInfo.getItemId(), via, shareInfo.getShareText(), null, 6,shareInfo.getEntry(),
                    new WealShareCallback(this, via),shareInfo.getAreaId());
            source = ShareRewardDialog.ShareSource.SHARE_GRAB;
        } else if (shareInfo.getShareType() == 8) {
            new ShareApi(model).shareArticle(shareInfo.getArticleId(),
                    shareInfo.getItemId(), via, shareInfo.getShareText(), null, 8,shareInfo.getEntry(),null,shareInfo.getAreaId());
        } else if(shareInfo.getShareType() == 9){

            new ShareApi(model).shareArticle(shareInfo.getArticleId(),
                    shareInfo.getItemId(), via , shareInfo.getShareText(), null, 9,shareInfo.getEntry(),null,shareInfo.getAreaId());
        } else if (shareInfo.getShareType() == 99) {
            // The image id comes from the first image when an image list exists; otherwise an
            // empty string is sent.
            new ShareApi(model).shareUser(shareInfo.getShareText(), shareInfo.getArticleId(),
                    shareInfo.getImages() != null ? shareInfo.getImages().get(0).getImageId() : "", via, null);
            source = ShareRewardDialog.ShareSource.SHARE_USER;
        } else if (shareInfo.getShareType() == 13) {
            new ShareApi(model).shareArticle(shareInfo.getArticleId(),
                    shareInfo.getItemId(), via, shareInfo.getShareText(), null, 13,shareInfo.getEntry(),null,shareInfo.getAreaId());
        }

        // Example: a WeChat timeline share with share type 98 calls shareApp with via "4" and then
        // shows the reward dialog as SHARE_APP.
        if (refreshUserInfo
                && context instanceof Activity) {
            (new ShareRewardDialog((Activity) context, source,
                    null)).showReward(null, null);
        }

    }

    /**
     * Goes through LoginGate with the Sina Weibo tag, local-first loading and the application's
     * refresh and local flags. ShareCallback opens ShareActivity whether authorization succeeds or
     * fails.
     */
    public void shareToWeibo() {
        LoginGate.shareWithVender(
                application.getZhiyueModel(),
                Vender.SINA_WEIBO_TAG,
                ContentProviderTemplateMethod.ExcuteType.LOCAL_FIRST, 2,
                new ShareCallback(Vender.SINA_WEIBO_TAG), shareInfo, application.isNeedRefresh(), application.isAllowLocal());
    }

    /**
     * bySceneTimeline picks the WeChat timeline over a chat. The message gets a title, a
     * description and a thumbnail before sendWxMessage. When the thumbnail must be loaded, the
     * message and flag go to WxThumbnailCallback and the send does not happen in this method. Any
     * exception is only logged.
     */
    public void shareToWX(boolean bySceneTimeline) {
        try {

            WXWebpageObject wxWebpageObject = new WXWebpageObject();
            wxWebpageObject.webpageUrl = shareInfo.getUrl();
            WXMediaMessage msg = new WXMediaMessage(wxWebpageObject);

            // Titles are cut to under 512 bytes and descriptions to under 1024. Only platform 2 on
            // the timeline puts the share text before the title; every other case uses the title
            // alone.
            if (StringUtils.isNotBlank(shareInfo.getShareText())) {
                if (platform == 2) {
                    if (bySceneTimeline) {
                        msg.title = truncateUtf8(
                                shareInfo.getShareText()
                                        + shareInfo.getTitle(), 512);
                    } else {
                        msg.title = truncateUtf8(shareInfo.getTitle(),
                                512);
                    }
                } else if (platform == 0) {
                    msg.title = truncateUtf8(shareInfo.getTitle(),
                            512);
                } else if (platform == 3) {
                    msg.title = truncateUtf8(shareInfo.getTitle(),
                            512);
                } else if (platform == 4) {
                    if (bySceneTimeline) {
                        msg.title = truncateUtf8(shareInfo.getTitle(),
                                512);
                    } else {
                        msg.title = truncateUtf8(shareInfo.getTitle(),
                                512);
                    }
                } else {
                    msg.title = truncateUtf8(shareInfo.getTitle(),
                            512);
                }
            } else {
                msg.title = truncateUtf8(shareInfo.getTitle(), 512);
            }

            // The description is the share text followed by the detail when a detail exists, or
            // the share text alone when it does not. Platform 3 leaves it empty on the timeline.
            if (StringUtils.isNotBlank(shareInfo.getDetail())) {
                if (platform == 3) {
                    if (bySceneTimeline) {
                        msg.description = "";
                    } else {
                        msg.description = truncateUtf8(
                                shareInfo.getShareText()
                                        + shareInfo.getDetail(), 1024);
                    }
                } else {
                    msg.description = truncateUtf8(
                            shareInfo.getShareText()
                                    + shareInfo.getDetail(), 1024);
                }
            } else {
                if (platform == 3) {
                    if (bySceneTimeline) {
                        msg.description = "";
                    } else {
                        msg.description = truncateUtf8(
                                shareInfo.getShareText(), 1024);
                    }
                } else {
                    msg.description = truncateUtf8(
                            shareInfo.getShareText(), 1024);
                }
            }

            // Without an image list, a plain image URL is loaded at 160 by 160 for the thumbnail.
            // With neither, the launcher icon is attached and the message is sent at once.
            if (shareInfo.getImages() == null
                    || shareInfo.getImages().isEmpty()) {
                if (shareInfo.getImageUrl() != null) {
                    ImageLoadManager.getInstance()
                            .loadImageWithSize(
                                    context,
                                    shareInfo.getImageUrl(),
                                    160,
                                    160,
                                    new WxThumbnailCallback(
                                            ShareAction.this,
                                            msg,
                                            bySceneTimeline));
                } else {
                    // The icon is passed with the flag true, so attachThumbnail does not recycle
                    // this resource bitmap, only its scaled copies.
                    attachThumbnail(
                            msg,
                            ((BitmapDrawable) context
                                    .getResources()
                                    .getDrawable(
                                            R.drawable.ic_launcher))
                                    .getBitmap(), true);
                    sendWxMessage(msg, bySceneTimeline);
                }
            } else {
                ShareInfo.ImageRef imageRef = shareInfo
                        .getImageRef(application.getImageFetcher());
                // With an image list, the order is: a live bitmap already held by the share info,
                // then the local file decoded down to about 80 by 80, then the remote URL. The
                // first two send immediately and return. A null reference sends nothing.
                if (imageRef != null) {
                    Bitmap image = shareInfo
                            .getBitmap();
                    if (image != null && !image.isRecycled()) {
                        attachThumbnail(msg, image, true);
                        sendWxMessage(msg, bySceneTimeline);
                        return;
                    } else {
                        String imgPath = imageRef.localPath;
                        if (StringUtils.isNotBlank(imgPath)) {
                            File file = new File(imgPath);
                            if (file.exists()) {
                                attachThumbnail(
                                        msg,
                                        ImageUtils
                                                .decodeSampledBitmap(file
                                                        .getAbsolutePath(),
                                                        80, 80),
                                        true);
                                sendWxMessage(msg, bySceneTimeline);
                                return;
                            }
                        }
                        // Both branches load the same URL; the app-share branch only skips the
                        // loading toast.
                        if (image == null || image.isRecycled()) {
                            if (!shareInfo.isAppShare()) {
                                String url = imageRef.url;
                                ImageLoadManager.getInstance()
                                        .loadImage(
                                                context,
                                                url,
                                                new WxThumbnailCallback(
                                                        ShareAction.this,
                                                        msg,
                                                        bySceneTimeline));
                                ToastUtils2.showToast(context,
                                        R.string.share_loading);
                            } else {
                                ImageLoadManager.getInstance()
                                        .loadImage(
                                                context,
                                                imageRef.url,
                                                new WxThumbnailCallback(
                                                        ShareAction.this,
                                                        msg,
                                                        bySceneTimeline));
                            }
                        }
                    }
                }
            }
        } catch (Exception t) {
            LogUtils2.e("ShareToSNSAction", "shareToWX error ", t);
        }
    }

    /**
     * setThumbImage compresses the bitmap into thumbData. While that exceeds 32 KB, the bitmap is
     * scaled by 0.8 per side and tried again. A true recyle flag keeps the given bitmap and false
     * recycles it, so the caller's bitmap survives while each scaled copy is recycled after use.
     * It returns false only when scaling yields null.
     */
    private boolean attachThumbnail(WXMediaMessage msg, Bitmap image,
                                    boolean recyle) {
        msg.setThumbImage(image);
        if (msg.thumbData != null && msg.thumbData.length > 32 * 1024) {
            Bitmap _image = scaleBitmap(image);
            if (_image != null) {
                if (!recyle) {
                    image.recycle();
                }
                // Example: a 400 by 400 image whose thumbData is too large is retried at 320 by
                // 320, then at 256 by 256. Each step leaves 64 percent of the pixels.
                return attachThumbnail(msg, _image, false);
            } else {
                if (!recyle) {
                    image.recycle();
                }
                return false;
            }
        } else {
            if (!recyle) {
                image.recycle();
            }
            return true;
        }
    }

    /**
     * Makes a filtered copy 80 percent as wide and as high. A null result stops the shrinking loop
     * in attachThumbnail.
     */
    private Bitmap scaleBitmap(Bitmap image) {
        Matrix matrix = new Matrix();
        matrix.setScale(0.8f, 0.8f);
        return ImageUtils.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(),
                matrix, true);
    }

    /**
     * Fills the request, sends it, then reports. Platforms 3 and 0 store a ShareSnsRecord with
     * code "4" for timeline or "3" for chat and use the article id as transaction. The WeChat SDK
     * returns that transaction with its response. Other platforms use the current time instead.
     */
    private void sendWxMessage(WXMediaMessage msg, boolean bySceneTimeline) {
        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;

        // Platform 3 records the share type as text and platform 0 records an empty share type.
        // Both pass "1" and the custom title.
        if (platform == 3) {
            ShareSnsRecord shareSNS = null;
            if (bySceneTimeline) {
                shareSNS = new ShareSnsRecord(shareInfo.getArticleId(),
                        shareInfo.getItemId(), "4",
                        shareInfo.getShareText(), shareInfo
                        .getShareType() + "", "1", shareInfo.getCustomTitle());
            } else {
                shareSNS = new ShareSnsRecord(shareInfo.getArticleId(),
                        shareInfo.getItemId(), "3",
                        shareInfo.getShareText(), shareInfo
                        .getShareType() + "", "1", shareInfo.getCustomTitle());
            }
            application.getZhiyueModel()
                    .getShareSNSManager().addShare(shareSNS);
            req.transaction = shareInfo.getArticleId();
        } else if (platform == 0) { // 4.朋友圈 3.微信
            ShareSnsRecord shareSNS = null;
            if (bySceneTimeline) {
                shareSNS = new ShareSnsRecord(shareInfo.getArticleId(),
                        shareInfo.getItemId(), "4",
                        shareInfo.getShareText(),
                        "", "1", shareInfo.getCustomTitle());
            } else {
                shareSNS = new ShareSnsRecord(shareInfo.getArticleId(),
                        shareInfo.getItemId(), "3",
                        shareInfo.getShareText(),
                        "", "1", shareInfo.getCustomTitle());
            }
            application.getZhiyueModel()
                    .getShareSNSManager().addShare(shareSNS);
            req.transaction = shareInfo.getArticleId();
        } else {
            req.transaction = String.valueOf(System.currentTimeMillis());
        }
        // The scene follows bySceneTimeline here, not the static shareScene field.
        req.scene = bySceneTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // sendReq returns false when the request cannot be handed to WeChat, for example when
        // WeChat is not installed. A long toast then explains and the listener hears false.
        boolean success = wxApi.sendReq(req);
        if (!success) {
            ToastUtils2.showLong(context,
                    context.getString(R.string.text_notice_share_wx));
            if (shareListener != null) {
                shareListener.onShareFinished(false);
            }
        } else {
            // On success, platforms 3 and 0 only notify the back-dialog listener with false and
            // the channel code. Other platforms record the share on the server and may show the
            // reward dialog. The result listener hears true either way.
            if (platform == 3 || platform == 0) {
                if (dialogCallback != null) {
                    if(bySceneTimeline){//朋友圈
                        dialogCallback.onBackDialogDo(false, "4");
                    }else{//微信好友
                        dialogCallback.onBackDialogDo(false, "3");
                    }
                }
            } else {
                if (bySceneTimeline) {
                    recordShare("4", true);
                } else {
                    recordShare("3", true);
                }
            }
            if (shareListener != null) {
                shareListener.onShareFinished(true);
            }
        }
    }

    /**
     * 按字节长度截断字符串
     */
    private static String truncateUtf8(String content, int lenInByte) {
        // Cuts the string until its byte length in the default charset is below lenInByte,
        // counting three bytes per Chinese character. Null gives an empty string.
        if (null == content) {
            return "";
        }
        int byteLen = content.getBytes().length;
        // Example: 300 Chinese characters take 900 bytes against a limit of 512, so the string is
        // cut to min(170, 299) = 170 characters, 510 bytes, and returned. 600 ASCII characters are
        // also cut to 170. Taking at most length minus one removes at least one character per
        // recursion, so it always ends.
        if (byteLen >= lenInByte) {
            // 按1个中文3个字节进行计算
            int contentLen = Math.min(lenInByte / 3, content.length() - 1);
            return truncateUtf8(content.substring(0, contentLen), lenInByte);
        } else {
            return content;
        }
    }

    /**
     * A blank URL copies nothing but still reports success. Only an exception while copying
     * reports failure.
     */
    public void copyShareLink() {
        try {
            if (StringUtils.isNotBlank(shareInfo.getUrl())) {
                ClipboardHelper cm = new ClipboardHelper(context);
                cm.copyText(shareInfo.getUrl());
                ToastUtils2.showToast(context, R.string.copied);
            }
            if (shareListener != null) {
                shareListener.onShareFinished(true);
            }
        } catch (Exception t) {
            if (shareListener != null) {
                shareListener.onShareFinished(false);
            }
            LogUtils2.e("ShareToSNSAction", "shareClipboard error ", t);
        }
    }

    /**
     * Opens the URL with ACTION_VIEW. startActivity throws ActivityNotFoundException when no app
     * can handle the URL; that is caught, logged and reported as failure. A blank URL reports
     * success without opening anything.
     */
    public void openInBrowser() {
        try {
            if (StringUtils.isNotBlank(shareInfo.getUrl())) {
                final Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_VIEW);
                shareIntent.setData(Uri.parse(shareInfo.getUrl()));
                context.startActivity(shareIntent);
            }
            if (shareListener != null) {
                shareListener.onShareFinished(true);
            }
        } catch (Exception t) {
            if (shareListener != null) {
                shareListener.onShareFinished(false);
            }
            LogUtils2.e("ShareToSNSAction", "shareBrowser error ", t);
        }
    }

    public static interface ActionCallback {
        void onActionMessage(ActionMessage msg);
    }

    /**
     * customId is the channel code "3" or "4" from sendWxMessage, and bl is false on that path.
     */
    public static interface BackDialogListener {
        void onBackDialogDo(boolean bl, String customId);
    }

    public static interface OnCompleteListener {
        void onComplete();
    }

    /**
     * bl is true when a share was handed off or finished, and false when it was unsupported or
     * failed.
     */
    public static interface ShareResultListener {
        void onShareFinished(boolean bl);
    }

    /**
     * Called when vendor authorization fails, with the share info and the vendor tag as the
     * channel.
     */
    public static interface ShareFallbackHandler {
        void handleShareFallback(ShareInfo info, String channel);
    }

}
