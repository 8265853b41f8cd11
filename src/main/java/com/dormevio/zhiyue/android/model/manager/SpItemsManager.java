package com.dormevio.zhiyue.android.model.manager;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class SpItemsManager implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getList getList() { return null; }
    public P_m_getMore getMore(com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod.LoadState arg0) { return null; }
    public P_m_getNew getNew(com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod.LoadState arg0) { return null; }
    public P_m_getNewRemote getNewRemote(com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod.LoadState arg0) { return null; }
    public P_m_getStatusMap getStatusMap(String arg0) { return null; }
    public static final class P_m_getList { private P_m_getList() {} }
    public static final class P_m_getMore { private P_m_getMore() {} }
    public static final class P_m_getNew { private P_m_getNew() {} }
    public static final class P_m_getNewRemote { private P_m_getNewRemote() {} }
    public static final class P_m_getStatusMap { private P_m_getStatusMap() {} }
    // AM-GEN-END
}
