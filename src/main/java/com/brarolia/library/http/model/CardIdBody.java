/*
 * Request body holding a single app key, which Gson writes under the JSON key app_key.
 */
package com.brarolia.library.http.model;

import com.google.gson.annotations.SerializedName;

public class CardIdBody {
    @SerializedName("app_key")
    public String appKey;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}
