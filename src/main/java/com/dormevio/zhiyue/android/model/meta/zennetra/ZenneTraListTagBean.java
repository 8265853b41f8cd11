/*
 * Holds the tags as an ArrayList of ZenneTraTagsBean, each a tagId and name pair.
 */
package com.dormevio.zhiyue.android.model.meta.zennetra;

import java.io.Serializable;
import java.util.ArrayList;

public class ZenneTraListTagBean implements Serializable {
    public ArrayList<ZenneTraTagsBean> data;

    public ArrayList<ZenneTraTagsBean> getData() {
        return data;
    }

}
