/*
 * Holds a result and a message together with a price, a remaining amount, a sell id, a shop name
 * and a type, all readable and writable with no checks.
 */
package com.dormevio.zhiyue.android.api.model.meta.ticket;

import java.io.Serializable;

public class TicketBuyResult implements Serializable {

    public String message;
    public float price;
    /**
     * A float like price; nothing here keeps remain consistent with price.
     */
    public float remain;
    public int result;
    /**
     * Kept as a String, so ids with leading zeros or non-digits are held unchanged.
     */
    public String sellId;
    public String shopName;
    /**
     * Zero when never set.
     */
    public int type;

    public String getMessage() {
        return message;
    }

    public float getPrice() {
        return price;
    }

    public float getRemain() {
        return remain;
    }

    public int getResult() {
        return result;
    }

    public String getSellId() {
        return sellId;
    }

    public String getShopName() {
        return shopName;
    }

    public int getType() {
        return type;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setRemain(float remain) {
        this.remain = remain;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setSellId(String sellId) {
        this.sellId = sellId;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setType(int type) {
        this.type = type;
    }
}
