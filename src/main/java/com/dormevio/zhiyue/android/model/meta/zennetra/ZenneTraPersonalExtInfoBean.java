package com.dormevio.zhiyue.android.model.meta.zennetra;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class ZenneTraPersonalExtInfoBean implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getLikeEachNum getLikeEachNum() { return null; }
    public P_m_getLikeMeNum getLikeMeNum() { return null; }
    public P_m_getLikeNum getLikeNum() { return null; }
    public P_m_getLikeSuperNum getLikeSuperNum() { return null; }
    public static final class P_m_getLikeEachNum { private P_m_getLikeEachNum() {} }
    public static final class P_m_getLikeMeNum { private P_m_getLikeMeNum() {} }
    public static final class P_m_getLikeNum { private P_m_getLikeNum() {} }
    public static final class P_m_getLikeSuperNum { private P_m_getLikeSuperNum() {} }
    // AM-GEN-END
}
