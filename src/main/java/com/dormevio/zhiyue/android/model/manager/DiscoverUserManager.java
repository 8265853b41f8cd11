package com.dormevio.zhiyue.android.model.manager;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class DiscoverUserManager implements Serializable {

    // AM-GEN-BEGIN
    public P_m_clear clear() { return null; }
    public P_m_getUsers getUsers() { return null; }
    public P_m_queryMore queryMore(boolean arg0) { return null; }
    public static final class P_m_clear { private P_m_clear() {} }
    public static final class P_m_getUsers { private P_m_getUsers() {} }
    public static final class P_m_queryMore { private P_m_queryMore() {} }
    // AM-GEN-END
}
