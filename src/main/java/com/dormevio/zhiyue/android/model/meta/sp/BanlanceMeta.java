/*
 * Carries a coin count, an isRecharge string and a list of string maps as public fields, each with
 * a getter and setter that store or return the value unchanged.
 */
package com.dormevio.zhiyue.android.model.meta.sp;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class BanlanceMeta implements Serializable{

    public int coin;

    public String isRecharge;

    /**
     * Stays null until set; setUrls keeps the caller's list reference rather than a copy.
     */
    public List<Map<String,String>> urls;

    public int getCoin() {
        return coin;
    }

    public String getIsRecharge() {
        return isRecharge;
    }

    public List<Map<String, String>> getUrls() {
        return urls;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setIsRecharge(String isRecharge) {
        this.isRecharge = isRecharge;
    }

    public void setUrls(List<Map<String, String>> urls) {
        this.urls = urls;
    }
}
