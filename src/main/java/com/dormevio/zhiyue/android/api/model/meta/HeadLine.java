package com.dormevio.zhiyue.android.api.model.meta;

import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import java.io.Serializable;

public class HeadLine implements Serializable {
    public String itemId;
    public CardMetaAtom atom;
    public String title;
    public String imageId;
    public String imageInfo;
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

    public String getImageInfo() {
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

}
