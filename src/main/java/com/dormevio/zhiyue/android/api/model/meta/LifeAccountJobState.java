package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class LifeAccountJobState implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getName getName() { return null; }
    public P_m_getSort getSort() { return null; }
    public static final class P_m_getName { private P_m_getName() {} }
    public static final class P_m_getSort { private P_m_getSort() {} }
    // AM-GEN-END
}
