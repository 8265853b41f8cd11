package com.dormevio.zhiyue.android.model.manager;

import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.order.OrderItemMetas;
import java.io.Serializable;
import java.util.List;

public class OrderManagers implements Serializable {
    public OrderWxPayResultManager orderWxPayResultManager;
    public CouponClipManager couponClipManager;
    public OrderLikeManager orderLikeManager;
    public CouponListManager couponListManager;
    public OrderStatusManager orderStatusManager;
    public OrderAccountManager orderAccountManager;
    public OrderProductManager orderProductManager;
    public OrderPlacedListManager orderPlacedListManager;
    public PortalRegionListManager streetManager;
    public ProductClipManager productClipManager;
    public OrderDefinedListManager orderDefinedListManager;
    public OrderMemberStatusManager orderMemberStatusManager;
    public PortalRegionListManager orderShopsManager;
    public ZhiyueModel orderItemManager;

    public OrderWxPayResultManager getOrderWxPayResultManager() {
        return orderWxPayResultManager;
    }

    public CouponClipManager getCouponClipManager() {
        return couponClipManager;
    }

    public OrderLikeManager getOrderLikeManager() {
        return orderLikeManager;
    }

    public CouponListManager getCouponListManager() {
        return couponListManager;
    }

    public OrderStatusManager getOrderStatusManager() {
        return orderStatusManager;
    }

    public OrderAccountManager getOrderAccountManager() {
        return orderAccountManager;
    }

    public OrderProductManager getOrderProductManager() {
        return orderProductManager;
    }

    public OrderPlacedListManager getOrderPlacedListManager() {
        return orderPlacedListManager;
    }

    public PortalRegionListManager getStreetManager() {
        return streetManager;
    }

    public ProductClipManager getProductClipManager() {
        return productClipManager;
    }

    public OrderDefinedListManager getOrderDefinedListManager() {
        return orderDefinedListManager;
    }

    public OrderMemberStatusManager getOrderMemberStatusManager() {
        return orderMemberStatusManager;
    }

    public PortalRegionListManager getOrderShopsManager() {
        return orderShopsManager;
    }

    public ZhiyueModel getOrderItemManager() {
        return orderItemManager;
    }

    public static class CouponClipManager implements Serializable {
        public String shopMap;

        public String getShopMap() {
            return shopMap;
        }

    }

    public static class OrderAccountManager implements Serializable {
    }

    public static class OrderLikeManager implements Serializable {
        public OrderItemMetas data;

        public OrderItemMetas getData() {
            return data;
        }

    }

    public static class OrderPlacedListManager implements Serializable {
        public List<String> cancelReasons;

        public List<String> getCancelReasons() {
            return cancelReasons;
        }

    }

    public static class OrderProductManager implements Serializable {
    }

    public static class ProductClipManager implements Serializable {
    }
}
