/*
 * Keeps the paged lists a provider browser needs: the providers, each provider's products keyed by
 * provider id, and one review list. Callers track page numbers and cursors themselves and pass
 * them in; each loadFirst replaces the kept list and each loadMore appends onto it, or keeps the
 * page when nothing is held. Fetches run outside the instance monitor and the kept state changes
 * under it. The remaining methods pass straight through to ZhiyueFacade.
 */
package com.dormevio.zhiyue.android.model.manager;

import app.config3.ZhiyueFacade;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProductMetas;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProductRespMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProviderMetas;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProviderRespMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ReviewMetas;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ServiceCategoryMetas;

import java.util.HashMap;
import java.util.Map;
import org.apache.http.HttpException;

/**
 * The providers of the local-service market, their products and reviews, page by page.
 */
public class ServiceProviderManager {

    public final ZhiyueFacade api;
    public ProviderMetas providers;
    public ReviewMetas reviews;
    /**
     * One product list per provider id, so paging one provider does not disturb another; it is
     * cleared all at once, never per id.
     */
    private final Map<String, ProductMetas> providerProducts = new HashMap<>();

    public ServiceProviderManager(ZhiyueFacade api) {
        this.api = api;
    }

    public synchronized ProviderMetas getProvidersItem() {
        return providers;
    }

    public synchronized void clearProviders() {
        providers = null;
    }

    public ProviderMetas loadFirstProviders(String cut, String type, String cityId, String sort, int page,
                                            String scenesId, String province) throws HttpException, DataParserException {
        // page is sent as given; unlike ServiceAccountManager, no page counter is kept here.
        ProviderMetas result = api.serviceProviders(cut, type, cityId, sort, page, scenesId, province);
        synchronized (this) {
            providers = result;
        }
        return result;
    }

    /** Loads page onto the kept providers and returns that page. */
    public ProviderMetas loadMoreProviders(String cut, String type, String cityId, String sort, int page,
                                           String scenesId, String province) throws HttpException, DataParserException {
        ProviderMetas result = api.serviceProviders(cut, type, cityId, sort, page, scenesId, province);
        synchronized (this) {
            // Null when nothing was loaded or after clearProviders, and the page then becomes the
            // kept list, so loadMore also works as a first load.
            if (providers == null) {
                providers = result;
            } else {
                providers.append(result);
            }
        }
        // Returns only the new page, not the merged list; getProvidersItem gives the merged one.
        return result;
    }

    public synchronized ProductMetas getProviderProductsItem(String providerId) {
        return providerProducts.get(providerId);
    }

    public synchronized void clearProviderProductsItem() {
        providerProducts.clear();
    }

    public ProductMetas loadFirstProviderProducts(String providerId, String cityId, String type, int page)
            throws HttpException, DataParserException {
        ProductMetas result = api.providerProducts(providerId, cityId, type, page);
        synchronized (this) {
            // Replaces any list kept for this provider.
            providerProducts.put(providerId, result);
        }
        return result;
    }

    public ProductMetas loadMoreProviderProducts(String providerId, String cityId, String type, int page)
            throws HttpException, DataParserException {
        ProductMetas result = api.providerProducts(providerId, cityId, type, page);
        synchronized (this) {
            // The lookup and the append run under one lock, so two pages for the same provider
            // cannot both store a fresh list.
            ProductMetas kept = providerProducts.get(providerId);
            if (kept == null) {
                providerProducts.put(providerId, result);
            } else {
                kept.append(result);
            }
        }
        return result;
    }

    public synchronized ReviewMetas getReviewsItem() {
        return reviews;
    }

    public synchronized void clearReviews() {
        reviews = null;
    }

    public ReviewMetas loadFirstReviews(String kind, String id, String extra, int page, String cursor)
            throws HttpException, DataParserException {
        // kind and id are passed to the server as given; the result replaces the single kept
        // review list.
        ReviewMetas result = api.serviceReviews(kind, id, extra, page, cursor);
        synchronized (this) {
            reviews = result;
        }
        return result;
    }

    public ReviewMetas loadMoreReviews(String kind, String id, String extra, int page, String cursor)
            throws HttpException, DataParserException {
        ReviewMetas result = api.serviceReviews(kind, id, extra, page, cursor);
        // Appending goes through keepReviews so that both review loaders share one rule.
        keepReviews(result);
        return result;
    }

    public ReviewMetas loadFirstProductReviews(String providerId, String extra, int page, String cursor)
            throws HttpException, DataParserException {
        // Uses kind "provider" with providerId and shares the reviews field with loadFirstReviews,
        // so loading either kind replaces the other.
        ReviewMetas result = api.serviceReviews("provider", providerId, extra, page, cursor);
        synchronized (this) {
            reviews = result;
        }
        return result;
    }

    public ReviewMetas loadMoreProductReviews(String providerId, String extra, int page, String cursor)
            throws HttpException, DataParserException {
        ReviewMetas result = api.serviceReviews("provider", providerId, extra, page, cursor);
        keepReviews(result);
        return result;
    }

    /**
     * A null kept list takes the page as it is, and otherwise the page is appended in place.
     */
    private synchronized void keepReviews(ReviewMetas page) {
        if (reviews == null) {
            reviews = page;
        } else {
            reviews.append(page);
        }
    }

    public ProviderRespMeta getProvider(String providerId, String cityId) throws HttpException, DataParserException {
        return api.serviceProvider(providerId, cityId);
    }

    public ProductRespMeta getProduct(String productId, String cityId) throws HttpException, DataParserException {
        return api.serviceProviderProduct(productId, cityId);
    }

    public ServiceCategoryMetas listCategories(String cityId, int level, String parentId) throws HttpException, DataParserException {
        return api.serviceCategories(cityId, level, parentId);
    }

    public ProductMetas listRecommendedProducts(String cityId, String type, String extra) throws HttpException, DataParserException {
        return api.recommendedServiceProducts(cityId, type, extra);
    }

    /** Counts a call to the provider; returns the number to call. */
    public String addProviderCalls(String providerId) throws HttpException, DataParserException {
        // The server both counts the call and answers with the number; nothing is kept.
        return api.addProviderCalls(providerId);
    }
}
