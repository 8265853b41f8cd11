package com.dormevio.zhiyue.android.model.manager;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class SpManagers implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getSpCatsManager getSpCatsManager() { return null; }
    public P_m_getSpItemsManagers getSpItemsManagers() { return null; }
    public P_m_getSpLikedManager getSpLikedManager() { return null; }
    public static final class P_m_getSpCatsManager { private P_m_getSpCatsManager() {} }
    public static final class P_m_getSpItemsManagers { private P_m_getSpItemsManagers() {} }
    public static final class P_m_getSpLikedManager { private P_m_getSpLikedManager() {} }
    // AM-GEN-END
}
