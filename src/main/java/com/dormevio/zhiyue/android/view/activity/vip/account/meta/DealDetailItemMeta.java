/*
 * Serializable record for one trade entry with amount, avatar, memo, sequence id, trade date,
 * trade name, trade type and user id, each a public field with a getter and setter that store or
 * return it as is; DealDetailMeta and RedPacketsMeta both hold lists of it.
 */
package com.dormevio.zhiyue.android.view.activity.vip.account.meta;

import java.io.Serializable;

public class DealDetailItemMeta implements Serializable {

    /**
     * Amount is kept as text rather than a number, so no parsing or rounding happens in this
     * class.
     */
    public String      amount;
    public String      avatar;
    public String      memo;
    public String      seqId;
    /**
     * The only non-String field, so it reads as 0 rather than null when never set.
     */
    public long        tradeDate;
    public String      tradeName;
    public String      tradeType;
    public String      userId;

    public String getAmount() {
        return amount;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getMemo() {
        return memo;
    }

    public String getSeqId() {
        return seqId;
    }

    public long getTradeDate() {
        return tradeDate;
    }

    public String getTradeName() {
        return tradeName;
    }

    public String getTradeType() {
        return tradeType;
    }

    public String getUserId() {
        return userId;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setSeqId(String seqId) {
        this.seqId = seqId;
    }

    public void setTradeDate(long tradeDate) {
        this.tradeDate = tradeDate;
    }

    public void setTradeName(String tradeName) {
        this.tradeName = tradeName;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
