/*
 * Serializable record of one product review: its creator, a float rating, a long creation time,
 * the review text and a list of images. The getters return the public fields directly and
 * getImages returns the stored list itself, so changes made through it reach this object.
 */
package com.dormevio.zhiyue.android.model.meta.order;

import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.dormevio.zhiyue.android.api.model.meta.UserInfo;
import java.io.Serializable;
import java.util.List;

public class ProductReviewMeta implements Serializable {
    public UserInfo creator;
    public float rating;
    public long createTime;
    public String review;
    public List<ImageInfo> images;

    public UserInfo getCreator() {
        return creator;
    }

    public float getRating() {
        return rating;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getReview() {
        return review;
    }

    public List<ImageInfo> getImages() {
        return images;
    }

}
