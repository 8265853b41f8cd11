/*
 * Shows the share sheet for a share bridge call. doJsApi reads the type, weixin brief, URL, title,
 * brief and image path parameters. It builds an ArticleShareInfo for type "1" or a TextShareInfo
 * for type "0" and opens the share list dialog; any other type builds nothing and shows no dialog.
 * A listener on the model's share item list reports each successful share to the server through
 * SocialTasks. The built shareInfo is kept so onActivityResult can hand share results to
 * ShareAction.
 */
package app.jsapi;

import app.task.QueryTask;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;

import app.image.cache.ImageRequestManager;
import app.share.ShareItem;
import app.share.ShareItemList;
import app.share.ShareTarget;
import app.share.ShareTargetList;
import app.task.ImageUploadTask2;
import app.task.SocialTasks;
import app.ui.widget.DialogHelper;
import app.util.StringUtils;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.transform.ArticleContentTransform;
import com.dormevio.zhiyue.android.view.activity.community.ArticleShareInfo;
import com.dormevio.zhiyue.android.view.activity.community.ShareAction;
import com.dormevio.zhiyue.android.view.activity.community.ShareInfo;
import com.dormevio.zhiyue.android.view.activity.community.TextShareInfo;

import java.util.List;

public class ShareJsApi extends JsApi {
	public static int apiCode = 6;
	public Activity activity;
	public ShareInfo shareInfo;
	public ZhiyueModel zhiyueModel;
	public ArticleContentTransform contentTransform;
	public LayoutInflater inflater;
	public ShareTargetList shareTargetList;
	
	public ShareItemList shareItemList;
	public int shareSource;
	public int shareFlag;
	public int shareMode;
	public ShareJsApi(Activity activity, ImageRequestManager imageRequestManager, ZhiyueModel zhiyueModel,
			ArticleContentTransform contentTransform, LayoutInflater inflater, int shareMode, int shareSource,
			int shareFlag) {
		super("share", apiCode);
		this.shareInfo = null;
		this.activity = activity;
		this.zhiyueModel = zhiyueModel;
		this.contentTransform = contentTransform;
		this.inflater = inflater;
		this.shareMode = shareMode;
		this.shareSource = shareSource;
		this.shareFlag = shareFlag;
	}

	@Override
	public void doJsApi() {
		String url = getUrlParam();
		String title = getTitleParam();
		String briefContent = getBriefContentParam();
		// For example, title "Fair" and brief "Sat" give "Fair【Sat】".
		String briefTitle = title + "【" + briefContent + "】";
		String weixinBriefContent = getWeixinBriefContentParam();
		String imagePath = getImagePathParam();
		String type = getTypeParam();
		String imageUrl;
		// Relative image paths are resolved to a full URL
		if (!imagePath.contains("http://") && !imagePath.contains("https://")) {
			imageUrl = contentTransform.getImageUrl(imagePath, null);
		} else {
			imageUrl = imagePath;
		};
		List<ImageInfo> imgs = null;
        // Image infos are built from the raw path, not the resolved URL, and with an empty path
        // imgs stays null.
        if (StringUtils.hasText(imagePath)) {
            imgs = ShareInfo.toImageInfos(imagePath);
        }
        // Cleared before building so that share info from an earlier call never survives a call
        // with an unknown type.
        this.shareInfo = null;
		if (StringUtils.nullSafeEquals("1", type)) {
			this.shareInfo = new ArticleShareInfo(url, weixinBriefContent, briefTitle, 0, briefContent, imgs,
					((ZhiyueApplication) activity.getApplication()).getAppConfig().getAppName(), title, briefTitle);
		} else if (StringUtils.nullSafeEquals("0", type)) {
			this.shareInfo = new TextShareInfo(url, weixinBriefContent, briefTitle, 0, briefContent, imgs,
					((ZhiyueApplication) activity.getApplication()).getAppConfig().getAppName(), title,briefTitle );
		}

		shareItemList = zhiyueModel.getShareSNSManager();
		if (shareItemList != null) {
			// The success handler reports the share with the target's platform, title and content
			// plus the original image path. It marks type "1" shares with 1 and all others with 0.
			shareItemList.setListener(new ShareItemList.Listener() {
				@Override
				public void onSuccess(ShareTarget target) {
					// The empty callback handlers mean the outcome of the report is ignored.
					new SocialTasks(zhiyueModel).shareArticleWithSource(target.getPlatform(), "", target.getTitle(), target.getContent(),
							imagePath, StringUtils.nullSafeEquals("1", type) ? 1 : 0,
							new QueryTask.QueryCallback<ActionMessage>() {
								@Override
								public void onBegin() {
								}

								@Override
								public void handle(Exception error, ActionMessage result, int step) {
								}
							}, "web");
				}

				@Override
				public void onCancel(ShareTarget target) {
				}

				@Override
				public void onFailure(ShareTarget target) {
				}
			});
		}
		
		if (null != shareInfo) {
			shareInfo.setImageUrl(imageUrl);

			// The target list is created once per instance and reused on later calls.
			if (null == shareTargetList) {
				shareTargetList = new ShareTargetList(activity);
			}
			List<ShareItem> shareItems = shareTargetList != null ? shareTargetList.getUxShareTargets() : null;
			DialogHelper.showShareListWithSequence(ZhiyueApplication.getInstance(), activity, inflater, shareItems,
					shareInfo, 0, null, null, shareMode, false, null, null);
		} 
		
	}
	public String getWeixinBriefContentParam() {
		return getApiParam2(1);
	}

	public String getImagePathParam() {
		return getApiParam2(5);
	}
	
	public String getTitleParam() {
		return getApiParam2(3);
	}
	
	public String getUrlParam(){
		return getApiParam2(2);
	}
	
	public String getTypeParam(){
		return getApiParam2(0);
	}
	
	public String getBriefContentParam(){
		return getApiParam2(4);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Nothing is forwarded until doJsApi has built share info, for example when the last call
		// had an unknown type.
		if (null != shareInfo) {
			ShareAction.handleActivityResult(requestCode, resultCode, data, activity, shareInfo, shareMode, shareSource,
					shareFlag);
		}
	}
}
