/*
 * Runs service-provider, product, review, category and shop-token requests on the model as one-off
 * QueryTask jobs. Each method builds an anonymous QueryTask whose query stores the manager's
 * answer in result.result, attaches the caller's QueryCallback and executes it. The load methods
 * that take isFirst clear the manager's held list before loading when it is true. The loadMore...2
 * methods put the load's return value in result.moreResult and then read the manager's held items
 * into result.result.
 */
package app.task;

import app.task.QueryTask.QueryCallback;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.TokenMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProductMetas;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProductRespMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProviderMetas;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProviderRespMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ReviewMetas;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ServiceCategoryMetas;

public class ServiceProviderRepository {
    public final ZhiyueApplication app;
    public final ZhiyueModel model;

    /**
     * The model is fetched once here; the tasks use app again only for getAppId.
     */
    public ServiceProviderRepository(ZhiyueApplication app) {
        this.app = app;
        this.model = app.getZhiyueModel();
    }

    public void addProvider(final String code,
                            QueryCallback<String> callback){
        new QueryTask<String>() {
            @Override
            public void query(final Result result) throws Exception {
                // code is passed unchanged to addProviderCalls, and the callback receives its
                // String result.
                result.result = model.getServiceProviderManager()
                        .addProviderCalls(code);
            }
        }.setCallback(callback).execute();
    }

    public void loadProduct(final String providerId, final String productId,
                            QueryCallback<ProductRespMeta> callback){
        new QueryTask<ProductRespMeta>() {
            @Override
            public void query(final Result result) throws Exception {
                // Unlike loadProvider, no app ID is sent with this request.
                result.result = model.getServiceProviderManager()
                        .getProduct(providerId,productId);
            }
        }.setCallback(callback).execute();
    }

    public void loadProvider(final String providerId,
                             QueryCallback<ProviderRespMeta> callback) {
        new QueryTask<ProviderRespMeta>() {
            @Override
            public void query(final Result result) throws Exception {
                // The application's ID is sent along with the provider ID.
                result.result = model.getServiceProviderManager()
                        .getProvider(providerId, app.getAppId());
            }
        }.setCallback(callback).execute();
    }

    public void loadToken(QueryCallback<TokenMeta> callback) {
        new QueryTask<TokenMeta>() {
            @Override
            public void query(final Result result) throws Exception {
                // This request goes to the user manager, not the service-provider manager.
                result.result = model.getUserManager().getTokenInShop();
            }
        }.setCallback(callback).execute();
    }

    public void listCategories2(final String parentId,
                                final int page,
                                QueryCallback<ServiceCategoryMetas> callback) {
        new QueryTask<ServiceCategoryMetas>() {
            @Override
            public void query(Result result) throws Exception {
                // parentId and page are captured when the method is called, and the app ID is
                // added as the third argument.
                result.result = model.getServiceProviderManager()
                        .listCategories(parentId, page, app.getAppId());
            }
        }.setCallback(callback).execute();
    }

    public void listRecommendedProducts2(final String providerId,
                                         final String extra,
                                         final String cut,
                                         QueryCallback<ProductMetas> callback) {
        new QueryTask<ProductMetas>() {
            @Override
            public void query(Result result) throws Exception {
                // providerId, extra and cut are passed through unchanged.
                result.result = model.getServiceProviderManager()
                        .listRecommendedProducts(providerId, extra, cut);
            }
        }.setCallback(callback).execute();
    }

    public void loadProductReviews(boolean isFirst,
                                   final String providerId,
                                   final String extra,
                                   final int page,
                                   final String cursor,
                                   QueryCallback<ReviewMetas> callback){
        new QueryTask<ReviewMetas>() {
            @Override
            public void query(Result result) throws Exception {
                // isFirst is read inside the task, so the clear runs in the same task immediately
                // before the load, not when this method is called.
                if (isFirst) {
                    model.getServiceProviderManager().clearReviews();
                }
                // Called for the first and the later pages alike; isFirst only decides whether the
                // held reviews are cleared.
                result.result = model.getServiceProviderManager()
                        .loadFirstProductReviews(providerId, extra, page, cursor);
            }
        }.setCallback(callback).execute();
    }

    public void loadProviderProducts(boolean isFirst,
                                     final String serviceProviderId,
                                     final String type,
                                     final int page,
                                     QueryCallback<ProductMetas> callback) {
        new QueryTask<ProductMetas>() {
            @Override
            public void query(Result result) throws Exception {
                // The clear and the load run in this order within one task, so the load never runs
                // before the clear.
                if (isFirst){
                    model.getServiceProviderManager()
                            .clearProviderProductsItem();
                }
                // The app ID is inserted between the provider ID and type.
                result.result = model.getServiceProviderManager()
                        .loadFirstProviderProducts(serviceProviderId, app.getAppId(), type, page);
            }
        }.setCallback(callback).execute();
    }

    public void loadReviews(boolean isFirst,
                            final String kind,
                            final String extra,
                            final int page,
                            final String cursor,
                            QueryCallback<ReviewMetas> callback) {
        new QueryTask<ReviewMetas>() {
            @Override
            public void query(Result result) throws Exception {
                if (isFirst) {
                    model.getServiceProviderManager()
                            .clearReviews();
                }
                // An empty string goes in as the second argument, the same as in loadMoreReviews2.
                result.result = model.getServiceProviderManager()
                        .loadFirstReviews(kind, "", extra, page, cursor);
            }
        }.setCallback(callback).execute();
    }

    public void loadProviders(final String cut,
                         final String  type,
                         boolean isFirst,
                         final String sortOption,
                         final int page,
                         final String scenesId,
                         final String province,
                         QueryCallback<ProviderMetas> callback) {
        new QueryTask<ProviderMetas>() {
            @Override
            public void query(Result result) throws Exception {
                // Same clear-then-load order as the other first-page loaders, applied to the held
                // providers.
                if (isFirst){
                    model.getServiceProviderManager().clearProviders();
                }
                // The app ID is inserted third; sortOption, page, scenesId and province follow
                // unchanged.
                result.result = model.getServiceProviderManager()
                        .loadFirstProviders(cut, type, app.getAppId(), sortOption, page, scenesId,province);
            }
        }.setCallback(callback).execute();
    }

    public void loadMoreProductReviews2(final String providerId,
                                        final String extra,
                                        final int page,
                                        final String cursor,
                                        QueryCallback<ReviewMetas> callback){
        new QueryTask<ReviewMetas>() {
            @Override
            public void query(Result result) throws Exception {
                // The order matters: the getter runs after the load, so result.result reflects
                // whatever the load stored in the manager.
                result.moreResult = model.getServiceProviderManager()
                        .loadMoreProductReviews(providerId,extra, page, cursor);
                result.result = model.getServiceProviderManager()
                        .getReviewsItem();
            }
        }.setCallback(callback).execute();
    }

    public void loadMoreProviderProducts2(final String serviceProviderId,
                                          final String extra,
                                          final int page,
                                          QueryCallback<ProductMetas> callback) {
        new QueryTask<ProductMetas>() {
            @Override
            public void query(Result result) throws Exception {
                // The product getter is keyed by serviceProviderId, unlike the review and provider
                // getters, which take no argument.
                result.moreResult = model.getServiceProviderManager()
                        .loadMoreProviderProducts(serviceProviderId,app.getAppId(),extra,page);
                result.result = model.getServiceProviderManager()
                        .getProviderProductsItem(serviceProviderId);
            }
        }.setCallback(callback).execute();
    }

    public void loadMoreReviews2(final String kind,
                                 final String extra,
                                 final int page,
                                 final String cursor,
                                 QueryCallback<ReviewMetas> callback) {
        new QueryTask<ReviewMetas>() {
            @Override
            public void query(Result result) throws Exception {
                // Same load-then-read order as loadMoreProductReviews2, with the empty second
                // argument used by loadReviews.
                result.moreResult = model.getServiceProviderManager()
                        .loadMoreReviews(kind, "", extra, page, cursor);
                result.result = model.getServiceProviderManager()
                        .getReviewsItem();
            }
        }.setCallback(callback).execute();
    }

    public void loadMoreProviders2(final String cut,
                        final String  type,
                         final String sortOption,
                         final int page,
                         final String scenesId,
                         final String province,
                         QueryCallback<ProviderMetas> callback) {
        new QueryTask<ProviderMetas>() {
            @Override
            public void query(Result result) throws Exception {
                // Takes the same arguments as loadProviders minus isFirst, and the app ID is again
                // inserted third.
                result.moreResult = model.getServiceProviderManager()
                        .loadMoreProviders(cut, type, app.getAppId(),sortOption, page, scenesId,province);
                result.result = model.getServiceProviderManager()
                        .getProvidersItem();
            }
        }.setCallback(callback).execute();
    }
}
