/*
 * Wraps a single RedPacketData in the redPacket field, which stays null until set and is
 * serialized along with this wrapper.
 */
package com.dormevio.zhiyue.android.api.model.meta.redPacket;

import java.io.Serializable;

public class RedPacketDataMeta implements Serializable {

    public RedPacketData redPacket;

    public RedPacketData getRedPacket() {
        return redPacket;
    }

    public void setRedPacket(RedPacketData redPacket) {
        this.redPacket = redPacket;
    }
}
