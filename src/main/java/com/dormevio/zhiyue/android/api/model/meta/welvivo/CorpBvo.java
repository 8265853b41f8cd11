package com.dormevio.zhiyue.android.api.model.meta.welvivo;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class CorpBvo implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getAvatar getAvatar() { return null; }
    public P_m_getCorporateAuth getCorporateAuth() { return null; }
    public P_m_getDisplayName getDisplayName() { return null; }
    public P_m_getName getName() { return null; }
    public P_m_getWorkTitle getWorkTitle() { return null; }
    public static final class P_m_getAvatar { private P_m_getAvatar() {} }
    public static final class P_m_getCorporateAuth { private P_m_getCorporateAuth() {} }
    public static final class P_m_getDisplayName { private P_m_getDisplayName() {} }
    public static final class P_m_getName { private P_m_getName() {} }
    public static final class P_m_getWorkTitle { private P_m_getWorkTitle() {} }
    // AM-GEN-END
}
