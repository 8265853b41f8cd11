/*
 * Serializable holder for a daily statistics result: a list of long day values plus two strings,
 * next and prefixUrl, each kept in a public field and reached through a getter and setter that
 * store or return it unchanged.
 */
package com.dormevio.zhiyue.android.view.activity.vip.account.meta;

import java.io.Serializable;
import java.util.List;

/**
 * 用于显示按日统计结果的数据对象类
 */
public class BalanceDailyMeta implements Serializable {

    public List<Long> days;
    public String next;
    public String prefixUrl;

    public List<Long> getDays() {
        return days;
    }

    public String getNext() {
        return next;
    }

    public String getPrefixUrl() {
        return prefixUrl;
    }

    public void setDays(List<Long> days) {
        this.days = days;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public void setPrefixUrl(String prefixUrl) {
        this.prefixUrl = prefixUrl;
    }

}
