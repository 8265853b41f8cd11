/*
 * Describes a grab post share (kind 5) with no item id and no bitmap. The imageOnly flag fixed at
 * construction replaces ShareInfo's own test of images without a link.
 */
package com.dormevio.zhiyue.android.view.activity.community;

import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;

import app.util.StringUtils;

import java.util.List;

/**
 * Share of a grab (lucky draw) post (kind 5); imageOnly shares the pictures without the link.
 */
public class GrabShareInfo extends ShareInfo {
    private final boolean imageOnly;

    public GrabShareInfo(String title, String articleId, String summary, int imageIndex, String url,
                         List<ImageInfo> images, String extra, boolean imageOnly) {
        super("", title, articleId, "", summary, imageIndex, url, images, null, 5, "", null, extra);
        this.imageOnly = imageOnly;
    }

    @Override
    public boolean isImageOnly() {
        // Because the flag overrides the base check, a grab that has a link can still share only
        // its pictures.
        return imageOnly;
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
