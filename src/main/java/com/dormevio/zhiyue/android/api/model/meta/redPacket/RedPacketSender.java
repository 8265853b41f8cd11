/*
 * Holds a sender's user id, name and avatar as strings, each returned unchanged by a plain getter.
 */
package com.dormevio.zhiyue.android.api.model.meta.redPacket;

import java.io.Serializable;

public class RedPacketSender implements Serializable {
    public String userId;
    public String name;
    public String avatar;

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

}
