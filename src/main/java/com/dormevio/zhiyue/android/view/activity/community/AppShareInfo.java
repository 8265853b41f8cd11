package com.dormevio.zhiyue.android.view.activity.community;

import app.util.StringUtils;

/**
 * Share of the app itself (kind -1): its title, description, image ids and download link.
 */
public class AppShareInfo extends ShareInfo {

    public AppShareInfo(String title, String summary, String imageIds, String url, String tag,
                        String shareText, String extra) {
        super("", title, "", "", summary, 0, url, toImageInfos(imageIds), null, TYPE_APP, tag, shareText, extra);
    }

    @Override
    public String getShareTitle() {
        if (StringUtils.hasText(getCustomTitle())) {
            return getCustomTitle();
        }
        return getTitle() == null ? "" : getTitle();
    }
}
