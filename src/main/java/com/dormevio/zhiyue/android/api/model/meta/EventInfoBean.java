/*
 * Groups three nested beans (d, s, st) and three text fields (t, to, fl) into one Serializable
 * record. The accessors only pass values through, and each nested bean stays null until it is set.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

public class EventInfoBean implements Serializable {
    public EiDataBean d;
    public EiSourceBean s;
    public EiSTBean st;
    public String t;
    public String to;
    public String fl;

    public EiDataBean getD() {
        return d;
    }

    public EiSourceBean getS() {
        return s;
    }

    public EiSTBean getSt() {
        return st;
    }

    public String getT() {
        return t;
    }

    public String getTo() {
        return to;
    }

    public void setD(EiDataBean d) {
        this.d = d;
    }

    public void setS(EiSourceBean s) {
        this.s = s;
    }

    public void setSt(EiSTBean st) {
        this.st = st;
    }

    public void setT(String t) {
        this.t = t;
    }

    public void setTo(String to) {
        this.to = to;
    }

    /**
     * fl has a setter but no getter, so it can only be read through the public field.
     */
    public void setFl(String fl) {
        this.fl = fl;
    }
}
