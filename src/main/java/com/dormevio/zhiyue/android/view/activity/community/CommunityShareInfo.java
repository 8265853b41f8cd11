/*
 * Describes a forum post share (kind 2) with no tag and no share text, so getShareText falls back
 * to the summary. The posted title is the custom title when it has text, else the plain title.
 */
package com.dormevio.zhiyue.android.view.activity.community;

import android.graphics.Bitmap;

import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;

import app.util.StringUtils;

import java.util.List;

/**
 * Share of a community (forum) post (kind 2).
 */
public class CommunityShareInfo extends ShareInfo {

    public CommunityShareInfo(String customTitle, String title, String articleId, String itemId, String summary,
                              int imageIndex, String url, List<ImageInfo> images, Bitmap bitmap, String extra) {
        super(customTitle, title, articleId, itemId, summary, imageIndex, url, images, bitmap, 2, "", null, extra);
    }

    @Override
    public String getShareTitle() {
        if (StringUtils.hasText(getCustomTitle())) {
            return getCustomTitle();
        }
        // A null title becomes an empty string, so callers of getShareTitle never get null.
        return getTitle() == null ? "" : getTitle();
    }
}
