/*
 * Opens the share dialog for the app's own share content and routes share results back to the
 * share handling. Share metadata is read from the model at construction; if it is absent, a
 * background task fetches it and stores it when it arrives. share and shareResult use the stored
 * data when present. Otherwise they fetch it again and continue in the task callback, showing a
 * toast when the fetch yields nothing. The three request codes given to the constructor decide
 * which activity results belong to sharing.
 */
package app.image.upload;

import android.app.Activity;
import android.content.Intent;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.SocialShare;
import com.dormevio.zhiyue.android.view.activity.community.AppShareInfo;
import com.dormevio.zhiyue.android.view.activity.community.ShareAction;

import app.task.SocialShareTask;
import app.community.contrib.ShareText;
import app.ui.widget.DialogHelper;
import app.util.ToastUtils2;
import app.image.cache.ImageRequestManager;
import app.share.ShareItem;
import app.share.ShareTargetList;

import java.io.File;
import java.util.List;

/**
 * 分享
 */
public class ShareHelper {
    public ZhiyueApplication app;
    public ShareText shareText;
    public SocialShare socialShare;
    /**
     * All three codes are passed on to ShareAction.handleActivityResult.
     */
    public int requestCodeFirst;
    public int requestCodeSecond;
    public int requestCodeThird;

    public ShareHelper(Activity activity, int requestCodeFirst, int requestCodeSecond, int requestCodeThird) {
        this.activity = activity;
        this.requestCodeFirst = requestCodeFirst;
        this.requestCodeSecond = requestCodeSecond;
        this.requestCodeThird = requestCodeThird;
        this.app=((ZhiyueApplication) activity.getApplication());
        shareText=app.getShareText();
        socialShare = app.getZhiyueModel().getShareApp();
        // The fetch is asynchronous, so a share started before it finishes starts a second fetch
        // of its own.
        if (socialShare == null) {
            SocialShareTask modifyTask = new SocialShareTask(app.getZhiyueModel());
            modifyTask.setCallback(new SocialShareTask.ShareCallback() {
                @Override
                public void onShared(SocialShare socialShare) {
                    // A null result leaves the field as it was.
                    if (socialShare != null) {
                        ShareHelper.this.socialShare = socialShare;
                    }
                }
            });
            modifyTask.execute();
        }
    }

    public Activity activity;

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored, so callers can pass every activity result through here.
        if (requestCode == requestCodeFirst || requestCode == requestCodeSecond || requestCode == requestCodeThird) {
            shareResult(requestCode, resultCode, data);
        }
    }

    /**
     * 分享操作
     */
    public void share() {
        if (socialShare != null) {
            doShare();
        } else {
            SocialShareTask modifyTask = new SocialShareTask(app.getZhiyueModel());
            modifyTask.setCallback(new SocialShareTask.ShareCallback() {
                @Override
                public void onShared(SocialShare socialShare) {

                    if (socialShare != null) {
                        ShareHelper.this.socialShare = socialShare;
                        // Once the data has arrived, continues into doShare.
                        shareFrom(ShareHelper.this);
                    } else {
                        ToastUtils2.showCenteredText(activity, "");
                    }
                }
            });
            modifyTask.execute();
        }
    }

    public static void shareFrom(ShareHelper helper) {
        helper.doShare();
    }

    /**
     * Synchronized on the helper. Builds the share content from the title, description, image and
     * URL plus the app id.
     */
    public final synchronized void doShare() {
        AppShareInfo content = new AppShareInfo(socialShare.getTitle(), socialShare.getDesc(),  socialShare.getImage(),
                socialShare.getUrl(), "", "", app.getAppConfig().getAppId());

        ImageRequestManager imageManager = app.getImageRequestManager();

        // If the cached share image is not present locally, a load of its URL starts; the dialog
        // opens without waiting for it.
        File file = new File(shareText.shareImage.localImagePath);
        if (!file.exists()) {
            imageManager.load(shareText.shareImage.imageUrl);
        }
        ShareTargetList shareTargetList = new ShareTargetList(activity);
        List<ShareItem> shareItems = shareTargetList.getView();
        // Shows the targets listed by ShareTargetList together with the share's extra description.
        DialogHelper.showShareListWithSequence(app, activity,
                activity.getLayoutInflater(), shareItems, content, 5, null, null, 1,
                false, "", socialShare.getWeiboDesc());
    }

    /**
     * 分享回调
     */
    public final void shareResult(final int requestCode, final int resultCode, final Intent data) {


        if (socialShare != null) {
            AppShareInfo content = new AppShareInfo("", socialShare.getDesc(),  socialShare.getImage(), "", "", "", app.getAppConfig().getAppId());
            ShareAction.handleActivityResult(requestCode, resultCode, data, activity,
                    content, requestCodeFirst, requestCodeSecond, requestCodeThird);
        } else {
            SocialShareTask modifyTask = new SocialShareTask(app.getZhiyueModel());
            modifyTask.setCallback(new SocialShareTask.ShareCallback() {
                @Override
                public void onShared(SocialShare socialShare) {

                    if (socialShare != null) {
                        ShareHelper.this.socialShare = socialShare;
                        AppShareInfo content = new AppShareInfo("", ShareHelper.this.socialShare.getDesc(),  ShareHelper.this.socialShare.getImage(), "", "", "", app.getAppConfig().getAppId());
                        ShareAction.handleActivityResult(requestCode, resultCode, data, activity,
                                content, requestCodeFirst, requestCodeSecond, requestCodeThird);
                    } else {
                        ToastUtils2.showCenteredText(activity, "");
                    }
                }
            });
            modifyTask.execute();
        }
    }
}
