/*
 * Maps String keys to Integer statuses beside an int result.
 */
package com.dormevio.zhiyue.android.api.model.meta.redPacket;

import java.io.Serializable;
import java.util.HashMap;

public class RedPacketStatusMeta implements Serializable {

    /**
     * Values are boxed, so unboxing get on an absent key to int throws NullPointerException; the
     * getter returns this same map, not a copy.
     */
    public HashMap<String, Integer> redPacketStatus; // 红包对应的状态
    public int result;

    public HashMap<String, Integer> getRedPacketStatus() {
        return redPacketStatus;
    }

    public int getResult() {
        return result;
    }

    public void setRedPacketStatus(HashMap<String, Integer> redPacketStatus) {
        this.redPacketStatus = redPacketStatus;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
