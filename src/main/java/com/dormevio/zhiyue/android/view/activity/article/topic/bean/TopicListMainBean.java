/*
 * Serializable page of feed results: a ClipInfo, a list of MixFeedItemBvo items, next and helpNext
 * strings, and inform and inletItemId strings, all kept as plain fields with direct accessors.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic.bean;

import com.dormevio.zhiyue.android.api.model.meta.ClipInfo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;

import java.io.Serializable;
import java.util.List;

public class TopicListMainBean implements Serializable {
    public ClipInfo clip;
    public String helpNext;
    public String inform;
    public String inletItemId;
    /**
     * Held by reference and may be null; serializing a non-null list needs each element, and clip,
     * to be Serializable.
     */
    public List<MixFeedItemBvo> items;
    /**
     * next and helpNext are separate strings, set independently.
     */
    public String next;

    public ClipInfo getClip() {
        return clip;
    }

    public String getHelpNext() {
        return helpNext;
    }

    public String getInform() {
        return inform;
    }

    public String getInletItemId() {
        return inletItemId;
    }

    public List<MixFeedItemBvo> getItems() {
        return items;
    }

    public String getNext() {
        return next;
    }

    public void setClip(ClipInfo clip) {
        this.clip = clip;
    }

    public void setHelpNext(String helpNext) {
        this.helpNext = helpNext;
    }

    public void setInform(String inform) {
        this.inform = inform;
    }

    public void setInletItemId(String inletItemId) {
        this.inletItemId = inletItemId;
    }

    public void setItems(List<MixFeedItemBvo> items) {
        this.items = items;
    }

    public void setNext(String next) {
        this.next = next;
    }
}
