package com.dormevio.zhiyue.android.model.meta.order;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class PlaceProductData implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getAmount getAmount() { return null; }
    public P_m_getType getType() { return null; }
    public static final class P_m_getAmount { private P_m_getAmount() {} }
    public static final class P_m_getType { private P_m_getType() {} }
    // AM-GEN-END
}
