/*
 * Serializable holder of five String fields, agree, com, follow, view and click, each with a plain
 * getter and setter. Values are kept as text and unset ones stay null, so any numeric use requires
 * the caller to parse them.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

public class EiSTBean implements Serializable {
    public String agree;
    public String com;
    public String follow;
    public String view;
    public String click;

    public String getAgree() {
        return agree;
    }

    public String getCom() {
        return com;
    }

    public String getFollow() {
        return follow;
    }

    public String getView() {
        return view;
    }

    public String getClick() {
        return click;
    }

    public void setAgree(String agree) {
        this.agree = agree;
    }

    public void setCom(String com) {
        this.com = com;
    }

    public void setFollow(String follow) {
        this.follow = follow;
    }

    public void setView(String view) {
        this.view = view;
    }

    public void setClick(String click) {
        this.click = click;
    }
}
