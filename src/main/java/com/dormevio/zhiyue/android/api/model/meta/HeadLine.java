/*
 * Serializable headline entry filled either by a parser through the no-argument constructor or
 * from a MixFeedItemBvo. The copying constructor takes type, link id, show, link, feed info and
 * atom straight from the item, then lifts item id, title, image id and image info out of the show
 * object. The copied objects are shared references, not copies.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import java.io.Serializable;

/**
 * An entry of a list's headline banner: what it shows and what it opens.
 */
public class HeadLine implements Serializable {
    public String itemId;
    public CardMetaAtom atom;
    public String title;
    public String imageId;
    public ImageInfo imageInfo;
    public FeedInfoBvo feedInfo;
    public String type;
    public String linkId;
    public LinkBvo link;
    public ShowBvo show;

    public String getItemId() {
        return itemId;
    }

    public CardMetaAtom getAtom() {
        return atom;
    }

    public String getTitle() {
        return title;
    }

    public String getImageId() {
        return imageId;
    }

    public ImageInfo getImageInfo() {
        return imageInfo;
    }

    public FeedInfoBvo getFeedInfo() {
        return feedInfo;
    }

    public String getType() {
        return type;
    }

    public String getLinkId() {
        return linkId;
    }

    public LinkBvo getLink() {
        return link;
    }

    public ShowBvo getShow() {
        return show;
    }

    public HeadLine() {
    }

    /** The headline a mixed-feed entry stands for. */
    public HeadLine(MixFeedItemBvo item) {
        this.type = item.getType();
        this.linkId = item.getLinkId();
        this.show = item.getShow();
        this.link = item.getLink();
        this.feedInfo = item.getFeedInfo();
        this.atom = item.getAtom();
        // These four fields are filled only when show is not null; otherwise they stay null, so an
        // item without a show gives a headline whose getTitle returns null while getType still
        // returns the item's type.
        if (show != null) {
            this.itemId = show.getItemId();
            this.title = show.getTitle();
            this.imageId = show.getImageId();
            this.imageInfo = show.getImageInfo();
        }
    }

}
