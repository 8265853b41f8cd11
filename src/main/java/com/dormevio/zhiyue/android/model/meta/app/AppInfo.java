/*
 * One portal app: id, name, icon and description, read through getters, plus a marked flag. marked
 * is the only field with a setter, so callers can change it after the app is loaded.
 */
package com.dormevio.zhiyue.android.model.meta.app;

import java.io.Serializable;

public class AppInfo implements Serializable {
    public String name;
    public boolean marked;
    public String id;
    public String icon;
    public String desc;

    public String getName() {
        return name;
    }

    public boolean isMarked() {
        return marked;
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
    }

    public String getId() {
        return id;
    }

    public String getIcon() {
        return icon;
    }

    public String getDesc() {
        return desc;
    }

}
