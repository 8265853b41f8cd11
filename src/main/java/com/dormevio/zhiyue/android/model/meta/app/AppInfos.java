package com.dormevio.zhiyue.android.model.meta.app;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class AppInfos implements Serializable {

    // AM-GEN-BEGIN
    public P_m_hasMore hasMore() { return null; }
    public P_m_items items() { return null; }
    public static final class P_m_hasMore { private P_m_hasMore() {} }
    public static final class P_m_items { private P_m_items() {} }
    // AM-GEN-END
}
