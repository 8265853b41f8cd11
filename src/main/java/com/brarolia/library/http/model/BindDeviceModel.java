/*
 * Gson fills deviceId from the JSON field device_id of a bind answer.
 */
package com.brarolia.library.http.model;

import com.google.gson.annotations.SerializedName;

public class BindDeviceModel {

    @SerializedName("device_id")
    public String deviceId;

    public String getDeviceId() {
        return deviceId;
    }
}
