package com.dormevio.zhiyue.android.model.meta.serviceAccount;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class IdNameMeta implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getId getId() { return null; }
    public P_m_getName getName() { return null; }
    public IdNameMeta(String arg0, String arg1) {}
    public IdNameMeta() {}
    public static final class P_m_getId { private P_m_getId() {} }
    public static final class P_m_getName { private P_m_getName() {} }
    // AM-GEN-END
}
