/*
 * Plain holder for the JSON carried in OpenRedPackageMessage.extra, naming the packet and the
 * sending and receiving users. OpenRedPackageMessageItemProvider parses it to pick the name shown
 * in the notice. The comment above the fields shows a sample of that JSON's keys.
 */
package com.dormevio.zhiyue.android.utils.im;

public class OpenRedPackageMessageExtraMeta {

    /**
     * packetId : 243
     * sendUserName : 1
     * sendUserId : 1
     * recvUserName : 2
     * recvUserId : 2
     * task :
     */

    public String packetId;
    /**
     * The item provider shows this name for outgoing messages and recvUserName for incoming ones;
     * a blank value is replaced by a placeholder.
     */
    public String sendUserName;
    public String sendUserId;
    public String recvUserName;
    public String recvUserId;
    public String task;

    /**
     * Leaves every field null so values can be assigned afterwards.
     */
    public OpenRedPackageMessageExtraMeta(){

    }

    /**
     * Leaves task null; it is set only through setTask or direct field assignment.
     */
    public OpenRedPackageMessageExtraMeta(String packetId, String sendUserName, String sendUserId, String recvUserName, String recvUserId) {
        this.packetId = packetId;
        this.sendUserName = sendUserName;
        this.sendUserId = sendUserId;
        this.recvUserName = recvUserName;
        this.recvUserId = recvUserId;
    }

    public String getPacketId() {
        return packetId;
    }

    public void setPacketId(String packetId) {
        this.packetId = packetId;
    }

    public String getSendUserName() {
        return sendUserName;
    }

    public void setSendUserName(String sendUserName) {
        this.sendUserName = sendUserName;
    }

    public String getSendUserId() {
        return sendUserId;
    }

    public void setSendUserId(String sendUserId) {
        this.sendUserId = sendUserId;
    }

    public String getRecvUserName() {
        return recvUserName;
    }

    public void setRecvUserName(String recvUserName) {
        this.recvUserName = recvUserName;
    }

    public String getRecvUserId() {
        return recvUserId;
    }

    public void setRecvUserId(String recvUserId) {
        this.recvUserId = recvUserId;
    }

    public String getTask() {
        return task;
    }

    public void setTask(String task) {
        this.task = task;
    }
}
