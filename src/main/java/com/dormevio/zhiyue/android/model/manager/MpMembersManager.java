package com.dormevio.zhiyue.android.model.manager;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class MpMembersManager implements Serializable {

    // AM-GEN-BEGIN
    public P_m_load load(String arg0, com.dormevio.zhiyue.android.model.meta.chatting.DiscoverUsers arg1, String arg2) { return null; }
    public static final class P_m_load { private P_m_load() {} }
    // AM-GEN-END
}
