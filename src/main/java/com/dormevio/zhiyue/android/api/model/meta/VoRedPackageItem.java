/*
 * One red packet entry holding int amounts and counts, two long times, text fields and a boolean
 * header flag, all public with plain accessors.
 */
package com.dormevio.zhiyue.android.api.model.meta;

public class VoRedPackageItem {
    /**
     * balance and totalAmount are int with no unit fixed here; keep both in the same unit so
     * comparing them stays meaningful.
     */
    public int balance;//红包余额
    public int clientStatus;//状态
    public long createTime;//时间
    /**
     * A long like createTime, so the two can be compared directly when both use the same unit.
     */
    public long endTime;
    /**
     * The field keeps the is prefix, but its accessors isClientHeader and setClientHeader drop it,
     * so bean-style tools see the property as clientHeader; it is false when never set.
     */
    public boolean isClientHeader;//是否要显示header
    public String message;//祝福语
    public int receiverNumber;//可领取人数
    public String redPacketId;//红包ID
    public String title;//标题
    public int totalAmount;//总金额

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public int getClientStatus() {
        return clientStatus;
    }

    public void setClientStatus(int clientStatus) {
        this.clientStatus = clientStatus;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public boolean isClientHeader() {
        return isClientHeader;
    }

    public void setClientHeader(boolean clientHeader) {
        isClientHeader = clientHeader;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getReceiverNumber() {
        return receiverNumber;
    }

    public void setReceiverNumber(int receiverNumber) {
        this.receiverNumber = receiverNumber;
    }

    public String getRedPacketId() {
        return redPacketId;
    }

    public void setRedPacketId(String redPacketId) {
        this.redPacketId = redPacketId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(int totalAmount) {
        this.totalAmount = totalAmount;
    }
}
