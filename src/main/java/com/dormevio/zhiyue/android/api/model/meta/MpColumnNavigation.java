/*
 * Serializable navigation entry: name, icon, int id, int type and a LinkBvo target, each returned
 * unchanged by its getter, with no setters.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

public class MpColumnNavigation implements Serializable {
    public String name;
    public String icon;
    public int id;
    public int type;
    public LinkBvo target;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public LinkBvo getTarget() {
        return target;
    }

}
