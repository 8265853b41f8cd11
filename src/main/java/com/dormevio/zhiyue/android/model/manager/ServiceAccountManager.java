package com.dormevio.zhiyue.android.model.manager;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class ServiceAccountManager implements Serializable {

    // AM-GEN-BEGIN
    public P_m_acceptInOrder acceptInOrder(String arg0, String arg1) { return null; }
    public P_m_accountFavorsInvalid accountFavorsInvalid() { return null; }
    public P_m_addressesAreas addressesAreas() { return null; }
    public P_m_cancelServiceOrder cancelServiceOrder(String arg0) { return null; }
    public P_m_clearInOrderDetailMetas clearInOrderDetailMetas() { return null; }
    public P_m_clearOrderDetailMetas clearOrderDetailMetas() { return null; }
    public P_m_clearProductMetas clearProductMetas() { return null; }
    public P_m_createAddress createAddress(com.dormevio.zhiyue.android.model.meta.serviceAccount.AddressDetailMeta arg0) { return null; }
    public P_m_createServiceOrder createServiceOrder(com.dormevio.zhiyue.android.model.meta.serviceAccount.CreateOrderMeta arg0) { return null; }
    public P_m_createServiceProduct createServiceProduct(com.dormevio.zhiyue.android.model.meta.serviceProvider.ProductMeta arg0) { return null; }
    public P_m_deleteAddress deleteAddress(String arg0) { return null; }
    public P_m_deleteServiceProduct deleteServiceProduct(String arg0) { return null; }
    public P_m_getAreaList getAreaList(String arg0) { return null; }
    public P_m_getCityList getCityList(String arg0) { return null; }
    public P_m_getInOrder getInOrder(String arg0) { return null; }
    public P_m_getInOrderDetailMetas getInOrderDetailMetas() { return null; }
    public P_m_getOrder getOrder(String arg0) { return null; }
    public P_m_getOrderDetailMetas getOrderDetailMetas() { return null; }
    public P_m_getProduct getProduct(String arg0) { return null; }
    public P_m_getProductMetas getProductMetas() { return null; }
    public P_m_getProvider getProvider(String arg0) { return null; }
    public P_m_getProvinceList getProvinceList() { return null; }
    public P_m_listAddress listAddress() { return null; }
    public P_m_listFavors listFavors(int arg0) { return null; }
    public P_m_loadFirstInOrders loadFirstInOrders(String arg0, String arg1) { return null; }
    public P_m_loadFirstOrderDetailMetas loadFirstOrderDetailMetas(String arg0, String arg1) { return null; }
    public P_m_loadFirstProducts loadFirstProducts() { return null; }
    public P_m_loadMoreInOrders loadMoreInOrders(String arg0, String arg1) { return null; }
    public P_m_loadMoreOrderDetailMetas loadMoreOrderDetailMetas(String arg0, String arg1) { return null; }
    public P_m_loadMoreProducts loadMoreProducts() { return null; }
    public P_m_modifyAddress modifyAddress(com.dormevio.zhiyue.android.model.meta.serviceAccount.AddressDetailMeta arg0) { return null; }
    public P_m_modifyProvider modifyProvider(Object arg0) { return null; }
    public P_m_modifyServiceProduct modifyServiceProduct(String arg0, com.dormevio.zhiyue.android.model.meta.serviceAccount.ProductModifyMeta arg1) { return null; }
    public P_m_postReview postReview(com.dormevio.zhiyue.android.model.meta.serviceAccount.PostReviewMeta arg0) { return null; }
    public P_m_productsCanFavor productsCanFavor(String arg0) { return null; }
    public P_m_productsDoFavor productsDoFavor(String arg0) { return null; }
    public P_m_productsUndoFavor productsUndoFavor(String arg0) { return null; }
    public void setDefaultAddress(String arg0) {}
    public P_m_updataServiceProduct updataServiceProduct(String arg0, com.dormevio.zhiyue.android.model.meta.serviceProvider.ProductMeta arg1) { return null; }
    public static final class P_m_acceptInOrder { private P_m_acceptInOrder() {} }
    public static final class P_m_accountFavorsInvalid { private P_m_accountFavorsInvalid() {} }
    public static final class P_m_addressesAreas { private P_m_addressesAreas() {} }
    public static final class P_m_cancelServiceOrder { private P_m_cancelServiceOrder() {} }
    public static final class P_m_clearInOrderDetailMetas { private P_m_clearInOrderDetailMetas() {} }
    public static final class P_m_clearOrderDetailMetas { private P_m_clearOrderDetailMetas() {} }
    public static final class P_m_clearProductMetas { private P_m_clearProductMetas() {} }
    public static final class P_m_createAddress { private P_m_createAddress() {} }
    public static final class P_m_createServiceOrder { private P_m_createServiceOrder() {} }
    public static final class P_m_createServiceProduct { private P_m_createServiceProduct() {} }
    public static final class P_m_deleteAddress { private P_m_deleteAddress() {} }
    public static final class P_m_deleteServiceProduct { private P_m_deleteServiceProduct() {} }
    public static final class P_m_getAreaList { private P_m_getAreaList() {} }
    public static final class P_m_getCityList { private P_m_getCityList() {} }
    public static final class P_m_getInOrder { private P_m_getInOrder() {} }
    public static final class P_m_getInOrderDetailMetas { private P_m_getInOrderDetailMetas() {} }
    public static final class P_m_getOrder { private P_m_getOrder() {} }
    public static final class P_m_getOrderDetailMetas { private P_m_getOrderDetailMetas() {} }
    public static final class P_m_getProduct { private P_m_getProduct() {} }
    public static final class P_m_getProductMetas { private P_m_getProductMetas() {} }
    public static final class P_m_getProvider { private P_m_getProvider() {} }
    public static final class P_m_getProvinceList { private P_m_getProvinceList() {} }
    public static final class P_m_listAddress { private P_m_listAddress() {} }
    public static final class P_m_listFavors { private P_m_listFavors() {} }
    public static final class P_m_loadFirstInOrders { private P_m_loadFirstInOrders() {} }
    public static final class P_m_loadFirstOrderDetailMetas { private P_m_loadFirstOrderDetailMetas() {} }
    public static final class P_m_loadFirstProducts { private P_m_loadFirstProducts() {} }
    public static final class P_m_loadMoreInOrders { private P_m_loadMoreInOrders() {} }
    public static final class P_m_loadMoreOrderDetailMetas { private P_m_loadMoreOrderDetailMetas() {} }
    public static final class P_m_loadMoreProducts { private P_m_loadMoreProducts() {} }
    public static final class P_m_modifyAddress { private P_m_modifyAddress() {} }
    public static final class P_m_modifyProvider { private P_m_modifyProvider() {} }
    public static final class P_m_modifyServiceProduct { private P_m_modifyServiceProduct() {} }
    public static final class P_m_postReview { private P_m_postReview() {} }
    public static final class P_m_productsCanFavor { private P_m_productsCanFavor() {} }
    public static final class P_m_productsDoFavor { private P_m_productsDoFavor() {} }
    public static final class P_m_productsUndoFavor { private P_m_productsUndoFavor() {} }
    public static final class P_m_updataServiceProduct { private P_m_updataServiceProduct() {} }
    // AM-GEN-END
}
