/*
 * A ResultMessage response whose extra data field holds one VoRedPackageData page of items.
 */
package com.dormevio.zhiyue.android.api.model.meta;

public class VoRedPackage extends ResultMessage {
    public VoRedPackageData data;

    public VoRedPackageData getData() {
        return data;
    }

    public void setData(VoRedPackageData data) {
        this.data = data;
    }
}
