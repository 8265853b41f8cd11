/*
 * Describes one entry in a receive list: an int amount, the avator string, a record id, a user id
 * and a user name, with accessors that copy nothing and check nothing.
 */
package com.dormevio.zhiyue.android.api.model.meta.redPacket;

import java.io.Serializable;

public class RedPacketReceiver implements Serializable {

    /**
     * Int only, so fractional amounts cannot be stored.
     */
    public int amount; // 领取金额
    /**
     * Kept exactly as given and null until set.
     */
    public String avator; // 用户头像
    public long recordId; // 记录ID
    public long userId; // 用户ID
    public String userName; // 用户昵称


    public int getAmount() {
        return amount;
    }

    public String getAvator() {
        return avator;
    }

    public long getRecordId() {
        return recordId;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setAvator(String avator) {
        this.avator = avator;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
