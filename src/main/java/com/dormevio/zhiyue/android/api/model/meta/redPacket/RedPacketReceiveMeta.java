/*
 * Outer layer of a nested chain: data holds a RedPacketReceiveData, whose info holds a
 * RedPacketDataMeta, whose redPacket holds the RedPacketData, so reaching the packet takes three
 * null checks.
 */
package com.dormevio.zhiyue.android.api.model.meta.redPacket;

import java.io.Serializable;

public class RedPacketReceiveMeta implements Serializable {

    public int code;
    /**
     * Null until set; every later step in the chain can be null as well.
     */
    public RedPacketReceiveData data;
    public String message;
    public int result;

    public int getCode() {
        return code;
    }

    public RedPacketReceiveData getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public int getResult() {
        return result;
    }


    public void setCode(int code) {
        this.code = code;
    }

    public void setData(RedPacketReceiveData data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
