package com.dormevio.zhiyue.android.model.meta.order;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class OrderAreaBvo implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getAreaId getAreaId() { return null; }
    public P_m_getAreaName getAreaName() { return null; }
    public static final class P_m_getAreaId { private P_m_getAreaId() {} }
    public static final class P_m_getAreaName { private P_m_getAreaName() {} }
    // AM-GEN-END
}
