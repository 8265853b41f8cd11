/*
 * Shows a four-column grid of WeChat and QQ share targets built from the signed-in user's vendors.
 * On a tap it loads the image at imageUrl with Glide, writes it to a JPEG file and hands that file
 * to the chosen client. showShareDialog takes its entries from getShareItems, and ShareItemAdapter
 * maps each entry's type to shareToWeChat or shareToQq. Those methods start ShareArticleTask, run
 * their precondition checks, then save the bitmap through saveBitmapToCache or
 * saveBitmapToExternal. Every save uses the file name shareImage.jpg, so a later share overwrites
 * the earlier file in the same directory.
 */
package app.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;

import androidx.core.content.FileProvider;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.model.meta.user.Vender;
import com.guanquan.R;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import app.grab.ui.QqShareHelper;
import app.util.DensityUtils;
import app.util.StringUtils;
import app.util.SystemUtils;
import app.util.ToastUtils2;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpException;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Builds the share grid for one image URL and sends that image to WeChat or QQ. Results reach
 * callback, when set, as (success, message); a successful WeChat request never reports.
 */
public class ShareDialog {
    /**
     * Cache of grid entries filled by getShareItems; once it is non-empty it is returned as is, so
     * vendor changes after that are not picked up by this instance.
     */
    public List<ShareItem> items = new ArrayList<ShareItem>();
    public Context context;
    public ZhiyueModel model;
    /**
     * QQ helper taken from the application; when it is null, shareToQq reports QQ sharing as
     * unsupported and stops before any image is loaded.
     */
    public final QqShareHelper provider;
    /**
     * Created once in the constructor with the app's WeChat id and signature checking on;
     * shareToWeChat and supportsTimeline both read it.
     */
    public IWXAPI wxApi;
    public final String appId;
    public ZhiyueApplication app;
    /**
     * Optional QQ listener; each QQ outcome is forwarded to it first, before callback is told.
     */
    public ShareUiListener uiListener;
    public ShareCallback callback;

    /**
     * Image source for both share paths; a null or empty value stops either share with the
     * image-load failure message before Glide is called.
     */
    public String imageUrl;

    public interface ShareCallback{
        void onResult(boolean result, String msg);
    }

    public void setCallback(ShareCallback callback) {
        this.callback = callback;
    }

    /**
     * Reads the model, application, WeChat app id and QQ helper from the application singleton,
     * which must already be set up; context is later cast to Activity for QQ sharing and window
     * sizing, so it must be an Activity.
     */
    public ShareDialog(Context context, String imageUrl) {
        this.context = context;
        this.model = ZhiyueApplication.getInstance().getZhiyueModel();
        app = ZhiyueApplication.getInstance();
        appId = app.getWxAppId();

        wxApi = WXAPIFactory.createWXAPI(this.context, appId, true);
        provider = app.getQqShareHelper();

        this.imageUrl = imageUrl;
    }

    public void shareToQq(boolean isZone) {
        // The task starts before any check, so it runs even when the share then stops on a missing
        // helper, client or image.
        new ShareArticleTask(Vender.QQ_TAG).execute();
        if(provider==null){
            ToastUtils2.showCenteredText(context, "暂不支持QQ分享");
            if(callback!=null){
                callback.onResult(false, "暂不支持QQ分享");
            }
            return;
        }
        boolean isQQInstalled = isQqInstalled(context);
        if(!isQQInstalled){
            ToastUtils2.showCenteredText(context, "您还未安装QQ，请先安装后重试");
            if(callback!=null){
                callback.onResult(false, "您还未安装QQ");
            }
            return;
        }
        if(TextUtils.isEmpty(imageUrl)){
            ToastUtils2.showCenteredText(context, "分享图片资源获取失败");
            if(callback!=null){
                callback.onResult(false, "分享图片资源获取失败");
            }
            return;
        }
        // Glide loads asynchronously, so this method returns at once and the outcome arrives later
        // through the target's callbacks.
        Glide.with(context).asBitmap()
                .load(imageUrl)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap imgToShare, Transition<? super Bitmap> transition) {
                        try {
                            // The QQ path always passes a plain file path under the app root
                            // directory, never a content URI.
                            String imgUri = saveBitmapToCache("shareImage.jpg", imgToShare);
                            // When the save returns an empty path, nothing is sent and callback is
                            // not called.
                            if(!TextUtils.isEmpty(imgUri)){
                                Bundle params = new Bundle();
                                params.putString("imageLocalUrl", imgUri);
                                params.putString("appName", context.getString(org.pytorch.R.string.app_name));
                                params.putInt("req_type", 5);
                                // Type 3 in shareByType sets isZone, which adds cflag 1; type 2
                                // leaves it out.
                                if(isZone){
                                    params.putInt("cflag", 1);
                                }
                                // The cast needs an Activity; any other Context throws
                                // ClassCastException here, which the catch below reports as a
                                // failure.
                                provider.shareToQq((Activity) context, params, new IUiListener() {
                                    @Override
                                    public void onCancel() {
                                        if(uiListener!=null){
                                            uiListener.onCancel();
                                        }
                                        if(callback!=null){
                                            callback.onResult(false, "分享失败");
                                        }
                                    }

                                    @Override
                                    public void onComplete(Object object) {
                                        if(uiListener!=null){
                                            uiListener.onComplete(object);
                                        }
                                        ToastUtils2.showCenteredText(context, context.getString(R.string.text_share_succeed));
                                        if(callback!=null){
                                            callback.onResult(true, "");
                                        }
                                    }

                                    @Override
                                    public void onError(UiError uiError) {
                                        if(uiListener!=null){
                                            uiListener.onError(uiError);
                                        }
                                        String msg = "";
                                        // Uses the SDK's error message when it has text; a null
                                        // error or a blank message falls back to the generic
                                        // failure text.
                                        if(uiError!=null && StringUtils.hasText(uiError.errorMessage)){
                                            msg = uiError.errorMessage;
                                        }else {
                                            msg = "分享失败";
                                        }
                                        if(callback!=null){
                                            callback.onResult(false, msg);
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                            // Errors while saving or sharing are printed and reported to
                            // callback as a failure.
                            e.printStackTrace();
                            if(callback!=null){
                                callback.onResult(false, "分享失败");
                            }
                        }
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        ToastUtils2.showCenteredText(context, "分享图片资源获取失败");
                        if(callback!=null){
                            callback.onResult(false, "分享图片资源获取失败");
                        }
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }
                });
    }

    /**
     * Runs the same three checks as shareToQq, in the same order (API object, installed client,
     * image URL), before loading the image; isFriendZone picks the timeline scene instead of a
     * one-to-one chat.
     */
    public void shareToWeChat(final boolean isFriendZone) {
        new ShareArticleTask(Vender.WEIXIN_TAG).execute();
        if(wxApi==null){
            ToastUtils2.showCenteredText(context, "初始化微信接口失败");
            if(callback!=null){
                callback.onResult(false,"初始化微信接口失败");
            }
            return;
        }
        boolean wxInstalled = wxApi.isWXAppInstalled();
        if(!wxInstalled){
            ToastUtils2.showResource(context, R.string.login_weixin_not_install);
            if(callback!=null){
                callback.onResult(false, "您还未安装微信客户端，请先安装后重试");
            }
            return;
        }
        if(TextUtils.isEmpty(imageUrl)){
            ToastUtils2.showCenteredText(context, "分享图片资源获取失败");
            if(callback!=null){
                callback.onResult(false, "分享图片资源获取失败");
            }
            return;
        }
        Glide.with(context).asBitmap()
                .load(imageUrl)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap imgToShare, Transition<? super Bitmap> transition) {
                        try {
                            String imgUri = "";
                            // Example: a WeChat API level at or above the threshold on Android 7.0
                            // (API 24) or later gives an external file shared by content URI; any
                            // other combination gives a plain path in the app root directory.
                            if(supportsTimeline(context)){
                                if(supportsNougat()){
                                    imgUri = saveBitmapToExternal("shareImage.jpg", imgToShare);
                                }else {
                                    imgUri = saveBitmapToCache("shareImage.jpg", imgToShare);
                                }
                            }else {
                                imgUri = saveBitmapToCache("shareImage.jpg", imgToShare);
                            }
                            WXImageObject imgObj = new WXImageObject();
                            // imagePath gets either a content URI string or a file path;
                            // getFileUri returns null for a missing file, which leaves the path
                            // null.
                            imgObj.setImagePath(imgUri);

                            WXMediaMessage msg = new WXMediaMessage();
                            msg.mediaObject = imgObj;
                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            // The transaction is "img" followed by the current millisecond count,
                            // and the same string keys the ShareTarget below.
                            String reqCode = "img" + String.valueOf(System.currentTimeMillis());
                            req.transaction = reqCode;
                            req.message = msg;
                            req.scene = isFriendZone ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

                            // The target is stored on the model's share manager before sendReq,
                            // with the transaction string in its first two slots and "wx" in the
                            // third.
                            ShareTarget shareTarget = new ShareTarget(reqCode, reqCode, "wx", "", "", "", "");
                            app.getZhiyueModel().getShareSNSManager()
                                    .setShareTarget(shareTarget);

                            boolean reqSuccess = wxApi.sendReq(req);
                            // Only a rejected request reports here, with an empty message; an
                            // accepted one produces no callback from this class.
                            if (!reqSuccess) {
                                ToastUtils2.showLong(context, context.getString(R.string.text_notice_share_wx));
                                if(callback!=null){
                                    callback.onResult(false, "");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if(callback!=null){
                                callback.onResult(false, "分享失败");
                            }
                        }
                    }

                    // A failed load reports through toast and callback.
                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        ToastUtils2.showCenteredText(context, "分享图片资源获取失败");
                        if(callback!=null){
                            callback.onResult(false, "分享图片资源获取失败");
                        }
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }
                });
    }

    /**
     * Static so it can be called without a dialog; it asks SystemUtils whether the QQ package is
     * enabled through the given context's PackageManager.
     */
    public static boolean isQqInstalled(Context ctx) {
        PackageManager pm = ctx.getPackageManager();
        return SystemUtils.isPackageEnabled("com.tencent.mobileqq", pm);
    }

    /**
     * True on Android 7.0 (API 24) and later; on those versions WeChat gets a content URI instead
     * of a raw file path.
     */
    public boolean supportsNougat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /**
     * Compares the API level the installed WeChat reports against a fixed threshold; the context
     * parameter is not read.
     */
    public boolean supportsTimeline(Context context) {
        return wxApi.getWXAppSupportAPI() >= 654314752;
    }

    /**
     * Builds a FileProvider URI whose authority is the pkgName string resource plus
     * ".cuttFileProvider" and grants the WeChat package read access to it; returns null when the
     * file is null or does not exist.
     */
    public String getFileUri(Context context, File file){
        if(file!=null && file.exists()){
            Uri uri = FileProvider.getUriForFile(
                    context, app.getResources()
                            .getString(R.string.pkgName) + ".cuttFileProvider", file);
            context.grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return uri.toString();
        }
        return null;
    }

    /**
     * Calls model.shareArticle off the main thread with the vendor tag given as articleId; HTTP
     * and parse failures become an ActionMessage with code -1 and localized text, and other
     * exceptions are not caught.
     */
    public class ShareArticleTask extends AsyncTask<Void, Void, ActionMessage> {
        public final String articleId;

        public ShareArticleTask(String articleId) {
            this.articleId = articleId;
        }

        @Override
        public ActionMessage doInBackground(Void... params) {
            ActionMessage am;
            try {
                am = model.shareArticle(articleId);
            } catch (HttpException e) {
                e.printStackTrace();
                am = new ActionMessage(-1, context.getText(R.string.error_network_connection_fail).toString());
            } catch (DataParserException e) {
                e.printStackTrace();
                am = new ActionMessage(-1, context.getText(R.string.error_server_return_data_fail).toString());
            }

            return am;
        }

        @Override
        public void onPostExecute(ActionMessage am) {
            super.onPostExecute(am);

            if (am != null) {
                am.getCode();
            }
        }
    }
    /**
     * 保存分享内容为文件用于分发
     */
    public String saveBitmapToCache(String filename, Bitmap bitmap) throws Exception {
        String rootDir = ZhiyueApplication.getInstance().getDeviceInfo().getStorageManager()
                .getAppRootDir().getAbsolutePath() + "/" + "cutt";
        File rootFile = new File(rootDir);
        if(!rootFile.exists()){
            rootFile.mkdirs();
        }
        String shareData = rootDir + "/" + filename;
        // Opening the stream truncates an existing file, so each share replaces the previous
        // shareImage.jpg.
        FileOutputStream output = new FileOutputStream(shareData);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
        output.flush();
        output.close();
        return shareData;
    }

    /**
     * Writes the same JPEG under the external files directory in shareData, but returns a content
     * URI from getFileUri rather than the path; shareToWeChat uses it only on newer Android with a
     * recent WeChat.
     */
    public String saveBitmapToExternal(String filename, Bitmap bitmap) throws Exception {
        String rootDir = context.getExternalFilesDir(null) + "/" + "shareData";
        File rootFile = new File(rootDir);
        if(!rootFile.exists()){
            rootFile.mkdirs();
        }
        String shareData = rootDir + "/" + filename;
        FileOutputStream output = new FileOutputStream(shareData);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
        output.flush();
        output.close();
        File file = new File(shareData);
        return getFileUri(context, file);
    }
    /**
     * Builds entries from the user's vendors only while the cache is empty; an empty result is not
     * kept, so the next call tries again.
     */
    public List<ShareItem> getShareItems() {

        if (items != null && items.size() > 0) {
            return items;
        }

        User u = this.model.getUser();
        if (u != null && u.getVendors() != null) {

            ArrayList<Vender> vendors = u.getVendors();
            if (vendors != null && vendors.size() > 0) {
                int len = vendors.size();
                for (int i = 0; i < len; i++) {
                    Vender v = vendors.get(i);

                    // WeChat vendors add types 0 and 1 and QQ vendors add types 2 and 3; other
                    // vendors are skipped. Example: vendors [WeChat, QQ] give four entries with
                    // types 0 to 3, one full grid row, and a repeated vendor adds its pair again.
                    if (Vender.WEIXIN_TAG.equals(v.getId())) {

                        // The sizes 40, 40, 8 make a 40 dp square icon with 8 dp below it, through
                        // ShareItem.inflateView.
                        ShareItem item = new ShareItem(context, R.drawable.ico_share_article_wx, context.getString(R.string.text_share_to_wx_friend), 40, 40, 8, 0);
                        ShareItem item2 = new ShareItem(context, R.drawable.ico_share_article_wxpy, context.getString(R.string.article_share_to_pengyou), 40, 40, 8, 1);
                        items.add(item);
                        items.add(item2);
                    } else if (Vender.QQ_TAG.equals(v.getId())) {

                        ShareItem item = new ShareItem(context, R.drawable.ico_share_article_qq, context.getString(R.string.article_share_to_qq), 40, 40, 8, 2);
                        ShareItem item2 = new ShareItem(context, R.drawable.ico_share_article_qz, context.getString(R.string.article_share_to_qzone_text), 40, 40, 8, 3);
                        items.add(item);
                        items.add(item2);
                    }
                }
            }
        }

        return items;
    }

    /**
     * Builds and shows the share dialog, which tapping a grid entry, the cancel button, the
     * preview area or the space outside it closes.
     */
    public void showShareDialog(){
        // 16 dp converted to pixels, used as the grid's vertical spacing.
        int interval = DensityUtils.dp2px(context, 16);
        LayoutInflater lInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final Dialog dialog = new Dialog(context, R.style.normal_dialog);
        View contentView = lInflater.inflate(R.layout.dialog_cutt_share_sns, null);

        GridView grid = (GridView) contentView.findViewById(R.id.share_grid);
        grid.setNumColumns(4);
        grid.setVerticalSpacing(interval);
        // The adapter's listener closes the dialog after each entry tap, while the share itself
        // goes on in the background.
        ShareItemAdapter adapter = new ShareItemAdapter(getShareItems(), new ShareToSNSAction.ShareCompleteListener() {
            @Override
            public void onComplete() {
                dialog.dismiss();
            }
        });
        grid.setAdapter(adapter);
        Button btnCancel = (Button) contentView.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        View preview = contentView.findViewById(R.id.lay_preview);
        preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Window window = dialog.getWindow();
        // Sizes the window to the full screen width and the screen height minus the status bar,
        // set after show(); the status bar lookup needs the Activity cast.
        window.setLayout(DensityUtils.screenWidth, DensityUtils.screenHeight - ImmersionBar.getStatusBarHeight((Activity) context));
    }

    /**
     * Grid adapter over prebuilt ShareItem views that turns a tap into the matching share call.
     */
    public class ShareItemAdapter extends BaseAdapter {
        public ShareToSNSAction.ShareCompleteListener listener;
        public List<ShareItem> items;
        /**
         * Fixed from the list size at construction, so entries added to the list later are not
         * counted.
         */
        public int count = 0;
        /**
         * When positive, it overrides count in getCount; it starts at 0, so by default count is
         * used.
         */
        public int maxCount = 0;

        public ShareItemAdapter(List<ShareItem> items, ShareToSNSAction.ShareCompleteListener listener) {
            this.items = items;
            this.listener = listener;
            this.count = items.size();
        }

        // 0/1: WeChat friend/moments, 2/3: QQ/QZone
        public void shareByType(int type){
            // A type outside 0 to 3 falls through every case and starts no share.
            switch (type){
                case 0:
                    shareToWeChat(false);
                    break;
                case 1:
                    shareToWeChat(true);
                    break;
                case 2:
                    shareToQq(false);
                    break;
                case 3:
                    shareToQq(true);
                    break;
            }
        }

        @Override
        public int getCount() {
            if (maxCount > 0) {
                return maxCount;
            }

            return count;
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Returns the entry's own prebuilt view and ignores convertView, so each entry keeps
            // one view; the click listener is replaced on every call.
            final ShareItem item = items.get(position);
            View v = item.getView();
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    ToastUtils2.showCenteredText(context, "正在把钱塞进红包....");
                    // The share starts first, then listener closes the dialog right away; the
                    // result comes back later through callback.
                    shareByType(item.getType());
                    if (listener != null) {
                        listener.onComplete();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            return v;
        }

    }
}
