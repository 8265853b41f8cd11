/*
 * A ResultMessage response whose data field carries one VoRedPackageAddData.
 */
package com.dormevio.zhiyue.android.api.model.meta;

public class VoRedPackageAddResult extends ResultMessage {
    public VoRedPackageAddData data;

    public VoRedPackageAddData getData() {
        return data;
    }

    public void setData(VoRedPackageAddData data) {
        this.data = data;
    }
}
