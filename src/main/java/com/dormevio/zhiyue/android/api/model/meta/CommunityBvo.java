/*
 * Serializable pair of a name and an int meter value. The int is 0 when it was never set, so zero
 * cannot be told apart from a missing value.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

/**
 * 商户附近圈子
 */
public class CommunityBvo implements Serializable {

    /**
     * 米
     */
    public int meter;

    /**
     * 名字
     */
    public String name;

    public int getMeter() {
        return meter;
    }

    public String getName() {
        return name;
    }

    public void setMeter(int meter) {
        this.meter = meter;
    }

    public void setName(String name) {
        this.name = name;
    }
}
