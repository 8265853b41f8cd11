/*
 * Pairs a VoTicket with a purchase date, a purchase price, a result and a message.
 */
package com.dormevio.zhiyue.android.api.model.meta.ticket;

import java.io.Serializable;

public class ScanTicketResult implements Serializable {

    /**
     * A String here, while MyTicket keeps buyDate as a long, so moving a value between them needs
     * a conversion.
     */
    public String buyDate;
    /**
     * A float, so the price carries binary rounding.
     */
    public float buyPrice;
    public String message;
    public int result;
    /**
     * Null until set; it is declared as the parent type, so a MyTicket can be stored here too.
     */
    public VoTicket ticket;

    public String getBuyDate() {
        return buyDate;
    }

    public float getBuyPrice() {
        return buyPrice;
    }

    public String getMessage() {
        return message;
    }

    public int getResult() {
        return result;
    }

    public VoTicket getTicket() {
        return ticket;
    }

    public void setBuyDate(String buyDate) {
        this.buyDate = buyDate;
    }

    public void setBuyPrice(float buyPrice) {
        this.buyPrice = buyPrice;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setTicket(VoTicket ticket) {
        this.ticket = ticket;
    }
}
