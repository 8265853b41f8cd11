/*
 * Builds article share infos on the ShareInfo base with kind 1 and an empty tag. The share title
 * comes from the custom title, else the title, else an empty string.
 */
package com.dormevio.zhiyue.android.view.activity.community;

import android.graphics.Bitmap;

import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;

import app.util.StringUtils;

import java.util.List;

/**
 * Share of an article (kind 1).
 */
public class ArticleShareInfo extends ShareInfo {

    public ArticleShareInfo(String customTitle, String title, String articleId, String itemId, String summary,
                            int imageIndex, String url, List<ImageInfo> images, Bitmap bitmap, String extra) {
        super(customTitle, title, articleId, itemId, summary, imageIndex, url, images, bitmap, 1, "", null, extra);
    }

    /** An article share built from a web page's share request (no item id, no bitmap). */
    public ArticleShareInfo(String title, String articleId, String summary, int imageIndex, String url,
                            List<ImageInfo> images, String extra, String detail, String subtitle) {
        // The subtitle goes into the slot where the other constructor passes null, and detail is
        // an extra last argument.
        super("", title, articleId, "", summary, imageIndex, url, images, null, 1, "", subtitle, extra, detail);
    }

    @Override
    public String getShareTitle() {
        // Never null: e.g. with no custom title and a null title the result is an empty string.
        if (StringUtils.hasText(getCustomTitle())) {
            return getCustomTitle();
        }
        return getTitle() == null ? "" : getTitle();
    }
}
