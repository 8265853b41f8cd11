/*
 * Request body naming an app key and a cipher id, written by Gson as app_key and cipher_id; fields
 * that are never set stay null.
 */
package com.brarolia.library.http.model;

import com.google.gson.annotations.SerializedName;

public class OperationKeyBody {
    @SerializedName("app_key")
    public String appKey;
    @SerializedName("cipher_id")
    public String cipherId;

    public String getAppKey() {
        return appKey;
    }

    public String getCipherId() {
        return cipherId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setCipherId(String cipherId) {
        this.cipherId = cipherId;
    }
}
