package com.dormevio.zhiyue.android.model.manager;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class AgreeUsersManager implements Serializable {

    // AM-GEN-BEGIN
    public P_m_clear clear(String arg0) { return null; }
    public P_m_clearSubjectJoinUsers clearSubjectJoinUsers(String arg0) { return null; }
    public P_m_getAgreeUsersMeta getAgreeUsersMeta(String arg0) { return null; }
    public P_m_getSubjectJoinUsersMeta getSubjectJoinUsersMeta(String arg0) { return null; }
    public P_m_loadAgreeUsersMore loadAgreeUsersMore(String arg0, String arg1) { return null; }
    public P_m_loadAgreeUsersNew loadAgreeUsersNew(String arg0, String arg1) { return null; }
    public P_m_loadSubjectJoinUsersMore loadSubjectJoinUsersMore(String arg0, String arg1) { return null; }
    public P_m_loadSubjectJoinUsersNew loadSubjectJoinUsersNew(String arg0, String arg1) { return null; }
    public static final class P_m_clear { private P_m_clear() {} }
    public static final class P_m_clearSubjectJoinUsers { private P_m_clearSubjectJoinUsers() {} }
    public static final class P_m_getAgreeUsersMeta { private P_m_getAgreeUsersMeta() {} }
    public static final class P_m_getSubjectJoinUsersMeta { private P_m_getSubjectJoinUsersMeta() {} }
    public static final class P_m_loadAgreeUsersMore { private P_m_loadAgreeUsersMore() {} }
    public static final class P_m_loadAgreeUsersNew { private P_m_loadAgreeUsersNew() {} }
    public static final class P_m_loadSubjectJoinUsersMore { private P_m_loadSubjectJoinUsersMore() {} }
    public static final class P_m_loadSubjectJoinUsersNew { private P_m_loadSubjectJoinUsersNew() {} }
    // AM-GEN-END
}
