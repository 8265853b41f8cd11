/*
 * Immutable holder for one string item, readable through the public final field or through
 * getItem.
 */
package com.wellatro.shenghuoquan.bmanagercenter.bean;

public class BottomSelectBean {
    public final String item;

    public BottomSelectBean(String item) {
        this.item = item;
    }

    public final String getItem() {
        return this.item;
    }
}
