/*
 * Counters the server reports for the app: new contributions, new mp items and message counts per
 * navigation key, with the feedback and packet details alongside.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;
import java.util.Map;

public class AppCounts implements Serializable {
    public int contribNewCount;
    public int mpNewCount;
    /**
     * Values are boxed Integers, so get on a key the server left out returns null, and unboxing
     * that into an int throws.
     */
    public Map<String,Integer> naviMsgCounts;
    public MyFeedback contrib;
    public PacketInfo packetInfo;

    public int getContribNewCount() {
        return contribNewCount;
    }

    public int getMpNewCount() {
        return mpNewCount;
    }

    public Map<String,Integer> getNaviMsgCounts() {
        return naviMsgCounts;
    }

    public MyFeedback getContrib() {
        return contrib;
    }

    public PacketInfo getPacketInfo() {
        return packetInfo;
    }

    public static class PacketInfo implements Serializable {
        public String grab;

        public String getGrab() {
            return grab;
        }

    }
}
