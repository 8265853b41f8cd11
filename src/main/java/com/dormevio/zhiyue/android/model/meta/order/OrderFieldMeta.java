package com.dormevio.zhiyue.android.model.meta.order;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class OrderFieldMeta implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getName getName() { return null; }
    public static final class P_m_getName { private P_m_getName() {} }
    // AM-GEN-END
}
