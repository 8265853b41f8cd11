package com.dormevio.zhiyue.android.model.manager;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class MyLikedManager implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getData getData() { return null; }
    public P_m_getMore getMore() { return null; }
    public static P_m_getNeedSummary getNeedSummary() { return null; }
    public P_m_getNew getNew() { return null; }
    public P_m_getNewRemote getNewRemote() { return null; }
    public P_m_handleCardLink handleCardLink(boolean arg0, com.dormevio.zhiyue.android.model.meta.card.CardLink arg1) { return null; }
    public static final class P_m_getData { private P_m_getData() {} }
    public static final class P_m_getMore { private P_m_getMore() {} }
    public static final class P_m_getNeedSummary { private P_m_getNeedSummary() {} }
    public static final class P_m_getNew { private P_m_getNew() {} }
    public static final class P_m_getNewRemote { private P_m_getNewRemote() {} }
    public static final class P_m_handleCardLink { private P_m_handleCardLink() {} }
    // AM-GEN-END
}
