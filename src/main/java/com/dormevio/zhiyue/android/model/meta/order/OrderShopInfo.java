package com.dormevio.zhiyue.android.model.meta.order;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class OrderShopInfo implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getClip getClip() { return null; }
    public P_m_getCreateTime getCreateTime() { return null; }
    public P_m_getIcon getIcon() { return null; }
    public P_m_getLat getLat() { return null; }
    public P_m_getLng getLng() { return null; }
    public P_m_getMeta getMeta() { return null; }
    public P_m_getOrderId getOrderId() { return null; }
    public P_m_getOrderMemo getOrderMemo() { return null; }
    public P_m_getOrderTitle getOrderTitle() { return null; }
    public P_m_getOwnerAddress getOwnerAddress() { return null; }
    public P_m_getOwnerId getOwnerId() { return null; }
    public P_m_getOwnerName getOwnerName() { return null; }
    public P_m_getOwnerNickName getOwnerNickName() { return null; }
    public P_m_getOwnerPhone getOwnerPhone() { return null; }
    public P_m_getPics getPics() { return null; }
    public P_m_getShopHoursBegin getShopHoursBegin() { return null; }
    public P_m_getShopHoursEnd getShopHoursEnd() { return null; }
    public P_m_getTag getTag() { return null; }
    public P_m_getUpdateTime getUpdateTime() { return null; }
    public P_m_isCanMessage isCanMessage() { return null; }
    public OrderShopInfo(String arg0, String arg1, String arg2, long arg3, long arg4, String arg5, String arg6, String arg7, String arg8, String arg9, String arg10, String arg11, String arg12, boolean arg13, Object arg14, String arg15, String arg16, String arg17, String arg18, Object arg19) {}
    public OrderShopInfo(com.dormevio.zhiyue.android.model.meta.order.OrderItemMeta arg0) {}
    public OrderShopInfo() {}
    public static final class P_m_getClip { private P_m_getClip() {} }
    public static final class P_m_getCreateTime { private P_m_getCreateTime() {} }
    public static final class P_m_getIcon { private P_m_getIcon() {} }
    public static final class P_m_getLat { private P_m_getLat() {} }
    public static final class P_m_getLng { private P_m_getLng() {} }
    public static final class P_m_getMeta { private P_m_getMeta() {} }
    public static final class P_m_getOrderId { private P_m_getOrderId() {} }
    public static final class P_m_getOrderMemo { private P_m_getOrderMemo() {} }
    public static final class P_m_getOrderTitle { private P_m_getOrderTitle() {} }
    public static final class P_m_getOwnerAddress { private P_m_getOwnerAddress() {} }
    public static final class P_m_getOwnerId { private P_m_getOwnerId() {} }
    public static final class P_m_getOwnerName { private P_m_getOwnerName() {} }
    public static final class P_m_getOwnerNickName { private P_m_getOwnerNickName() {} }
    public static final class P_m_getOwnerPhone { private P_m_getOwnerPhone() {} }
    public static final class P_m_getPics { private P_m_getPics() {} }
    public static final class P_m_getShopHoursBegin { private P_m_getShopHoursBegin() {} }
    public static final class P_m_getShopHoursEnd { private P_m_getShopHoursEnd() {} }
    public static final class P_m_getTag { private P_m_getTag() {} }
    public static final class P_m_getUpdateTime { private P_m_getUpdateTime() {} }
    public static final class P_m_isCanMessage { private P_m_isCanMessage() {} }
    // AM-GEN-END
}
