/*
 * Share data built with empty id and link strings, no bitmap and the constant 9. The title falls
 * back from a custom title to the title plus " 来自" and the app name, and a null summary becomes an
 * empty string.
 */
package com.dormevio.zhiyue.android.view.activity.community;

import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;

import app.util.StringUtils;

import java.util.List;

public class SubjectShareInfo extends ShareInfo {

	public SubjectShareInfo(String title, String content, String imageUrl, int entryId, String entry, List<ImageInfo> images, String extra) {
		super("", title, content, "", imageUrl, entryId, entry, images, null, 9, "", null, extra);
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
