/*
 * Serializable pair of strings k and v, each public and read through its own getter.
 */
package com.dormevio.zhiyue.android.model.meta.order;

import java.io.Serializable;

public class OrderPayParam implements Serializable {
    public String k;
    public String v;

    public String getK() {
        return k;
    }

    public String getV() {
        return v;
    }

}
