/*
 * Plain data holder for the JSON kept in a red-packet message's extra string: status, packetId,
 * wishes, amount and task, reachable as public fields or through getters and setters. amount is
 * kept as text. The item provider only checks it for emptiness and parses it to an int when it
 * shows an already-claimed result.
 */
package com.dormevio.zhiyue.android.utils.im;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SendRedPackageMessageExtraMeta{

    /**
     * Marker for status values. It has no members and source retention, so any int is accepted at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PrivateRedPackageStatus {
    }

    public SendRedPackageMessageExtraMeta() {
    }

    public SendRedPackageMessageExtraMeta(@PrivateRedPackageStatus int status, String wishes, String amount, String packetId) {
        this.status = status;
        this.wishes = wishes;
        this.amount = amount;
        this.packetId = packetId;
    }

    /**
     * The only named status value; a status that is never set keeps the int default 0, which
     * equals this value.
     */
    public static final int PRIVATE_RED_PACKAGE_STATUS_INIT = 0x00;//初始状态

    public int status;//红包状态

    public String getPacketId() {
        return packetId;
    }

    public void setPacketId(String packetId) {
        this.packetId = packetId;
    }

    public String packetId;//红包id

    public String wishes;//祝福语

    public String amount;//红包金额

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTask() {
        return task;
    }

    public void setTask(String task) {
        this.task = task;
    }

    public String getWishes() {
        return wishes;
    }

    public void setWishes(String wishes) {
        this.wishes = wishes;
    }

    public String task;

}
