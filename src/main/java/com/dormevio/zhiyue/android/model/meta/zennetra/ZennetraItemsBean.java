/*
 * Holds one card's data: name, area, description, age, sex, birthday, image id, tags, relation and
 * like and join times, plus extInfo counters. Only guide, direction, name, description and imageId
 * have setters. setDirection returns the card so that calls can be chained. generateEmptyBean
 * builds a card that sets only empty, so every other field keeps its Java default: null objects, 0
 * numbers and false guide.
 */
package com.dormevio.zhiyue.android.model.meta.zennetra;

import java.io.Serializable;
import java.util.List;

/**
 * A profile card of the meeting feature.
 */
public class ZennetraItemsBean implements Serializable {
    public boolean guide;
    public int direction;
    /**
     * Has a getter but no setter, so it changes only through the public field.
     */
    public int imgRes;
    public String name;
    public String area;
    public String description;
    public long joinAppTime;
    public int age;
    public int sex;
    public int relations;
    public String imageId;
    public List<ZenneTraTagsBean> tags;
    public String id;
    public String birthday;
    public long likeTime;
    public ZenneTraPersonalExtInfoBean extInfo;
    public boolean empty;

    public boolean isGuide() {
        return guide;
    }

    public void setGuide(boolean guide) {
        this.guide = guide;
    }

    public int getDirection() {
        return direction;
    }

    /**
     * Returns this, so a card can be set and passed in one expression, e.g.
     * list.add(bean.setDirection(1)).
     */
    public ZennetraItemsBean setDirection(int direction) {
        this.direction = direction;
        return this;
    }

    public int getImgRes() {
        return imgRes;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getArea() {
        return area;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getJoinAppTime() {
        return joinAppTime;
    }

    public int getAge() {
        return age;
    }

    public int getSex() {
        return sex;
    }

    public int getRelations() {
        return relations;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public List<ZenneTraTagsBean> getTags() {
        return tags;
    }

    public String getId() {
        return id;
    }

    public String getBirthday() {
        return birthday;
    }

    public long getLikeTime() {
        return likeTime;
    }

    public ZenneTraPersonalExtInfoBean getExtInfo() {
        return extInfo;
    }

    /** Marks the placeholder card shown when the feed ran out. */

    public static ZennetraItemsBean generateEmptyBean() {
        // A fresh instance has every field at its default. Setting only empty makes isEmpty true
        // for this card, while a card built any other way keeps false until empty is assigned.
        ZennetraItemsBean bean = new ZennetraItemsBean();
        bean.empty = true;
        return bean;
    }

    public boolean isEmpty() {
        return empty;
    }

}
