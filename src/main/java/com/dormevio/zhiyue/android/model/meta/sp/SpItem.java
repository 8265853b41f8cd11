package com.dormevio.zhiyue.android.model.meta.sp;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class SpItem implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getAddress getAddress() { return null; }
    public P_m_getFirstTel getFirstTel() { return null; }
    public P_m_getId getId() { return null; }
    public P_m_getImage getImage() { return null; }
    public P_m_getLat getLat() { return null; }
    public P_m_getLng getLng() { return null; }
    public P_m_getName getName() { return null; }
    public P_m_getTel getTel() { return null; }
    public P_m_getTimes getTimes() { return null; }
    public static final class P_m_getAddress { private P_m_getAddress() {} }
    public static final class P_m_getFirstTel { private P_m_getFirstTel() {} }
    public static final class P_m_getId { private P_m_getId() {} }
    public static final class P_m_getImage { private P_m_getImage() {} }
    public static final class P_m_getLat { private P_m_getLat() {} }
    public static final class P_m_getLng { private P_m_getLng() {} }
    public static final class P_m_getName { private P_m_getName() {} }
    public static final class P_m_getTel { private P_m_getTel() {} }
    public static final class P_m_getTimes { private P_m_getTimes() {} }
    // AM-GEN-END
}
