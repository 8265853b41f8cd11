/*
 * Holds an area's id, name and count together with one tag data entry. Only the tag entry has a
 * setter; the area fields are read through getters and written through the public fields.
 */
package com.dormevio.zhiyue.android.model.meta.job;

import com.dormevio.zhiyue.android.api.model.meta.DiversTagsBean;
import java.io.Serializable;

public class KeyTypeObj implements Serializable {
    public int areaCount;
    public String areaName;
    public String areaId;
    public DiversTagsBean.DataBean diversTagsBean;

    public int getAreaCount() {
        return areaCount;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getAreaId() {
        return areaId;
    }

    public DiversTagsBean.DataBean getDiversTagsBean() {
        return diversTagsBean;
    }

    public void setDiversTagsBean(DiversTagsBean.DataBean diversTagsBean) {
        this.diversTagsBean = diversTagsBean;
    }

}
