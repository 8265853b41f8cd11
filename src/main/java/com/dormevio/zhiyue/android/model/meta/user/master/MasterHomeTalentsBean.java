/*
 * Serializable record of six string fields, each with a getter and setter; nothing is parsed or
 * checked, so each value keeps whatever text it was given and stays null until set.
 */
package com.dormevio.zhiyue.android.model.meta.user.master;

import java.io.Serializable;

public class MasterHomeTalentsBean implements Serializable {
    public String expire;
    public String icon;
    /**
     * Held as text rather than a boolean, so callers must compare or parse the string themselves.
     */
    public String isTalent;
    public String name;
    public String type;
    public String wPosition;

    public String getExpire() {
        return expire;
    }

    public String getIcon() {
        return icon;
    }

    public String getIsTalent() {
        return isTalent;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    /**
     * The getter and setter names keep the field's lowercase w directly after get and set.
     */
    public String getwPosition() {
        return wPosition;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIsTalent(String isTalent) {
        this.isTalent = isTalent;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setwPosition(String wPosition) {
        this.wPosition = wPosition;
    }
}
