/*
 * Serializable record pairing an area id and a name with a close flag. The boolean is false until
 * set and both strings start as null; because the getter is isClose, bean tools expose the flag as
 * "close".
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

public class AreaDesc implements Serializable {
    public String areaId;
    public String name;
    public boolean close;

    public String getAreaId() {
        return areaId;
    }

    public String getName() {
        return name;
    }

    public boolean isClose() {
        return close;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setClose(boolean close) {
        this.close = close;
    }

    public void setName(String name) {
        this.name = name;
    }
}
