package app.merchant.bridge;

import com.wellatro.bcommon.http.TransformUtil;
import com.wellatro.http.ServiceFactory;

import java.util.HashMap;

import kotlin.Pair;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.rxjava3.core.Observable;

/**
 * Merchant API calls. Each call builds headers and params from one timestamp and reports to the
 * given callback.
 */
public final class LifeAccountApi {
    public static final Companion companion = new Companion(null);

    public static final class Companion {
        public Companion() {
        }


        public final void fetchLifeAccountList(GoodsCallback apiCallback, String lifeAccountId, String lastId, String type) {
            Intrinsics.checkNotNullParameter(apiCallback, "apiCallback");
            Intrinsics.checkNotNullParameter(lifeAccountId, "lifeAccountId");
            Intrinsics.checkNotNullParameter(lastId, "lastId");
            Intrinsics.checkNotNullParameter(type, "type");
            // One timestamp is shared by headers and params, so both describe the same request
            // moment.
            long currentTimeMillis = System.currentTimeMillis();
            HashMap<String, String> headers = ApiParamsHelper.companion.buildPublicParams(currentTimeMillis);
            // num is fixed at 10 per request. The other fields pass through as given.
            HashMap<String, String> params = ApiParamsHelper.companion.buildSignedStringParams(MapsKt.hashMapOf(new Pair("life_account_id", lifeAccountId),
                    new Pair("last_id", lastId),
                    new Pair("from_type", type),
                    new Pair("num", "10")), currentTimeMillis);
            subscribeResult(ServiceFactory.getInstance().createService(MerchantApi.class).getPersonalHomeGoods(headers, params), apiCallback);
        }

        public final void submitPayment(PayOrderCallback apiCallback, String order_id, String pay_method_id) {
            Intrinsics.checkNotNullParameter(apiCallback, "apiCallback");
            Intrinsics.checkNotNullParameter(order_id, "order_id");
            Intrinsics.checkNotNullParameter(pay_method_id, "pay_method_id");

            long currentTimeMillis = System.currentTimeMillis();
            HashMap<String, String> headers = ApiParamsHelper.companion.buildPublicParams(currentTimeMillis);
            HashMap<String, String> params = ApiParamsHelper.companion.buildSignedStringParams(MapsKt.hashMapOf(new Pair("order_id", order_id),
                    new Pair("pay_method_id", pay_method_id)), currentTimeMillis);
            // The reply goes to OrderListCallback, which hands the result list or the error body
            // to apiCallback.
            ServiceFactory.getInstance().createService(MerchantApi.class).payOrder(headers, params).compose(TransformUtil.Companion.defaultSchedulers()).subscribe(new OrderListCallback(apiCallback));
        }

        public final void subscribeResult(Observable<ApiResponse<Object>> observable, GoodsCallback callback) {
            // Wraps callback in ApiResponseCallback for the goods list response.
            observable.compose(TransformUtil.Companion.defaultSchedulers()).subscribe(new ApiResponseCallback(callback));
        }

        public final void postRequest(GoodsCallback apiCallback, HashMap<String, String> requestParams) {
            Intrinsics.checkNotNullParameter(apiCallback, "apiCallback");
            Intrinsics.checkNotNullParameter(requestParams, "requestParams");
            long currentTimeMillis = System.currentTimeMillis();
            HashMap<String, String> header = ApiParamsHelper.companion.buildPublicParams(currentTimeMillis);
            // requestParams go through buildParams with the timestamp, the same as the calls with
            // fixed fields.
            HashMap<String, String> param = ApiParamsHelper.companion.buildSignedStringParams(requestParams, currentTimeMillis);
            ServiceFactory.getInstance().createService(MerchantApi.class).verifyScanPurchase(header, param).compose(TransformUtil.Companion.defaultSchedulers()).subscribe(new SimpleApiCallback(apiCallback));
        }

        /**
         * Lets the companion field be created with a null marker. It only delegates to the no-arg
         * constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
