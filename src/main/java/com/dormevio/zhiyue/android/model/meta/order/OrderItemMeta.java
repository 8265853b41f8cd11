package com.dormevio.zhiyue.android.model.meta.order;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class OrderItemMeta implements Serializable {

    // AM-GEN-BEGIN
    public P_m_canCash canCash() { return null; }
    public P_m_canPay canPay() { return null; }
    public P_m_getCloseTime getCloseTime() { return null; }
    public P_m_getImageId getImageId() { return null; }
    public P_m_getItemId getItemId() { return null; }
    public P_m_getLat getLat() { return null; }
    public P_m_getLng getLng() { return null; }
    public P_m_getMemo getMemo() { return null; }
    public P_m_getOpenTime getOpenTime() { return null; }
    public P_m_getOwner getOwner() { return null; }
    public P_m_getOwnerAddress getOwnerAddress() { return null; }
    public P_m_getOwnerAvatar getOwnerAvatar() { return null; }
    public P_m_getOwnerName getOwnerName() { return null; }
    public P_m_getOwnerTel getOwnerTel() { return null; }
    public P_m_getOwnerUserName getOwnerUserName() { return null; }
    public P_m_getParamArea getParamArea() { return null; }
    public P_m_getParams getParams() { return null; }
    public P_m_getRev getRev() { return null; }
    public P_m_getSellAreaBvoList getSellAreaBvoList() { return null; }
    public P_m_getSellStat getSellStat() { return null; }
    public P_m_getStatus getStatus() { return null; }
    public P_m_getTimes getTimes() { return null; }
    public P_m_getTitle getTitle() { return null; }
    public OrderItemMeta(Object arg0) {}
    public OrderItemMeta() {}
    public static final class P_m_canCash { private P_m_canCash() {} }
    public static final class P_m_canPay { private P_m_canPay() {} }
    public static final class P_m_getCloseTime { private P_m_getCloseTime() {} }
    public static final class P_m_getImageId { private P_m_getImageId() {} }
    public static final class P_m_getItemId { private P_m_getItemId() {} }
    public static final class P_m_getLat { private P_m_getLat() {} }
    public static final class P_m_getLng { private P_m_getLng() {} }
    public static final class P_m_getMemo { private P_m_getMemo() {} }
    public static final class P_m_getOpenTime { private P_m_getOpenTime() {} }
    public static final class P_m_getOwner { private P_m_getOwner() {} }
    public static final class P_m_getOwnerAddress { private P_m_getOwnerAddress() {} }
    public static final class P_m_getOwnerAvatar { private P_m_getOwnerAvatar() {} }
    public static final class P_m_getOwnerName { private P_m_getOwnerName() {} }
    public static final class P_m_getOwnerTel { private P_m_getOwnerTel() {} }
    public static final class P_m_getOwnerUserName { private P_m_getOwnerUserName() {} }
    public static final class P_m_getParamArea { private P_m_getParamArea() {} }
    public static final class P_m_getParams { private P_m_getParams() {} }
    public static final class P_m_getRev { private P_m_getRev() {} }
    public static final class P_m_getSellAreaBvoList { private P_m_getSellAreaBvoList() {} }
    public static final class P_m_getSellStat { private P_m_getSellStat() {} }
    public static final class P_m_getStatus { private P_m_getStatus() {} }
    public static final class P_m_getTimes { private P_m_getTimes() {} }
    public static final class P_m_getTitle { private P_m_getTitle() {} }
    // AM-GEN-END
}
