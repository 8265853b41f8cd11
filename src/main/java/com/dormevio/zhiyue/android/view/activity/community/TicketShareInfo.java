/*
 * Share data built with the constant 13 and the same title and content rules as its siblings. For
 * example, with no custom title, the title "Concert" and app name "City" give "Concert 来自City",
 * while a null title gives an empty string.
 */
package com.dormevio.zhiyue.android.view.activity.community;

import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;

import app.util.StringUtils;

import java.util.List;

public class TicketShareInfo extends ShareInfo {
    public TicketShareInfo(String title, String content, String imageUrl, int entryId, String entry,
                           List<ImageInfo> images, String extra) {
        super("", title, content, "", imageUrl, entryId, entry, images, null, 13, "", null, extra);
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
