/*
 * Describes a plain text share (kind 3). The given id becomes the article id, the subtitle becomes
 * the share text that getShareText prefers over the summary, and detail goes through ShareInfo's
 * longer constructor.
 */
package com.dormevio.zhiyue.android.view.activity.community;

import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;

import app.util.StringUtils;

import java.util.List;

/**
 * Share of a plain text with a link (kind 3).
 */
public class TextShareInfo extends ShareInfo {

    public TextShareInfo(String title, String id, String summary, int imageIndex, String url,
                         List<ImageInfo> images, String extra, String detail, String subtitle) {
        super("", title, id, "", summary, imageIndex, url, images, null, 3, "", subtitle, extra, detail);
    }

    @Override
    public String getShareTitle() {
        if (StringUtils.hasText(getCustomTitle())) {
            return getCustomTitle();
        }
        // A null title becomes an empty string, so the posted title is never null.
        return getTitle() == null ? "" : getTitle();
    }
}
