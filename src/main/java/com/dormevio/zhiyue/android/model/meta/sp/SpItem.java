/*
 * Describes one service point: its position, name, id, address, two phone fields, times text and
 * an image. Getters return the fields unchanged.
 */
package com.dormevio.zhiyue.android.model.meta.sp;

import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import java.io.Serializable;

public class SpItem implements Serializable {
    /**
     * lat and lng are Strings and must be parsed for any map use.
     */
    public String lat;
    public String lng;
    public String name;
    public String id;
    public String address;
    /**
     * tel and firstTel are separate fields, and neither is derived from the other here.
     */
    public String tel;
    public String firstTel;
    public String times;
    public ImageInfo image;

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getAddress() {
        return address;
    }

    public String getTel() {
        return tel;
    }

    public String getFirstTel() {
        return firstTel;
    }

    public String getTimes() {
        return times;
    }

    public ImageInfo getImage() {
        return image;
    }

}
