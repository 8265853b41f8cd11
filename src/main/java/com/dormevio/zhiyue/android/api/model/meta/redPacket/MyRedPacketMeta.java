/*
 * Pairs an int code and an int result with a RedPacketMetaData payload of counts; public fields
 * and accessors touch the same storage, and nothing is checked.
 */
package com.dormevio.zhiyue.android.api.model.meta.redPacket;

public class MyRedPacketMeta {

    public int code;
    /**
     * Stays null until set or assigned.
     */
    public RedPacketMetaData data;
    public int result;


    public int getCode() {
        return code;
    }

    public RedPacketMetaData getData() {
        return data;
    }

    public int getResult() {
        return result;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(RedPacketMetaData data) {
        this.data = data;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
