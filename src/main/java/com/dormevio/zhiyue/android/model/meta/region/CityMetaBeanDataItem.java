/*
 * Serializable city entry: a boxed Integer area id that can be null, a name, an image and two int
 * counts. Only areaId and name have setters. Unboxing a null areaId into an int throws
 * NullPointerException.
 */
package com.dormevio.zhiyue.android.model.meta.region;

import java.io.Serializable;

public class CityMetaBeanDataItem implements Serializable {
    public Integer areaId;
    public String name;
    public String image;
    public int itemCnt;
    public int userCnt;

    public Integer getAreaId() {
        return areaId;
    }

    public void setAreaId(Integer areaId) {
        this.areaId = areaId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public int getItemCnt() {
        return itemCnt;
    }

    public int getUserCnt() {
        return userCnt;
    }

}
