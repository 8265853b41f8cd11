/*
 * Share data that hands content to the base twice, along with isFollow, renquShu and the constant
 * 10. Only the title is overridden: a custom title with text wins, so share content comes from the
 * base class.
 */
package com.dormevio.zhiyue.android.view.activity.community;

import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;

import app.util.StringUtils;

import java.util.List;

public class MasterHomeShareInfo extends ShareInfo {

    public MasterHomeShareInfo(String title, String content, String imageUrl, int entryId, String entry, List<ImageInfo> images, String extra, String isFollow, String renquShu) {
        super("", title, content, "", imageUrl, entryId, entry, images, null, 10, isFollow, content, extra, renquShu);
    }

    @Override
    public String getShareTitle() {
        if (StringUtils.hasText(getCustomTitle())) {
            return getCustomTitle();
        }
        return getTitle() == null ? "" : getTitle() + " 来自" + getAppName();
    }

}
