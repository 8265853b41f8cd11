/*
 * Serializable image entry of a review, filled through its two setters: an image string and a
 * sort_order string, which has no getters.
 */
package com.dormevio.zhiyue.android.model.meta.serviceAccount;

import java.io.Serializable;

public class ImageReviews implements Serializable {
    public String image;
    public String sort_order;

    public void setImage(String image) {
        this.image = image;
    }

    public void setSort_order(String sort_order) {
        this.sort_order = sort_order;
    }

}
