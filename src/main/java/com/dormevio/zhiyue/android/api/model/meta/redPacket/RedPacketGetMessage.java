/*
 * Carries one RedPacketData together with a code, a result and a message, using plain accessors
 * with no checks.
 */
package com.dormevio.zhiyue.android.api.model.meta.redPacket;

/**
 * 展示红包
 */

public class RedPacketGetMessage {

    public int code;
    /**
     * Null until set, so readers of getData need to check before dereferencing.
     */
    public RedPacketData data; // 红包信息
    public String message; // 错误提示
    /**
     * Defaults to 0 when never set.
     */
    public int result; // 错误码

    public int getCode() {
        return code;
    }

    public RedPacketData getData() {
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

    public void setData(RedPacketData data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
