package com.dormevio.zhiyue.android.model.meta.user.master;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class MasterRankUserBean implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getAgreed getAgreed() { return null; }
    public P_m_getAgreedCnt getAgreedCnt() { return null; }
    public P_m_getAvatar getAvatar() { return null; }
    public P_m_getName getName() { return null; }
    public P_m_getScore getScore() { return null; }
    public P_m_getTalents getTalents() { return null; }
    public P_m_getUserId getUserId() { return null; }
    public P_m_getwPosition getwPosition() { return null; }
    public void setAgreed(String arg0) {}
    public void setAgreedCnt(String arg0) {}
    public static final class P_m_getAgreed { private P_m_getAgreed() {} }
    public static final class P_m_getAgreedCnt { private P_m_getAgreedCnt() {} }
    public static final class P_m_getAvatar { private P_m_getAvatar() {} }
    public static final class P_m_getName { private P_m_getName() {} }
    public static final class P_m_getScore { private P_m_getScore() {} }
    public static final class P_m_getTalents { private P_m_getTalents() {} }
    public static final class P_m_getUserId { private P_m_getUserId() {} }
    public static final class P_m_getwPosition { private P_m_getwPosition() {} }
    // AM-GEN-END
}
