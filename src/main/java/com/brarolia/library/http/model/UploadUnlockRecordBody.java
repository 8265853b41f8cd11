/*
 * Request body for one unlock record, serialized by Gson: account credentials (app key, accid and
 * token) plus a key id and a time value.
 */
package com.brarolia.library.http.model;

import com.google.gson.annotations.SerializedName;

public class UploadUnlockRecordBody {

    @SerializedName("app_key")
    public String appKey;
    @SerializedName("accid")
    public String accId;
    /**
     * token and time have no annotation, so their JSON keys are the field names themselves.
     */
    public String token;
    @SerializedName("key_id")
    public String keyId;
    /**
     * Defaults to 0 when never set, so a record whose time was never set is still sent, with 0.
     */
    public long time;

    public String getAppKey() {
        return appKey;
    }

    public String getAccId() {
        return accId;
    }

    public String getToken() {
        return token;
    }

    public String getKeyId() {
        return keyId;
    }

    public long getTime() {
        return time;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAccId(String accId) {
        this.accId = accId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
