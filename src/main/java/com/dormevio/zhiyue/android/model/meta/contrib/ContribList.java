package com.dormevio.zhiyue.android.model.meta.contrib;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class ContribList implements Serializable {

    // AM-GEN-BEGIN
    public P_m_get get(int arg0) { return null; }
    public P_m_getCounts getCounts() { return null; }
    public P_m_noMore noMore() { return null; }
    public P_m_size size() { return null; }
    public static final class P_m_get { private P_m_get() {} }
    public static final class P_m_getCounts { private P_m_getCounts() {} }
    public static final class P_m_noMore { private P_m_noMore() {} }
    public static final class P_m_size { private P_m_size() {} }
    // AM-GEN-END
}
