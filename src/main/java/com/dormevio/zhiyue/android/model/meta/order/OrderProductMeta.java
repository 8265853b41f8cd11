package com.dormevio.zhiyue.android.model.meta.order;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class OrderProductMeta implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getClientEndTime getClientEndTime() { return null; }
    public P_m_getClientStartTime getClientStartTime() { return null; }
    public P_m_getCurrentGroupStatus getCurrentGroupStatus() { return null; }
    public P_m_getDeliveryArea getDeliveryArea() { return null; }
    public P_m_getDesc getDesc() { return null; }
    public P_m_getDistance getDistance() { return null; }
    public P_m_getDoublePrice getDoublePrice() { return null; }
    public P_m_getGroupLimit getGroupLimit() { return null; }
    public P_m_getGroupPrice getGroupPrice() { return null; }
    public P_m_getGroupSellAmount getGroupSellAmount() { return null; }
    public P_m_getGroupStartDateTime getGroupStartDateTime() { return null; }
    public P_m_getGroupStatus getGroupStatus() { return null; }
    public P_m_getGroupUnpayAmount getGroupUnpayAmount() { return null; }
    public P_m_getGroupWantAmount getGroupWantAmount() { return null; }
    public P_m_getId getId() { return null; }
    public P_m_getImageId getImageId() { return null; }
    public P_m_getImageInfo getImageInfo() { return null; }
    public P_m_getImages getImages() { return null; }
    public P_m_getItemId getItemId() { return null; }
    public P_m_getName getName() { return null; }
    public P_m_getPrice getPrice() { return null; }
    public P_m_getProductTypeGroup getProductTypeGroup() { return null; }
    public P_m_getProductTypeGroupOrRush getProductTypeGroupOrRush() { return null; }
    public P_m_getProductTypeRush getProductTypeRush() { return null; }
    public P_m_getRecommend getRecommend() { return null; }
    public P_m_getRegularPrice getRegularPrice() { return null; }
    public P_m_getRelatedProducts getRelatedProducts() { return null; }
    public P_m_getSimpleShop getSimpleShop() { return null; }
    public P_m_getStat getStat() { return null; }
    public P_m_getStock getStock() { return null; }
    public P_m_getType getType() { return null; }
    public P_m_isSellOut isSellOut() { return null; }
    public P_m_reFreshClientEndTime reFreshClientEndTime() { return null; }
    public P_m_reFreshClientStartTime reFreshClientStartTime() { return null; }
    public static final class P_m_getClientEndTime { private P_m_getClientEndTime() {} }
    public static final class P_m_getClientStartTime { private P_m_getClientStartTime() {} }
    public static final class P_m_getCurrentGroupStatus { private P_m_getCurrentGroupStatus() {} }
    public static final class P_m_getDeliveryArea { private P_m_getDeliveryArea() {} }
    public static final class P_m_getDesc { private P_m_getDesc() {} }
    public static final class P_m_getDistance { private P_m_getDistance() {} }
    public static final class P_m_getDoublePrice { private P_m_getDoublePrice() {} }
    public static final class P_m_getGroupLimit { private P_m_getGroupLimit() {} }
    public static final class P_m_getGroupPrice { private P_m_getGroupPrice() {} }
    public static final class P_m_getGroupSellAmount { private P_m_getGroupSellAmount() {} }
    public static final class P_m_getGroupStartDateTime { private P_m_getGroupStartDateTime() {} }
    public static final class P_m_getGroupStatus { private P_m_getGroupStatus() {} }
    public static final class P_m_getGroupUnpayAmount { private P_m_getGroupUnpayAmount() {} }
    public static final class P_m_getGroupWantAmount { private P_m_getGroupWantAmount() {} }
    public static final class P_m_getId { private P_m_getId() {} }
    public static final class P_m_getImageId { private P_m_getImageId() {} }
    public static final class P_m_getImageInfo { private P_m_getImageInfo() {} }
    public static final class P_m_getImages { private P_m_getImages() {} }
    public static final class P_m_getItemId { private P_m_getItemId() {} }
    public static final class P_m_getName { private P_m_getName() {} }
    public static final class P_m_getPrice { private P_m_getPrice() {} }
    public static final class P_m_getProductTypeGroup { private P_m_getProductTypeGroup() {} }
    public static final class P_m_getProductTypeGroupOrRush { private P_m_getProductTypeGroupOrRush() {} }
    public static final class P_m_getProductTypeRush { private P_m_getProductTypeRush() {} }
    public static final class P_m_getRecommend { private P_m_getRecommend() {} }
    public static final class P_m_getRegularPrice { private P_m_getRegularPrice() {} }
    public static final class P_m_getRelatedProducts { private P_m_getRelatedProducts() {} }
    public static final class P_m_getSimpleShop { private P_m_getSimpleShop() {} }
    public static final class P_m_getStat { private P_m_getStat() {} }
    public static final class P_m_getStock { private P_m_getStock() {} }
    public static final class P_m_getType { private P_m_getType() {} }
    public static final class P_m_isSellOut { private P_m_isSellOut() {} }
    public static final class P_m_reFreshClientEndTime { private P_m_reFreshClientEndTime() {} }
    public static final class P_m_reFreshClientStartTime { private P_m_reFreshClientStartTime() {} }
    // AM-GEN-END
}
