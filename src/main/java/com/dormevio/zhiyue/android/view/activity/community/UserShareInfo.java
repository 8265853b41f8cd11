/*
 * Share data that passes content both as the body and in the twelfth base slot, with the constant
 * 99 and a trailing empty string. getShareTitle prefers a custom title, and getShareContent maps a
 * null summary to an empty string.
 */
package com.dormevio.zhiyue.android.view.activity.community;

import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;

import app.util.StringUtils;

import java.util.List;

public class UserShareInfo extends ShareInfo {
    public UserShareInfo(String title, String content, String imageUrl, int entryId, String entry, List<ImageInfo> images,
                         String extra) {
        super("", title, content, "", imageUrl, entryId, entry, images, null, 99, "", content, extra, "");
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
