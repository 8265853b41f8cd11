package com.dormevio.zhiyue.android.model.meta.sp;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class SpCatList implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getSons getSons() { return null; }
    public SpCatList(com.dormevio.zhiyue.android.model.meta.sp.SpCats arg0) {}
    public SpCatList() {}
    public static final class P_m_getSons { private P_m_getSons() {} }
    // AM-GEN-END
}
