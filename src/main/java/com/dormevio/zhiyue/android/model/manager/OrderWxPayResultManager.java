package com.dormevio.zhiyue.android.model.manager;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class OrderWxPayResultManager implements Serializable {

    // AM-GEN-BEGIN
    public P_m_clear clear(String arg0) { return null; }
    public P_m_getItem getItem(String arg0) { return null; }
    public static final class P_m_clear { private P_m_clear() {} }
    public static final class P_m_getItem { private P_m_getItem() {} }
    // AM-GEN-END
}
