/*
 * Request body for binding a lock device, which Gson turns into a JSON object. Keys come from the
 * @SerializedName values or, where there is none, from the field names. Gson reads the public
 * fields directly, so renaming an unannotated field changes its JSON key, while the getters and
 * setters serve only Java callers.
 */
package com.brarolia.library.http.model;

import com.google.gson.annotations.SerializedName;

public class BindDeviceBody {
    @SerializedName("aes_key")
    public String aesKey;
    @SerializedName("app_key")
    public String appKey;
    @SerializedName("cipher_id")
    public String cipherId;
    /**
     * The int and long fields default to 0 when never set, so an unset number is sent as 0,
     * whereas an unset String stays null.
     */
    @SerializedName("dec_num")
    public int decNum;
    @SerializedName("lock_type")
    public int lockType;
    /**
     * mac, model and name carry no annotation, so their JSON keys are exactly these field names.
     */
    public String mac;
    public String model;
    public String name;
    @SerializedName("password_key")
    public String passwordKey;
    /**
     * The unit of this long is chosen by the caller; nothing here converts it.
     */
    @SerializedName("password_start_time")
    public long passwordStartTime;
    @SerializedName("password_type")
    public int passwordType;
    @SerializedName("protocol_version")
    public String protocolVersion;

    public String getAesKey() {
        return aesKey;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getCipherId() {
        return cipherId;
    }

    public int getDecNum() {
        return decNum;
    }

    public int getLockType() {
        return lockType;
    }

    public String getMac() {
        return mac;
    }

    public String getModel() {
        return model;
    }

    public String getName() {
        return name;
    }

    public String getPasswordKey() {
        return passwordKey;
    }

    public long getPasswordStartTime() {
        return passwordStartTime;
    }

    public int getPasswordType() {
        return passwordType;
    }

    public String getProtocolVersion() {
        return protocolVersion;
    }

    public void setAesKey(String aesKey) {
        this.aesKey = aesKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setCipherId(String cipherId) {
        this.cipherId = cipherId;
    }

    public void setDecNum(int decNum) {
        this.decNum = decNum;
    }

    public void setLockType(int lockType) {
        this.lockType = lockType;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPasswordKey(String passwordKey) {
        this.passwordKey = passwordKey;
    }

    public void setPasswordStartTime(long passwordStartTime) {
        this.passwordStartTime = passwordStartTime;
    }

    public void setPasswordType(int passwordType) {
        this.passwordType = passwordType;
    }

    public void setProtocolVersion(String protocolVersion) {
        this.protocolVersion = protocolVersion;
    }
}
