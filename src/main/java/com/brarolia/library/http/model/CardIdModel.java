/*
 * Gson fills cardId from the JSON field card_id of an answer.
 */
package com.brarolia.library.http.model;

import com.google.gson.annotations.SerializedName;

public class CardIdModel {

    @SerializedName("card_id")
    public String cardId;

    public String getCardId() {
        return cardId;
    }
}
