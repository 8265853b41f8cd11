/*
 * Share data with a title but no body text. The constructor fills content and the trailing slots
 * with empty strings and adds the constant 98. getShareTitle prefers a custom title over the title
 * followed by " 来自" and the app name.
 */
package com.dormevio.zhiyue.android.view.activity.community;

import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;

import app.util.StringUtils;

import java.util.List;

public class GradeShareInfo extends ShareInfo {
    public GradeShareInfo(String title, String imageUrl, int entryId, String entry, List<ImageInfo> images,
                          String extra) {
        super("", title, "", "", imageUrl, entryId, entry, images, null, 98, "", "", extra, "");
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
