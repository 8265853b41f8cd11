/*
 * Combines packet details, wrapped in RedPacketDataMeta, with a list of RedPacketReceiver entries
 * and a long next value.
 */
package com.dormevio.zhiyue.android.api.model.meta.redPacket;

import java.io.Serializable;
import java.util.List;

public class RedPacketReceiveData implements Serializable {

    public RedPacketDataMeta info; // 红包数据
    public List<RedPacketReceiver> items; // 领取列表
    /**
     * Zero when never set; stored as a long, unlike the String next in MyTicketList.
     */
    public long next;

    public RedPacketDataMeta getInfo() {
        return info;
    }

    public List<RedPacketReceiver> getItems() {
        return items;
    }

    public long getNext() {
        return next;
    }

    public void setInfo(RedPacketDataMeta info) {
        this.info = info;
    }

    public void setItems(List<RedPacketReceiver> items) {
        this.items = items;
    }

    public void setNext(long next) {
        this.next = next;
    }
}
