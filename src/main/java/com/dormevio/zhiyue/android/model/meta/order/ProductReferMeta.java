package com.dormevio.zhiyue.android.model.meta.order;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class ProductReferMeta implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getObserver getObserver() { return null; }
    public P_m_getOwner getOwner() { return null; }
    public static final class P_m_getObserver { private P_m_getObserver() {} }
    public static final class P_m_getOwner { private P_m_getOwner() {} }
    // AM-GEN-END
}
