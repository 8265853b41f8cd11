/*
 * Serializable holder of one recommendation's display text: avatar, name, region name and the
 * words shown. Each getter returns its public field unchanged, so any may be null.
 */
package com.dormevio.zhiyue.android.model.meta.order;

import java.io.Serializable;

public class ProductRecommendInfoMeta implements Serializable {
    public String avatar;
    public String name;
    public String regionName;
    public String words;

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public String getRegionName() {
        return regionName;
    }

    public String getWords() {
        return words;
    }

}
