/*
 * Share data that passes content to the base in two slots, plus isContent, renquShu and the
 * constant 11. getShareTitle returns a custom title when it has text, otherwise the title followed
 * by " 来自" and the app name.
 */
package com.dormevio.zhiyue.android.view.activity.community;

import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;

import app.util.StringUtils;

import java.util.List;

public class MasterRankShareInfo extends ShareInfo {

    public MasterRankShareInfo(String title, String content, String imageUrl, int entryId, String entry, List<ImageInfo> images, String extra, String isContent, String renquShu) {
        super("", title, content, "", imageUrl, entryId, entry, images, null, 11, isContent, content, extra, renquShu);
    }

    @Override
    public String getShareTitle() {
        if (StringUtils.hasText(getCustomTitle())) {
            return getCustomTitle();
        }
        return getTitle() == null ? "" : getTitle() + " 来自" + getAppName();
    }

}
