/*
 * Describes a headline by icon and title strings, a LinkBvo target and a partnerId. partnerId is a
 * primitive long, so an unset value reads as 0 rather than null, while the other three fields stay
 * null until set.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

public class MpColumnHeadLine implements Serializable {

    public String icon;

    public long partnerId;

    public LinkBvo target;

    public String title;

    public String getIcon() {
        return icon;
    }

    public long getPartnerId() {
        return partnerId;
    }

    public LinkBvo getTarget() {
        return target;
    }

    public String getTitle() {
        return title;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setPartnerId(long partnerId) {
        this.partnerId = partnerId;
    }

    public void setTarget(LinkBvo target) {
        this.target = target;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
