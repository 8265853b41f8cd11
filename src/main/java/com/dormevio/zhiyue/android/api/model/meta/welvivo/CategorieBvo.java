package com.dormevio.zhiyue.android.api.model.meta.welvivo;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class CategorieBvo implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getCategoryId getCategoryId() { return null; }
    public P_m_getName getName() { return null; }
    public static final class P_m_getCategoryId { private P_m_getCategoryId() {} }
    public static final class P_m_getName { private P_m_getName() {} }
    // AM-GEN-END
}
