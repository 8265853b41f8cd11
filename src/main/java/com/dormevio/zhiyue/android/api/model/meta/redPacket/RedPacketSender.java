package com.dormevio.zhiyue.android.api.model.meta.redPacket;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class RedPacketSender implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getAvatar getAvatar() { return null; }
    public P_m_getName getName() { return null; }
    public P_m_getUserId getUserId() { return null; }
    public static final class P_m_getAvatar { private P_m_getAvatar() {} }
    public static final class P_m_getName { private P_m_getName() {} }
    public static final class P_m_getUserId { private P_m_getUserId() {} }
    // AM-GEN-END
}
