/*
 * Holds a plain post draft: the Draft base keeps its text and time, and this class adds a targets
 * string, a location code, an id and its own list of image drafts.
 */
package com.dormevio.zhiyue.android.model.meta.draft;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain post to one or more targets, with images.
 */
public class PostDraft extends Draft {
    public String id;
    public String targets;
    public List<ImageDraftImpl> images = new ArrayList<>();
    public int loc;

    public String getId() {
        return id;
    }

    public String getTargets() {
        return targets;
    }

    public PostDraft() {
    }

    public PostDraft(long postTime, String targets, String postText, List<ImageDraftImpl> images, int loc, String id) {
        super(postTime, postText);
        this.targets = targets;
        // A null images argument leaves the list empty, never null. Otherwise the elements are
        // copied into the draft's own list, so later changes to the caller's list do not reach it.
        if (images != null) {
            this.images.addAll(images);
        }
        this.loc = loc;
        this.id = id;
    }

    public List<ImageDraftImpl> getImages() {
        return images;
    }

    public void addImages(ImageDraftImpl image) {
        images.add(image);
        // Sets the changed flag inherited from Draft; adding through the list returned by
        // getImages() skips this.
        changed = true;
    }

    @Override
    public DraftType type() {
        return DraftType.post;
    }

    @Override
    public String name() {
        return "帖子";
    }

}
