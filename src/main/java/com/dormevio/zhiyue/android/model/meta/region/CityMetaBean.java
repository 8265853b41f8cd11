/*
 * Serializable city list reply: an int code, the CityMetaBeanDataItem list and a selectCity entry
 * of the same type. Each getter returns its field as stored.
 */
package com.dormevio.zhiyue.android.model.meta.region;

import java.io.Serializable;
import java.util.List;

public class CityMetaBean implements Serializable {
    public int code;
    public List<CityMetaBeanDataItem> data;
    public CityMetaBeanDataItem selectCity;

    public int getCode() {
        return code;
    }

    public List<CityMetaBeanDataItem> getData() {
        return data;
    }

    public CityMetaBeanDataItem getSelectCity() {
        return selectCity;
    }

}
