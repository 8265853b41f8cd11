package com.dormevio.zhiyue.android.model.manager;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class OtherCenterDontaiManager implements Serializable {

    // AM-GEN-BEGIN
    public P_m_clean clean(String arg0) { return null; }
    public P_m_getPosts getPosts(String arg0) { return null; }
    public P_m_loadDongtaiListMore loadDongtaiListMore(String arg0, String arg1, String arg2) { return null; }
    public P_m_loadDongtaiListNew loadDongtaiListNew(String arg0, String arg1, String arg2) { return null; }
    public static final class P_m_clean { private P_m_clean() {} }
    public static final class P_m_getPosts { private P_m_getPosts() {} }
    public static final class P_m_loadDongtaiListMore { private P_m_loadDongtaiListMore() {} }
    public static final class P_m_loadDongtaiListNew { private P_m_loadDongtaiListNew() {} }
    // AM-GEN-END
}
