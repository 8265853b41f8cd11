/*
 * Serializable pair of an area id and an area name, both public and read through getters, with no
 * checks.
 */
package com.dormevio.zhiyue.android.model.meta.order;

import java.io.Serializable;

public class OrderAreaBvo implements Serializable {
    public String areaId;
    public String areaName;

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }

}
