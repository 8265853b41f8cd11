package com.dormevio.zhiyue.android.model.meta.grab;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class GrabWinnerMeta implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getAgreed getAgreed() { return null; }
    public P_m_getAgrees getAgrees() { return null; }
    public P_m_getAmount getAmount() { return null; }
    public P_m_getAvatar getAvatar() { return null; }
    public P_m_getFloor getFloor() { return null; }
    public P_m_getName getName() { return null; }
    public P_m_getRank getRank() { return null; }
    public P_m_getUserId getUserId() { return null; }
    public void setAgreed(int arg0) {}
    public static final class P_m_getAgreed { private P_m_getAgreed() {} }
    public static final class P_m_getAgrees { private P_m_getAgrees() {} }
    public static final class P_m_getAmount { private P_m_getAmount() {} }
    public static final class P_m_getAvatar { private P_m_getAvatar() {} }
    public static final class P_m_getFloor { private P_m_getFloor() {} }
    public static final class P_m_getName { private P_m_getName() {} }
    public static final class P_m_getRank { private P_m_getRank() {} }
    public static final class P_m_getUserId { private P_m_getUserId() {} }
    // AM-GEN-END
}
