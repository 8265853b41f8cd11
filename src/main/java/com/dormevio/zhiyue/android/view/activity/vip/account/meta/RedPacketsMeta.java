/*
 * Serializable red packet summary holding a count and an amount as strings, a next string and a
 * list of entries that reuses DealDetailItemMeta, all reached through plain getters and setters.
 */
package com.dormevio.zhiyue.android.view.activity.vip.account.meta;

import java.io.Serializable;
import java.util.List;

public class RedPacketsMeta implements Serializable {

    public String                   next;
    public String                   redPacketACnt;
    public String                   redPacketAmount;
    /**
     * The list is stored and returned by reference; setRedPacketDetail keeps the caller's list
     * rather than a copy.
     */
    public List<DealDetailItemMeta> redPacketDetail;

    public String getNext() {
        return next;
    }

    public String getRedPacketACnt() {
        return redPacketACnt;
    }

    public String getRedPacketAmount() {
        return redPacketAmount;
    }

    public List<DealDetailItemMeta> getRedPacketDetail() {
        return redPacketDetail;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public void setRedPacketACnt(String redPacketACnt) {
        this.redPacketACnt = redPacketACnt;
    }

    public void setRedPacketAmount(String redPacketAmount) {
        this.redPacketAmount = redPacketAmount;
    }

    public void setRedPacketDetail(List<DealDetailItemMeta> redPacketDetail) {
        this.redPacketDetail = redPacketDetail;
    }

}
