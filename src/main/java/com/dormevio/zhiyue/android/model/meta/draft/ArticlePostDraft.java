/*
 * A contribution being sent on as a clip article. It holds the contribution id, the target clip,
 * title, note, tag and images. With only the default constructor, post_time and postText stay at
 * their defaults until set. type() files it under DraftType.article_post.
 */
package com.dormevio.zhiyue.android.model.meta.draft;

import java.util.List;

/**
 * A confirmed contribution that is sent on as an article of a clip.
 */
public class ArticlePostDraft extends Draft {
    public List<ImageDraftImpl> images;
    public String contribId;
    public String clipId;
    public String title;
    public String note;
    public String tagId;

    public List<ImageDraftImpl> getImages() {
        return images;
    }

    public String getContribId() {
        return contribId;
    }

    public String getClipId() {
        return clipId;
    }

    public String getTitle() {
        return title;
    }

    public String getNote() {
        return note;
    }

    public String getTagId() {
        return tagId;
    }

    @Override
    public DraftType type() {
        return DraftType.article_post;
    }

    @Override
    public String name() {
        return "投稿";
    }

}
