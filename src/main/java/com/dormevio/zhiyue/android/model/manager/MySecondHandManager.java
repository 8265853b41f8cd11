package com.dormevio.zhiyue.android.model.manager;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class MySecondHandManager implements Serializable {

    // AM-GEN-BEGIN
    public P_m_clear clear(String arg0) { return null; }
    public P_m_getMetas getMetas(String arg0) { return null; }
    public P_m_loadMore loadMore(String arg0, String arg1) { return null; }
    public P_m_loadNew loadNew(String arg0, String arg1) { return null; }
    public static final class P_m_clear { private P_m_clear() {} }
    public static final class P_m_getMetas { private P_m_getMetas() {} }
    public static final class P_m_loadMore { private P_m_loadMore() {} }
    public static final class P_m_loadNew { private P_m_loadNew() {} }
    // AM-GEN-END
}
