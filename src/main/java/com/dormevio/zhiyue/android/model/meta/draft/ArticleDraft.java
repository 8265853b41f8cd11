/*
 * An article draft for a clip. It holds the images, title, note, target and tag, plus an entry and
 * loc given at construction. type() files it under DraftType.article, and name() gives the label
 * shown in upload notices.
 */
package com.dormevio.zhiyue.android.model.meta.draft;

import java.util.List;

/**
 * An article for a clip, with title, note and images.
 */
public class ArticleDraft extends Draft {
    public List<ImageDraftImpl> images;
    public String clipId;
    public String title;
    public String note;
    public String target;
    public String tagId;
    public String entry;
    public int loc;

    public List<ImageDraftImpl> getImages() {
        return images;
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

    public String getTarget() {
        return target;
    }

    public String getTagId() {
        return tagId;
    }

    public String getEntry() {
        return entry;
    }

    public ArticleDraft() {
    }

    /**
     * images, clipId, title, note, target and tagId stay null until they are assigned through the
     * public fields.
     */
    public ArticleDraft(long postTime, String postText, String entry, int loc) {
        super(postTime, postText);
        this.entry = entry;
        this.loc = loc;
    }

    public int getLoc() {
        return loc;
    }

    @Override
    public DraftType type() {
        return DraftType.article;
    }

    @Override
    public String name() {
        return "文章";
    }

}
