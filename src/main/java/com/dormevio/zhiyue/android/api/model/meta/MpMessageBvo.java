package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class MpMessageBvo implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getAvatar getAvatar() { return null; }
    public P_m_getId getId() { return null; }
    public P_m_getMessage getMessage() { return null; }
    public P_m_getName getName() { return null; }
    public P_m_getPostTime getPostTime() { return null; }
    public static final class P_m_getAvatar { private P_m_getAvatar() {} }
    public static final class P_m_getId { private P_m_getId() {} }
    public static final class P_m_getMessage { private P_m_getMessage() {} }
    public static final class P_m_getName { private P_m_getName() {} }
    public static final class P_m_getPostTime { private P_m_getPostTime() {} }
    // AM-GEN-END
}
