/*
 * Request body with an app key, a cipher id and device ids, written by Gson as app_key, cipher_id
 * and device_ids.
 */
package com.brarolia.library.http.model;

import com.google.gson.annotations.SerializedName;

public class UniqueIdsBody {

    @SerializedName("app_key")
    public String appKey;
    @SerializedName("cipher_id")
    public String cipherId;
    /**
     * This is a single String, not a list, so several ids have to be combined into one string
     * before it is set; the format is left to the caller.
     */
    @SerializedName("device_ids")
    public String deviceIds;

    public String getAppKey() {
        return appKey;
    }

    public String getCipherId() {
        return cipherId;
    }

    public String getDeviceIds() {
        return deviceIds;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setCipherId(String cipherId) {
        this.cipherId = cipherId;
    }

    public void setDeviceIds(String deviceIds) {
        this.deviceIds = deviceIds;
    }
}
