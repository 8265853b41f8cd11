package com.dormevio.zhiyue.android.model.manager;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class ContribManagers implements Serializable {

    // AM-GEN-BEGIN
    public P_m_clearContribMessage clearContribMessage() { return null; }
    public P_m_contribBlock contribBlock(String arg0) { return null; }
    public P_m_contribRemoveBlock contribRemoveBlock(String arg0) { return null; }
    public P_m_getBlockedUser getBlockedUser() { return null; }
    public P_m_getContribMessage getContribMessage() { return null; }
    public P_m_hasMoreBlockedUser hasMoreBlockedUser() { return null; }
    public P_m_hasMoreContribMessage hasMoreContribMessage() { return null; }
    public P_m_queryMoreBlockedUsers queryMoreBlockedUsers(String arg0) { return null; }
    public P_m_queryMoreContribList queryMoreContribList(String arg0, com.dormevio.zhiyue.android.api.provider.ContribProvider.ContribType arg1, String arg2, String arg3) { return null; }
    public P_m_queryMoreContribMessage queryMoreContribMessage(String arg0, String arg1) { return null; }
    public P_m_queryNewBlockedUsers queryNewBlockedUsers(com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod.ExcuteType arg0, String arg1) { return null; }
    public P_m_queryNewContribList queryNewContribList(String arg0, com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod.ExcuteType arg1, com.dormevio.zhiyue.android.api.provider.ContribProvider.ContribType arg2, String arg3, String arg4) { return null; }
    public P_m_queryNewContribMessage queryNewContribMessage(com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod.ExcuteType arg0, String arg1, String arg2) { return null; }
    public static final class P_m_clearContribMessage { private P_m_clearContribMessage() {} }
    public static final class P_m_contribBlock { private P_m_contribBlock() {} }
    public static final class P_m_contribRemoveBlock { private P_m_contribRemoveBlock() {} }
    public static final class P_m_getBlockedUser { private P_m_getBlockedUser() {} }
    public static final class P_m_getContribMessage { private P_m_getContribMessage() {} }
    public static final class P_m_hasMoreBlockedUser { private P_m_hasMoreBlockedUser() {} }
    public static final class P_m_hasMoreContribMessage { private P_m_hasMoreContribMessage() {} }
    public static final class P_m_queryMoreBlockedUsers { private P_m_queryMoreBlockedUsers() {} }
    public static final class P_m_queryMoreContribList { private P_m_queryMoreContribList() {} }
    public static final class P_m_queryMoreContribMessage { private P_m_queryMoreContribMessage() {} }
    public static final class P_m_queryNewBlockedUsers { private P_m_queryNewBlockedUsers() {} }
    public static final class P_m_queryNewContribList { private P_m_queryNewContribList() {} }
    public static final class P_m_queryNewContribMessage { private P_m_queryNewContribMessage() {} }
    // AM-GEN-END
}
