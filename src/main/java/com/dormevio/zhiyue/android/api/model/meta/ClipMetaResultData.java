/*
 * Serializable metadata for a clip: icon, name, description, clip id, an int type and a template
 * string, each returned unchanged by its getter. Nothing here interprets type or template.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

public class ClipMetaResultData implements Serializable {
    public String icon;
    public String name;
    public String desc;
    public String clipId;
    public int type;
    public String template;

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getClipId() {
        return clipId;
    }

    public int getType() {
        return type;
    }

    public String getTemplate() {
        return template;
    }

}
