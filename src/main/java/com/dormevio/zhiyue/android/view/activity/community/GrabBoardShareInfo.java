/*
 * Share data for one content kind. The constructor hands its arguments to the base with empty id
 * and link strings, no bitmap and the constant 8, and both getters turn missing values into empty
 * strings.
 */
package com.dormevio.zhiyue.android.view.activity.community;

import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;

import app.util.StringUtils;

import java.util.List;

public class GrabBoardShareInfo extends ShareInfo {
    public GrabBoardShareInfo(String title, String content, String imageUrl, int entryId, String entry,
                              List<ImageInfo> images, String extra) {
        super("", title, content, "", imageUrl, entryId, entry, images, null, 8, "", null, extra);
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
