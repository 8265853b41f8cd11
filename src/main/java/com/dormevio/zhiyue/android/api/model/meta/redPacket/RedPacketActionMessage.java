/*
 * Bundles an outcome code and a text message with any number of RedPacketData entries, all
 * reachable as public fields or through the accessors.
 */
package com.dormevio.zhiyue.android.api.model.meta.redPacket;

import java.io.Serializable;
import java.util.List;

/**
 * 抢红包,拆红包结果
 */

public class RedPacketActionMessage implements Serializable {

    /**
     * Int fields default to 0, so an instance whose result was never set reads as this success
     * value.
     */
    public static final int GET_RED_PACKET_RESULT_OK = 0; // 成功
    public static final int GET_RED_PACKET_RESULT_NO = 1; // 没有红包可领取

    /**
     * Null until set; the getter hands back this same list, so changes made through it show here.
     */
    public List<RedPacketData> data;
    public String message;
    public int result;
    public int code;

    public List<RedPacketData> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public int getResult() {
        return result;
    }

    public void setData(List<RedPacketData> data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
