package com.dormevio.zhiyue.android.model.meta.order;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class OrderPayParam implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getK getK() { return null; }
    public P_m_getV getV() { return null; }
    public static final class P_m_getK { private P_m_getK() {} }
    public static final class P_m_getV { private P_m_getV() {} }
    // AM-GEN-END
}
