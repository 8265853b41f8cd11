/*
 * Request body with three string values, sent as the JSON keys app_key, cipher_id and req_key.
 * CardReaderModeModel in the same package holds a single res_key string.
 */
package com.brarolia.library.http.model;

import com.google.gson.annotations.SerializedName;

public class CardReaderModeBody {
    @SerializedName("app_key")
    public String appKey;
    @SerializedName("cipher_id")
    public String cipherId;
    @SerializedName("req_key")
    public String reqKey;

    public String getAppKey() {
        return appKey;
    }

    public String getCipherId() {
        return cipherId;
    }

    public String getReqKey() {
        return reqKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setCipherId(String cipherId) {
        this.cipherId = cipherId;
    }

    public void setReqKey(String reqKey) {
        this.reqKey = reqKey;
    }
}
