/*
 * Holds one string that Gson fills from the JSON key res_key; it stays null when that key is
 * absent.
 */
package com.brarolia.library.http.model;

import com.google.gson.annotations.SerializedName;

public class CardReaderModeModel {

    @SerializedName("res_key")
    public String resKey;

    public String getResKey() {
        return resKey;
    }

    public void setResKey(String resKey) {
        this.resKey = resKey;
    }
}
