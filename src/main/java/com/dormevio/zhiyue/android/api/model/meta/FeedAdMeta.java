/*
 * Serializable feed advertisement record: an embedded VoArticleDetail, string ids for item, clip
 * and ad, a long id, an int template and type, picture, logo, brand and group strings, a link, a
 * tag and a long launch time. Each getter returns its field unchanged and there are no setters, so
 * values change after parsing only through the public fields.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

public class FeedAdMeta implements Serializable {
    public VoArticleDetail article;
    public String itemId;
    public String clipId;
    /**
     * adId is a String while id is a long; they are separate fields and nothing here keeps them in
     * step.
     */
    public String adId;
    public long id;
    public int template;
    public String title;
    public String advertPic;
    public String pic;
    public String logo;
    public String brand;
    public String group;
    public long launchTime;
    public int type;
    public String link;
    public String cpcTag;

    public VoArticleDetail getArticle() {
        return article;
    }

    public String getItemId() {
        return itemId;
    }

    public String getClipId() {
        return clipId;
    }

    public String getAdId() {
        return adId;
    }

    public long getId() {
        return id;
    }

    public int getTemplate() {
        return template;
    }

    public String getTitle() {
        return title;
    }

    public String getAdvertPic() {
        return advertPic;
    }

    public String getPic() {
        return pic;
    }

    public String getLogo() {
        return logo;
    }

    public String getBrand() {
        return brand;
    }

    public String getGroup() {
        return group;
    }

    public long getLaunchTime() {
        return launchTime;
    }

    public int getType() {
        return type;
    }

    public String getLink() {
        return link;
    }

    public String getCpcTag() {
        return cpcTag;
    }

}
