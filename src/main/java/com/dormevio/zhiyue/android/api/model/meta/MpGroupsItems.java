package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;
import java.util.Map;

/**
 * Four independent maps from string keys to MpGroupsItem, named all, normal, romeo and welvivo.
 * Each may be null. Nothing here keeps them in step, so a key may appear in one map and not
 * another.
 */
public class MpGroupsItems implements Serializable {

    public Map<String, MpGroupsItem> all;

    public Map<String, MpGroupsItem> normal;

    public Map<String, MpGroupsItem> romeo;

    public Map<String, MpGroupsItem> welvivo;


    public Map<String, MpGroupsItem> getAll() {
        return all;
    }

    public Map<String, MpGroupsItem> getNormal() {
        return normal;
    }

    public Map<String, MpGroupsItem> getRomeo() {
        return romeo;
    }

    public Map<String, MpGroupsItem> getWelvivo() {
        return welvivo;
    }

    public void setAll(Map<String, MpGroupsItem> all) {
        this.all = all;
    }

    public void setNormal(Map<String, MpGroupsItem> normal) {
        this.normal = normal;
    }

    public void setRomeo(Map<String, MpGroupsItem> romeo) {
        this.romeo = romeo;
    }

    public void setWelvivo(Map<String, MpGroupsItem> welvivo) {
        this.welvivo = welvivo;
    }
}
