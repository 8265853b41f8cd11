/*
 * Serializable review body carrying a list of ImageReviews, set through setImages and read from
 * the public field.
 */
package com.dormevio.zhiyue.android.model.meta.serviceAccount;

import java.io.Serializable;
import java.util.List;

public class PostReviewMeta implements Serializable {
    public List<ImageReviews> images;

    public void setImages(List<ImageReviews> images) {
        this.images = images;
    }

}
