package com.dormevio.zhiyue.android.api.model.meta.localservice;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class ServiceProjectsMeta implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getName getName() { return null; }
    public P_m_getPrice getPrice() { return null; }
    public void setName(String arg0) {}
    public void setPrice(Long arg0) {}
    public static final class P_m_getName { private P_m_getName() {} }
    public static final class P_m_getPrice { private P_m_getPrice() {} }
    // AM-GEN-END
}
