/*
 * Flat record of one red packet: amounts, daily limits, ids, a sender, a status and a type, with
 * two groups of int constants for type codes. Every field is public and each getter or setter
 * reads or writes exactly one field with no checks, so values stay as given, zero and negatives
 * included. The class implements Serializable, so a whole instance can go through Java object
 * serialization together with what it refers to.
 */
package com.dormevio.zhiyue.android.api.model.meta.redPacket;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RedPacketData implements Serializable {

    /**
     * Packet kinds are numbered 1 to 6; 0, the int default, matches none of them, so an unset type
     * can be told apart.
     */
    public static final int PACKET_TYPE_FOLLOW = 1; // 关注红包
    public static final int PACKET_TYPE_AGREE = 2; // 赞同红包
    public static final int PACKET_TYPE_PRIVATE_CTC = 3; // 一对一悄悄话
    public static final int PACKET_TYPE_GROUP = 4; // 群聊
    public static final int PACKET_TYPE_ARTICLE = 5;//文章红包
    public static final int PACKET_TYPE_PRIVATE_STC = 6;

    /**
     * These reuse 1 to 3, the same numbers as the first three PACKET_TYPE constants, so an int
     * alone does not show which group it came from.
     */
    public static final int RED_PACKET_TYPE_ARTICLE_DETAIL = 1;// 文章详情
    public static final int RED_PACKET_TYPE_USER_CENTER = 2;// 个人中心
    public static final int RED_PACKET_TYPE_PRIVATE = 3;// 一对一悄悄话

    /**
     * Stored as an int, so fractional values cannot be held here.
     */
    public int amount; // 金额
    public int balance;
    public long createTime; // 创建红包的时间
    public int dailyBalance; // 每天剩余可发送的红包数量
    public int dailyUpAmount; // 每天可发送的最大金额
    public long entryId; // 文章ID
    public String message;
    public int number;//红包数量
    public int partnerId;
    public int receiverNumber;
    public long redPacketId; // 红包ID
    /**
     * Null until set; if it is non-null and its class is not serializable, serializing this object
     * fails with NotSerializableException.
     */
    public RedPacketSender sender; // 发红包用户信息
    public int sourceType;
    public int status; // 该红包状态
    /**
     * Separate from amount and balance; nothing here keeps the three consistent.
     */
    public int totalAmount; //总金额
    public int type; //红包类型
    public long userId;
    public int userUpAmount; // 每个用户每天可领取的金额

    public int getAmount() {
        return amount;
    }

    public int getBalance() {
        return balance;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getDailyBalance() {
        return dailyBalance;
    }

    public int getDailyUpAmount() {
        return dailyUpAmount;
    }

    public long getEntryId() {
        return entryId;
    }

    public String getMessage() {
        return message;
    }

    public int getNumber() {
        return number;
    }

    public int getPartnerId() {
        return partnerId;
    }

    public int getReceiverNumber() {
        return receiverNumber;
    }

    public long getRedPacketId() {
        return redPacketId;
    }

    public RedPacketSender getSender() {
        return sender;
    }

    public int getSourceType() {
        return sourceType;
    }

    public int getStatus() {
        return status;
    }

    public int getTotalAmount() {
        return totalAmount;
    }

    public int getType() {
        return type;
    }

    public long getUserId() {
        return userId;
    }

    public int getUserUpAmount() {
        return userUpAmount;
    }


    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDailyBalance(int dailyBalance) {
        this.dailyBalance = dailyBalance;
    }

    public void setDailyUpAmount(int dailyUpAmount) {
        this.dailyUpAmount = dailyUpAmount;
    }

    public void setEntryId(long entryId) {
        this.entryId = entryId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setPartnerId(int partnerId) {
        this.partnerId = partnerId;
    }

    public void setReceiverNumber(int receiverNumber) {
        this.receiverNumber = receiverNumber;
    }

    public void setRedPacketId(long redPacketId) {
        this.redPacketId = redPacketId;
    }

    public void setSender(RedPacketSender sender) {
        this.sender = sender;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTotalAmount(int totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserUpAmount(int userUpAmount) {
        this.userUpAmount = userUpAmount;
    }

    /**
     * SOURCE retention means the compiler drops this annotation, so it never reaches class files
     * or reflection.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FindType {
    }
}
