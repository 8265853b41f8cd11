/*
 * Adds a purchase time and a status to VoTicket; getStatus and setStatus override the parent
 * methods, so calls through a VoTicket reference use this class's status field.
 */
package com.dormevio.zhiyue.android.api.model.meta.ticket;

import java.io.Serializable;

public class MyTicket extends VoTicket implements Serializable {

    public long buyDate;
    public int status;

    public long getBuyDate() {
        return buyDate;
    }

    @Override
    public int getStatus() {
        return status;
    }

    public void setBuyDate(long buyDate) {
        this.buyDate = buyDate;
    }

    @Override
    public void setStatus(int status) {
        this.status = status;
    }
}
