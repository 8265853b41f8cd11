/*
 * Names one recommend tab and gives it an int id, which is zero until set, with plain accessors.
 */
package com.dormevio.zhiyue.android.api.model.meta.ticket;

import java.io.Serializable;

public class TicketRecommendTab implements Serializable {

    public String name;
    public int tabId;

    public String getName() {
        return name;
    }

    public int getTabId() {
        return tabId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTabId(int tabId) {
        this.tabId = tabId;
    }
}
