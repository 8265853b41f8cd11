/*
 * Serializable app-list entry: name, app id, city name, firstLetter, firstSpell and pinyin
 * strings. Only firstLetter has a setter, so it is the one field callers can fill in after the
 * entry is built.
 */
package com.dormevio.zhiyue.android.model.meta.selectApp;

import java.io.Serializable;

public class SelectAppItemMeta implements Serializable {
    public String name;
    public String appId;
    public String cityName;
    public String firstLetter;
    public String firstSpell;
    public String pinyin;

    public String getName() {
        return name;
    }

    public String getAppId() {
        return appId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public String getFirstSpell() {
        return firstSpell;
    }

    public String getPinyin() {
        return pinyin;
    }

}
