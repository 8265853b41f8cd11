package com.dormevio.zhiyue.android.model.manager;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class ServiceProviderManager implements Serializable {

    // AM-GEN-BEGIN
    public P_m_addProviderCalls addProviderCalls(String arg0) { return null; }
    public P_m_clearProviderProductsItem clearProviderProductsItem() { return null; }
    public P_m_clearProviders clearProviders() { return null; }
    public P_m_clearReviews clearReviews() { return null; }
    public P_m_getProduct getProduct(String arg0, String arg1) { return null; }
    public P_m_getProvider getProvider(String arg0, String arg1) { return null; }
    public P_m_getProviderProductsItem getProviderProductsItem(String arg0) { return null; }
    public P_m_getProvidersItem getProvidersItem() { return null; }
    public P_m_getReviewsItem getReviewsItem() { return null; }
    public P_m_listCategories listCategories(String arg0, int arg1, String arg2) { return null; }
    public P_m_listRecommendedProducts listRecommendedProducts(String arg0, String arg1, String arg2) { return null; }
    public P_m_loadFirstProductReviews loadFirstProductReviews(String arg0, String arg1, int arg2, String arg3) { return null; }
    public P_m_loadFirstProviderProducts loadFirstProviderProducts(String arg0, String arg1, String arg2, int arg3) { return null; }
    public P_m_loadFirstProviders loadFirstProviders(String arg0, String arg1, String arg2, String arg3, int arg4, String arg5, String arg6) { return null; }
    public P_m_loadFirstReviews loadFirstReviews(String arg0, String arg1, String arg2, int arg3, String arg4) { return null; }
    public P_m_loadMoreProductReviews loadMoreProductReviews(String arg0, String arg1, int arg2, String arg3) { return null; }
    public P_m_loadMoreProviderProducts loadMoreProviderProducts(String arg0, String arg1, String arg2, int arg3) { return null; }
    public P_m_loadMoreProviders loadMoreProviders(String arg0, String arg1, String arg2, String arg3, int arg4, String arg5, String arg6) { return null; }
    public P_m_loadMoreReviews loadMoreReviews(String arg0, String arg1, String arg2, int arg3, String arg4) { return null; }
    public static final class P_m_addProviderCalls { private P_m_addProviderCalls() {} }
    public static final class P_m_clearProviderProductsItem { private P_m_clearProviderProductsItem() {} }
    public static final class P_m_clearProviders { private P_m_clearProviders() {} }
    public static final class P_m_clearReviews { private P_m_clearReviews() {} }
    public static final class P_m_getProduct { private P_m_getProduct() {} }
    public static final class P_m_getProvider { private P_m_getProvider() {} }
    public static final class P_m_getProviderProductsItem { private P_m_getProviderProductsItem() {} }
    public static final class P_m_getProvidersItem { private P_m_getProvidersItem() {} }
    public static final class P_m_getReviewsItem { private P_m_getReviewsItem() {} }
    public static final class P_m_listCategories { private P_m_listCategories() {} }
    public static final class P_m_listRecommendedProducts { private P_m_listRecommendedProducts() {} }
    public static final class P_m_loadFirstProductReviews { private P_m_loadFirstProductReviews() {} }
    public static final class P_m_loadFirstProviderProducts { private P_m_loadFirstProviderProducts() {} }
    public static final class P_m_loadFirstProviders { private P_m_loadFirstProviders() {} }
    public static final class P_m_loadFirstReviews { private P_m_loadFirstReviews() {} }
    public static final class P_m_loadMoreProductReviews { private P_m_loadMoreProductReviews() {} }
    public static final class P_m_loadMoreProviderProducts { private P_m_loadMoreProviderProducts() {} }
    public static final class P_m_loadMoreProviders { private P_m_loadMoreProviders() {} }
    public static final class P_m_loadMoreReviews { private P_m_loadMoreReviews() {} }
    // AM-GEN-END
}
