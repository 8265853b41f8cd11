/*
 * Adds a ShareArticleData payload, which carries the reward, to the VoActionResult fields; data is
 * null until set.
 */
package com.dormevio.zhiyue.android.model.meta.article;

import com.dormevio.zhiyue.android.api.model.meta.VoActionResult;

public class ShareArticleMeta extends VoActionResult {

    public ShareArticleData data;

    public ShareArticleData getData() {
        return data;
    }

    public void setData(ShareArticleData data) {
        this.data = data;
    }
}
