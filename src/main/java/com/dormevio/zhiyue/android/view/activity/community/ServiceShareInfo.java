/*
 * Share data that forwards its own id, author, thumbnail list and bitmap to the base, adding the
 * constant 7 and shareImageCode as the last argument. getShareTitle returns a custom title when
 * set, otherwise "" for a null title, and getShareContent never returns null.
 */
package com.dormevio.zhiyue.android.view.activity.community;

import android.graphics.Bitmap;

import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;

import app.util.StringUtils;

import java.util.List;

public class ServiceShareInfo extends ShareInfo {

	public ServiceShareInfo(String id, String author, String title,
			String content, String thumbnail, int clientId, String clientUrl,
			List<ImageInfo> thumbnails, Bitmap image, String shareImageCode) {
		super(id, author, title, content, thumbnail, clientId, clientUrl,
				thumbnails, image, 7, "", null, shareImageCode);
	}

	@Override
	public String getShareTitle() {
		if (StringUtils.hasText(getCustomTitle())) {
			return getCustomTitle();
		}
		return getTitle() == null ? "" : getTitle() + " 来自" + getAppName();
	}

	@Override
	public String getShareContent() {
		return getSummary() != null ? getSummary() : "";
	}
}
