/*
 * Serializable location with name, lng and lat kept as strings, plus where and detail texts. Every
 * field except detail has a setter. Callers that need numbers must parse lng and lat themselves,
 * and Double.parseDouble throws on non-numeric text.
 */
package com.dormevio.zhiyue.android.model.meta.serviceProvider;

import java.io.Serializable;

public class LocationAddressInfoMeta implements Serializable {
    public String name;
    public String lng;
    public String lat;
    public String where;
    public String detail;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getWhere() {
        return where;
    }

    public void setWhere(String where) {
        this.where = where;
    }

    public String getDetail() {
        return detail;
    }

}
