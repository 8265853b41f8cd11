package com.dormevio.zhiyue.android.view.commen;

import com.dormevio.zhiyue.android.api.model.meta.FeedInfoBvo;
import com.dormevio.zhiyue.android.api.model.meta.VoArticleDetail;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;

/**
 * Told when a feed row's article is opened: the article, the clip the row belongs to and the
 * row's feed info, for statistics and navigation of the list that shows it.
 */
public abstract class ArticleHandler {
    public abstract void articleHandle(VoArticleDetail article, ClipMeta clip, FeedInfoBvo feedInfo);
}
