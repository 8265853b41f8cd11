/*
 * Pairs a redPacketId with a PayInfo as public fields with plain accessors; VoRedPackageAddResult
 * carries it as its data.
 */
package com.dormevio.zhiyue.android.api.model.meta;

public class VoRedPackageAddData {
    public PayInfo payInfo;
    public String redPacketId;

    public PayInfo getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(PayInfo payInfo) {
        this.payInfo = payInfo;
    }

    public String getRedPacketId() {
        return redPacketId;
    }

    public void setRedPacketId(String redPacketId) {
        this.redPacketId = redPacketId;
    }
}
