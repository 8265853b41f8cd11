/*
 * Describes one button by three strings: its icon, its name and a gotoUrl. Values are stored and
 * returned as given, with no URL parsing or validation, and unset ones stay null.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

public class MixMyFeedItemAdmin implements Serializable {

    public String btnIcon;

    public String btnName;

    public String gotoUrl;

    public String getBtnIcon() {
        return btnIcon;
    }

    public String getBtnName() {
        return btnName;
    }

    public String getGotoUrl() {
        return gotoUrl;
    }

    public void setBtnIcon(String btnIcon) {
        this.btnIcon = btnIcon;
    }

    public void setBtnName(String btnName) {
        this.btnName = btnName;
    }

    public void setGotoUrl(String gotoUrl) {
        this.gotoUrl = gotoUrl;
    }
}
