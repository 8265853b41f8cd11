/*
 * Serializable page of account details: income and pay totals as text, a list of
 * DealDetailItemMeta trade entries, a string-to-string map named tradeType and a next string, each
 * exposed through plain getters and setters.
 */
package com.dormevio.zhiyue.android.view.activity.vip.account.meta;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 用于显示账户详情数据的数据对象类
 */
public class DealDetailMeta implements Serializable {

    public String                  income;
    public String                  next;
    public String                  pay;
    /**
     * The getters hand back these collection references directly, so changes made through them
     * change this object as well.
     */
    public List<DealDetailItemMeta> tradeDetail;
    public Map<String, String>     tradeType;

    public String getIncome() {
        return income;
    }

    public String getNext() {
        return next;
    }

    public String getPay() {
        return pay;
    }

    public List<DealDetailItemMeta> getTradeDetail() {
        return tradeDetail;
    }

    public Map<String, String> getTradeType() {
        return tradeType;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public void setPay(String pay) {
        this.pay = pay;
    }

    public void setTradeDetail(List<DealDetailItemMeta> tradeDetail) {
        this.tradeDetail = tradeDetail;
    }

    public void setTradeType(Map<String, String> tradeType) {
        this.tradeType = tradeType;
    }

}
