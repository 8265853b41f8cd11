package com.dormevio.zhiyue.android.model.manager;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class MyExtensionDataManager implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getMyCouponManager getMyCouponManager() { return null; }
    public P_m_getMyMemberCardManager getMyMemberCardManager() { return null; }
    public static final class P_m_getMyCouponManager { private P_m_getMyCouponManager() {} }
    public static final class P_m_getMyMemberCardManager { private P_m_getMyMemberCardManager() {} }
    // AM-GEN-END
}
