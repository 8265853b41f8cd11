/*
 * One tag as a tagId and name pair, used in a card's tags list and in ZenneTraListTagBean.
 */
package com.dormevio.zhiyue.android.model.meta.zennetra;

import java.io.Serializable;

public class ZenneTraTagsBean implements Serializable {
    public String tagId;
    public String name;

    public String getTagId() {
        return tagId;
    }

    public String getName() {
        return name;
    }

}
