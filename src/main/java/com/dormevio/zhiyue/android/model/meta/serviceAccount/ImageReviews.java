package com.dormevio.zhiyue.android.model.meta.serviceAccount;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class ImageReviews implements Serializable {

    // AM-GEN-BEGIN
    public void setImage(String arg0) {}
    public void setSort_order(String arg0) {}
    // AM-GEN-END
}
