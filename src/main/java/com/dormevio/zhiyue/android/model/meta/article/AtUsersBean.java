package com.dormevio.zhiyue.android.model.meta.article;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class AtUsersBean implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getAtUsers getAtUsers() { return null; }
    public void setAtUsers(List<com.dormevio.zhiyue.android.model.meta.article.AtUser> arg0) {}
    public static final class P_m_getAtUsers { private P_m_getAtUsers() {} }
    // AM-GEN-END
}
