/*
 * Fronts the account side of the local-service market on top of ZhiyueFacade. Three paged lists
 * are kept: the user's products, numbered from page 1, and the orders placed and the orders
 * received, both cursor-based. Each list has a getter, a clear, a loadFirst that replaces it and a
 * loadMore that appends onto it, with network calls outside the instance monitor and field access
 * inside it. Most other methods pass straight through and keep nothing, except
 * deleteServiceProduct, which also trims the kept products.
 */
package com.dormevio.zhiyue.android.model.manager;

import app.config3.ZhiyueFacade;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.AddressDetailMeta;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.AddressDetailMetas;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.CanFavorMeta;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.CreateOrderMeta;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.CreateProductRespMeta;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.IdNameMeta;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.OrderDetailMeta;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.OrderDetailMetas;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.PostReviewMeta;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.ProductModifyMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProductMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProductMetas;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProductRespMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProviderRespMeta;

import java.util.ArrayList;
import org.apache.http.HttpException;

/**
 * The user's account with the local-service market: the products they offer, the orders they
 * placed and received, their addresses and favourites.
 */
public class ServiceAccountManager {

    public final ZhiyueFacade api;
    public ProductMetas productMetas;
    /**
     * Number of the last product page loaded: 0 after clearProductMetas, 1 after
     * loadFirstProducts, then one higher for each loadMoreProducts that succeeds.
     */
    public int productPage;
    public OrderDetailMetas orderDetailMetas;
    /**
     * Orders the user's products received, kept apart from orderDetailMetas so the two lists page
     * independently.
     */
    public OrderDetailMetas inOrderDetailMetas;
    /** The areas (provinces, cities, districts) addresses are chosen from. */
    public boolean areasLoaded;

    public ServiceAccountManager(ZhiyueFacade api) {
        this.api = api;
    }

    public synchronized ProductMetas getProductMetas() {
        return productMetas;
    }

    public synchronized void clearProductMetas() {
        productMetas = null;
        productPage = 0;
    }

    public ProductMetas loadFirstProducts() throws HttpException, DataParserException {
        // Product pages are numbered from 1.
        ProductMetas page = api.accountProducts(1);
        synchronized (this) {
            productMetas = page;
            productPage = 1;
        }
        return page;
    }

    /** Loads the next page of products onto the kept ones; true when more follow. */
    public boolean loadMoreProducts() throws HttpException, DataParserException {
        ProductMetas current;
        int page;
        // The list and the next page number are read under one lock so they describe the same
        // state; with productPage 2, page becomes 3.
        synchronized (this) {
            current = productMetas;
            page = productPage + 1;
        }
        if (current == null || !current.hasMore()) {
            return false;
        }
        // The request runs outside the lock; if it throws, productPage is left as it was, so the
        // next call asks for the same page again.
        ProductMetas next = api.accountProducts(page);
        synchronized (this) {
            current.append(next);
            // The page number moves on only together with the append, keeping productPage equal to
            // the pages held.
            productPage = page;
        }
        return current.hasMore();
    }

    public synchronized OrderDetailMetas getOrderDetailMetas() {
        return orderDetailMetas;
    }

    public synchronized void clearOrderDetailMetas() {
        orderDetailMetas = null;
    }

    /** The first page of the orders the user placed with a status. */
    public OrderDetailMetas loadFirstOrderDetailMetas(String status, String token) throws HttpException, DataParserException {
        // A null cursor asks for the first page.
        OrderDetailMetas page = api.accountOrders(status, token, null);
        synchronized (this) {
            orderDetailMetas = page;
        }
        return page;
    }

    public boolean loadMoreOrderDetailMetas(String status, String token) throws HttpException, DataParserException {
        // Returns false with no request both when nothing was loaded and when the last page said
        // no more follow.
        OrderDetailMetas current = getOrderDetailMetas();
        if (current == null || !current.hasMore()) {
            return false;
        }
        // The cursor from the kept list picks the page after it.
        OrderDetailMetas page = api.accountOrders(status, token, current.getNext());
        synchronized (this) {
            current.append(page);
        }
        return current.hasMore();
    }

    public synchronized OrderDetailMetas getInOrderDetailMetas() {
        return inOrderDetailMetas;
    }

    public synchronized void clearInOrderDetailMetas() {
        inOrderDetailMetas = null;
    }

    /** The first page of the orders the user's products received. */
    public OrderDetailMetas loadFirstInOrders(String token, String status) throws HttpException, DataParserException {
        // The parameters come token then status, the reverse of loadFirstOrderDetailMetas.
        OrderDetailMetas page = api.accountInOrders(token, status, null);
        synchronized (this) {
            inOrderDetailMetas = page;
        }
        return page;
    }

    public boolean loadMoreInOrders(String token, String status) throws HttpException, DataParserException {
        OrderDetailMetas current = getInOrderDetailMetas();
        if (current == null || !current.hasMore()) {
            return false;
        }
        // Each page is appended in place onto the kept received-orders list.
        OrderDetailMetas page = api.accountInOrders(token, status, current.getNext());
        synchronized (this) {
            current.append(page);
        }
        return current.hasMore();
    }

    public OrderDetailMeta getOrder(String orderId) throws HttpException, DataParserException {
        return api.serviceOrder(orderId);
    }

    public OrderDetailMeta getInOrder(String token) throws HttpException, DataParserException {
        return api.serviceInOrder(token);
    }

    public ActionMessage acceptInOrder(String token, String orderId) throws HttpException, DataParserException {
        return api.acceptServiceOrder(token, orderId);
    }

    public ActionMessage cancelServiceOrder(String orderId) throws HttpException, DataParserException {
        return api.cancelServiceOrder(orderId);
    }

    public ActionMessage createServiceOrder(CreateOrderMeta order) throws HttpException, DataParserException {
        return api.createServiceOrder(order);
    }

    public ProductRespMeta getProduct(String productId) throws HttpException, DataParserException {
        return api.serviceProduct(productId);
    }

    public ProviderRespMeta getProvider(String token) throws HttpException, DataParserException {
        return api.accountProvider(token);
    }

    public ActionMessage modifyProvider(Object provider) throws HttpException, DataParserException {
        return api.modifyProvider(provider);
    }

    public CreateProductRespMeta createServiceProduct(ProductMeta product) throws HttpException, DataParserException {
        return api.createServiceProduct(product);
    }

    public ActionMessage updataServiceProduct(String productId, ProductMeta product) throws HttpException, DataParserException {
        return api.updateServiceProduct(productId, product);
    }

    public ActionMessage modifyServiceProduct(String productId, ProductModifyMeta change) throws HttpException, DataParserException {
        return api.modifyServiceProduct(productId, change);
    }

    public ActionMessage deleteServiceProduct(String productId) throws HttpException, DataParserException {
        // The server is asked first; if that throws, the kept products stay untouched.
        ActionMessage message = api.deleteServiceProduct(productId);
        synchronized (this) {
            if (productMetas != null && productMetas.getData() != null) {
                // Walks backward so that removing an entry does not shift the ones still to be
                // checked, which removes every product with the id, duplicates included.
                for (int i = productMetas.getData().size() - 1; i >= 0; i--) {
                    // A null productId matches nothing, so the list is left alone.
                    if (productId != null && productId.equals(productMetas.getData().get(i).getId())) {
                        productMetas.getData().remove(i);
                    }
                }
            }
        }
        return message;
    }

    public ActionMessage postReview(PostReviewMeta review) throws HttpException, DataParserException {
        return api.postServiceReview(review);
    }

    public CanFavorMeta productsCanFavor(String productId) throws HttpException, DataParserException {
        return api.productsCanFavor(productId);
    }

    public ActionMessage productsDoFavor(String productId) throws HttpException, DataParserException {
        return api.productsDoFavor(productId);
    }

    public ActionMessage productsUndoFavor(String productId) throws HttpException, DataParserException {
        return api.productsUndoFavor(productId);
    }

    /**
     * Favourites are fetched by page number and never kept here.
     */
    public ProductMetas listFavors(int page) throws HttpException, DataParserException {
        return api.accountFavors(page);
    }

    public ActionMessage accountFavorsInvalid() throws HttpException, DataParserException {
        return api.accountFavorsInvalid();
    }

    public AddressDetailMetas listAddress() throws HttpException, DataParserException {
        return api.listAddress();
    }

    public ActionMessage createAddress(AddressDetailMeta address) throws HttpException, DataParserException {
        return api.createAddress(address);
    }

    public ActionMessage modifyAddress(AddressDetailMeta address) throws HttpException, DataParserException {
        return api.modifyAddress(address);
    }

    public ActionMessage deleteAddress(String addressId) throws HttpException, DataParserException {
        return api.deleteAddress(addressId);
    }

    public ActionMessage setDefaultAddress(String addressId) throws HttpException, DataParserException {
        return api.setDefaultAddress(addressId);
    }

    /** Loads the areas addresses are chosen from; true when they are there. */
    public boolean addressesAreas() throws HttpException, DataParserException {
        // Only a true answer is cached: after false or an exception the next call asks the server
        // again, and once true, no further request is made.
        if (!areasLoaded) {
            areasLoaded = api.addressesAreas();
        }
        return areasLoaded;
    }

    public ArrayList<IdNameMeta> getProvinceList() throws HttpException, DataParserException {
        return api.provinceList();
    }

    /**
     * Takes an id from getProvinceList; its results feed getAreaList the same way.
     */
    public ArrayList<IdNameMeta> getCityList(String provinceId) throws HttpException, DataParserException {
        return api.cityList(provinceId);
    }

    public ArrayList<IdNameMeta> getAreaList(String cityId) throws HttpException, DataParserException {
        return api.areaList(cityId);
    }
}
