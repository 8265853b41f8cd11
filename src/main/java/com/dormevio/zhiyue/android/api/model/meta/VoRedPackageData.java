/*
 * Holds a list of VoRedPackageItem entries and a next string, which this class stores without
 * interpreting; VoRedPackage carries it as data.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.util.List;

public class VoRedPackageData {
    public List<VoRedPackageItem> items;
    public String next;

    public List<VoRedPackageItem> getItems() {
        return items;
    }

    public void setItems(List<VoRedPackageItem> items) {
        this.items = items;
    }

    public String getNext() {
        return next;
    }

    public void setNext(String next) {
        this.next = next;
    }
}
