/*
 * Holds share data derived from the app context: the app's name and its icon as a 200 by 200
 * image, with that image's local file name and URL.
 */
package app.community.contrib;

import app.config.AppContext;

import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.dormevio.zhiyue.android.model.meta.app.AppShareText;

public class ShareText {

	public final ShareImage shareImage;

	public ShareText(AppContext context) {

		shareImage = new ShareImage(context);
	}

	public String getWeiboText(AppShareText shareText) {
		// A null share text yields an empty string instead of failing.
		return shareText == null ? "" : shareText.getWeibo();
	}

	public class ShareImage {

		public String imageId;
		public String title;
		public String imageUrl;
		public String localImagePath;

		public ShareImage(AppContext context) {

			title = context.getAppName();
			imageId = context.getAppIcon();
			ImageInfo imageInfo = new ImageInfo();
			imageInfo.setImageId(imageId);
			imageInfo.setWidth(200);
			imageInfo.setHeight(200);

			// The local path and the URL both come from the same 200 by 200 descriptor for the
			// icon id.
			localImagePath = context.getArticleTransform().getLocalImageFileName(imageInfo);
			imageUrl = context.getArticleTransform().getImageUrl(imageId, imageInfo);
		}
	}
}
