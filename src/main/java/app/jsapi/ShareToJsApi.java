/*
 * Handles the shareTo script call by building share content from seven positional parameters and
 * handing it to a share action for the target named in parameter 0, then reporting the outcome
 * back to the page. doJsApi keeps the built share info in a field. onActivityResult later passes
 * that field, with the source id, position and channel given at construction, to the static result
 * handler. A result is therefore forwarded only after a build has succeeded.
 */
package app.jsapi;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.webkit.WebView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.transform.ArticleContentTransform;
import com.dormevio.zhiyue.android.view.activity.community.ArticleShareInfo;
import com.dormevio.zhiyue.android.view.activity.community.ShareAction;
import com.dormevio.zhiyue.android.view.activity.community.ShareInfo;
import com.dormevio.zhiyue.android.view.activity.community.TextShareInfo;

import app.util.AppLogger;
import app.util.StringUtils;
import app.image.cache.ImageRequestManager;
import app.share.ShareToSNSAction;

import java.util.List;

public class ShareToJsApi extends JsApi {

	public static int typeCode = 6;

	public Activity activity;
	public WebView webView;

	public ShareInfo shareInfo = null;
	public int sourceId;
	public int position;
	public int channel;

	public ArticleContentTransform contentTransform;

	public ShareToJsApi(Activity activity, WebView webView, ImageRequestManager requestManager, ZhiyueModel model,
			ArticleContentTransform transform, LayoutInflater inflater,
			int sourceId, int position, int channel) {
		super("shareTo", typeCode);
		this.activity = activity;
		this.webView = webView;
		this.contentTransform = transform;
		this.sourceId = sourceId;
		this.position = position;
		this.channel = channel;
	}

	@Override
	public void doJsApi() {

		String tilte = getTitle();
		String description = getDescription();
		String url = getUrl();
		// Appends the url between fullwidth lenticular brackets after the description; for
		// example, description "Nice place" and url "u" give "Nice place【u】".
		String description2 = description + "\u3010" + url + "\u3011";

		String entityId = getEntityId();
		String imageId = getImageId();
		String shareType = getType();

		// An image id containing an http or https prefix is used directly as the image url; any
		// other id is resolved through the content transform.
		boolean isFullUrl = imageId.contains("http://") || imageId.contains("https://");

		String imageUrl = isFullUrl?imageId:contentTransform.getImageUrl(imageId, null);

		AppLogger.logWarn("ShareToJsApi", "target : " + getTarget());
		AppLogger.logWarn("ShareToJsApi", "tilte : " + tilte);
		AppLogger.logWarn("ShareToJsApi", "description : " + description);
		AppLogger.logWarn("ShareToJsApi", "entityId : " + entityId);
		AppLogger.logWarn("ShareToJsApi", "type : " + shareType);
		AppLogger.logWarn("ShareToJsApi", "url : " + url);
		AppLogger.logWarn("ShareToJsApi", "imageId : " + imageId);
		AppLogger.logWarn("ShareToJsApi", "imageUrl : " + imageUrl);


		List<ImageInfo> imageInfos = null;
		// Image infos stay null when the image id is blank.
		if (StringUtils.hasText(imageId)) {
			imageInfos = ShareInfo.toImageInfos(imageId);
		}

		// Cleared first so that onActivityResult cannot reuse an earlier call's share info when
		// this call builds none.
		shareInfo = null;

		// Type "1" builds article share content and "0" builds plain text content; any other type
		// builds nothing, so no share starts and nothing is sent back to the page.
		if (StringUtils.nullSafeEquals("1", shareType)) {
			shareInfo = new ArticleShareInfo(tilte, entityId, description2, 0, url, imageInfos,
					((ZhiyueApplication) activity.getApplication()).getAppConfig().getAppName(),description,description2);
		} else if (StringUtils.nullSafeEquals("0", shareType)) {
			shareInfo = new TextShareInfo(tilte, entityId, description2, 0, url, imageInfos,
					((ZhiyueApplication) activity.getApplication()).getAppConfig().getAppName(),description,description2);
		}

		if (shareInfo != null) {
			shareInfo.setImageUrl(imageUrl);

			ShareToSNSAction shareAction = new ShareToSNSAction(activity, ZhiyueApplication.getInstance(),
					shareInfo,
					0, null, null, sourceId,null);

			// Registered before sharing so the page receives "true" or "false" through its
			// callback once the share action reports a result.
			shareAction.setResultListener(new ShareToSNSAction.ShareResultListener() {
				@Override
				public void onResult(boolean isSuccess) {
					callBackToJs(webView,isSuccess?"true":"false");
				}
			});

			switch (getTarget()) {
				case "wx":

					shareAction.shareToWechat(false);

					break;
				case "wxpyq":

					shareAction.shareToWechat(true);

					break;
				case "qq":

					shareAction.shareToQq();

					break;
				case "qzone":

					shareAction.shareToQzone();

					break;
				case "sinawb":

					shareAction.shareToWeibo();

					break;
				case "copy":

					shareAction.copyShareLink();

					break;
				case "browser":

					shareAction.shareInBrowser();

					break;
				// An unknown target reports "false" to the page immediately, without attempting a
				// share.
				default:
					callBackToJs(webView,"false");
					break;
			}


		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Does nothing when the last doJsApi built no share info.
		if (shareInfo != null) {
			ShareAction.handleActivityResult(requestCode, resultCode, data, activity, shareInfo, sourceId, position, channel);
		}
	}

	public String getEntityId() {
		return getApiParam2(2);
	}

	public String getImageId() {
		return getApiParam2(6);
	}

	public String getTarget() {
		return getApiParam2(0);
	}

	public String getDescription() {
		return getApiParam2(4);
	}

	public String getTitle() {
		return getApiParam2(3);
	}

	public String getType() {
		return getApiParam2(1);
	}

	public String getUrl() {
		return getApiParam2(5);
	}
}
