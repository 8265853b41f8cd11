/*
 * Request body carrying an app key, an account identifier and a token as JSON.
 */
package com.brarolia.library.http.model;

import com.google.gson.annotations.SerializedName;

public class KeysRequestBody {
    @SerializedName("app_key")
    public String appKey;
    /**
     * Serialized as accid, with no underscore, unlike the snake_case app_key; token has no
     * annotation and uses its field name as key.
     */
    @SerializedName("accid")
    public String accId;
    public String token;

    public String getAppKey() {
        return appKey;
    }

    public String getAccId() {
        return accId;
    }

    public String getToken() {
        return token;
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
}
