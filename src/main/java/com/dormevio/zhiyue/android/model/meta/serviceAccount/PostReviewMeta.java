package com.dormevio.zhiyue.android.model.meta.serviceAccount;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class PostReviewMeta implements Serializable {

    // AM-GEN-BEGIN
    public void setImages(List<com.dormevio.zhiyue.android.model.meta.serviceAccount.ImageReviews> arg0) {}
    // AM-GEN-END
}
