/*
 * Issues the merchant-authentication, life-account and shop requests, each built from a public and
 * a private parameter map that take one shared timestamp. Every request method other than the
 * token fetch creates a MerchantApi service through ServiceFactory, composes TransformUtil's
 * default schedulers and subscribes a subscriber adapter, which turns the HTTP outcome into calls
 * on the supplied callback. Methods that take no request parameters pass an empty private map. The
 * token fetch instead waits for the response body, returns what rsaDecryptResult yields for a code
 * of 0, and otherwise returns null. All methods sit on a companion object that holds no fields.
 */
package app.merchant.auth;

import com.wellatro.bcommon.app.YdBaseApplication;
import com.wellatro.bcommon.http.HttpParamsUtils;
import com.wellatro.bcommon.http.HttpResult;
import com.wellatro.bcommon.http.TransformUtil;
import com.wellatro.http.ServiceFactory;
import com.wellatro.shenghuoquan.bmanagercenter.http.httpbean.GetKSYunTokenBean;
import com.wellatro.shenghuoquan.bmanagercenter.http.httpbean.GetShopListBean;
import com.wellatro.utils.ToastUtil;

import app.auth.callback.AuthenticationCallback;
import app.auth.callback.BooleanCallback;
import app.auth.callback.BusinessLicenseCallback;
import app.auth.callback.EnterpriseLegalIdentityCallback;
import app.auth.callback.GenericCallback;
import app.auth.callback.IndividualBusinessCallback;
import app.auth.callback.KsYunObjectIdCallback;
import app.auth.callback.LifeAccountInfoCallback;
import app.auth.callback.LifeAccountItemsCallback;
import app.auth.callback.MerchantCheckCallback;
import app.auth.callback.PersonalCompleteCallback;
import app.auth.callback.ResultCodeCallback;
import app.auth.callback.RetryCallback;
import app.auth.callback.SimpleErrorCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * 文件描述:商户认证、生活号账户与门店相关的服务请求
 */

public final class ShopAuthApi {
    /**
     * Single shared companion instance; the null argument only selects the marker constructor.
     */
    public static final Companion companion = new Companion(null);

    /**
     * Holds no fields; each method builds its own maps and service, so calls share no state.
     */
    public static final class Companion {
        public Companion() {
        }

        /**
         * Posts the addShop request and invokes callback with true only on success; failures never
         * reach it. The callback has no null check and may be null.
         */
        public final void requestBoolean(HashMap<String, String> requestParams, Function1<? super Boolean, Unit> callback) {
            Intrinsics.checkNotNullParameter(requestParams, "requestParams");
            // One timestamp is read and passed to both map builders so the public and private
            // parameters get the same time; reading the clock twice could give them different
            // values.
            long currentTimeMillis = System.currentTimeMillis();
            // Public parameters depend only on the timestamp; the caller's map goes only to the
            // private builder.
            HashMap<String, String> publicParamsMap = HttpParamsUtils.Companion.getPublicParamsMap(currentTimeMillis);
            HashMap<String, String> privateParamsMap = HttpParamsUtils.Companion.getPrivateParamsMap(requestParams, currentTimeMillis);
            // The chain creates the service, issues addShop, applies TransformUtil's default
            // schedulers and subscribes the adapter, which is the only path to the callback.
            ServiceFactory.getInstance()
                    .createService(MerchantApi.class)
                    .addShop(publicParamsMap, privateParamsMap)
                    .compose(TransformUtil.Companion.defaultSchedulers())
                    .subscribe(new SuccessFlagSubscriber(callback));
        }

        /**
         * Requests submitAuthentication with no caller parameters; AuthAuthenticationSubscriber
         * passes the response or the failure reason to apiCallback.
         */
        public final void fetchAuthentication(AuthenticationCallback apiCallback) {
            Intrinsics.checkNotNullParameter(apiCallback, "apiCallback");
            long currentTimeMillis = System.currentTimeMillis();
            HashMap<String, String> publicParamsMap = HttpParamsUtils.Companion.getPublicParamsMap(currentTimeMillis);
            // No caller parameters exist here, so a new empty map is given to the private builder
            // together with the timestamp.
            HashMap<String, String> privateParamsMap = HttpParamsUtils.Companion.getPrivateParamsMap(new HashMap<String, String>(), currentTimeMillis);
            ServiceFactory.getInstance()
                    .createService(MerchantApi.class)
                    .submitAuthentication(publicParamsMap, privateParamsMap)
                    .compose(TransformUtil.Companion.defaultSchedulers())
                    .subscribe(new AuthAuthenticationSubscriber(apiCallback));
        }

        /**
         * Sends the caller's license fields through submitBusiness and reports the typed response
         * or the failure reason to apiCallback. Both arguments must be non-null, or
         * checkNotNullParameter throws before any request is made.
         */
        public final void submitBusinessLicense(BusinessLicenseCallback apiCallback, HashMap<String, String> requestParams) {
            Intrinsics.checkNotNullParameter(apiCallback, "apiCallback");
            Intrinsics.checkNotNullParameter(requestParams, "requestParams");
            long currentTimeMillis = System.currentTimeMillis();
            HashMap<String, String> publicParamsMap = HttpParamsUtils.Companion.getPublicParamsMap(currentTimeMillis);
            HashMap<String, String> privateParamsMap = HttpParamsUtils.Companion.getPrivateParamsMap(requestParams, currentTimeMillis);
            ServiceFactory.getInstance()
                    .createService(MerchantApi.class)
                    .submitBusiness(publicParamsMap, privateParamsMap)
                    .compose(TransformUtil.Companion.defaultSchedulers())
                    .subscribe(new BusinessLicenseSubscriber(apiCallback));
        }

        /**
         * Sends the caller's fields through completeAuth; PersonalCompleteSubscriber turns the
         * outcome into the response or the failure reason on apiCallbackPersonal.
         */
        public final void submitPersonalComplete(PersonalCompleteCallback apiCallbackPersonal, HashMap<String, String> requestParams) {
            Intrinsics.checkNotNullParameter(apiCallbackPersonal, "apiCallbackPersonal");
            Intrinsics.checkNotNullParameter(requestParams, "requestParams");
            long currentTimeMillis = System.currentTimeMillis();
            HashMap<String, String> publicParamsMap = HttpParamsUtils.Companion.getPublicParamsMap(currentTimeMillis);
            HashMap<String, String> privateParamsMap = HttpParamsUtils.Companion.getPrivateParamsMap(requestParams, currentTimeMillis);
            ServiceFactory.getInstance()
                    .createService(MerchantApi.class)
                    .completeAuth(publicParamsMap, privateParamsMap)
                    .compose(TransformUtil.Companion.defaultSchedulers())
                    .subscribe(new PersonalCompleteSubscriber(apiCallbackPersonal));
        }

        /**
         * Sends the legal-identity fields through submitLegalInfo and routes the typed response or
         * the reason to apiCallback via EnterpriseLegalSubscriber.
         */
        public final void submitEnterpriseLegal(EnterpriseLegalIdentityCallback apiCallback, HashMap<String, String> requestParams) {
            Intrinsics.checkNotNullParameter(apiCallback, "apiCallback");
            Intrinsics.checkNotNullParameter(requestParams, "requestParams");
            long currentTimeMillis = System.currentTimeMillis();
            HashMap<String, String> publicParamsMap = HttpParamsUtils.Companion.getPublicParamsMap(currentTimeMillis);
            HashMap<String, String> privateParamsMap = HttpParamsUtils.Companion.getPrivateParamsMap(requestParams, currentTimeMillis);
            ServiceFactory.getInstance()
                    .createService(MerchantApi.class)
                    .submitLegalInfo(publicParamsMap, privateParamsMap)
                    .compose(TransformUtil.Companion.defaultSchedulers())
                    .subscribe(new EnterpriseLegalSubscriber(apiCallback));
        }

        /**
         * Calls submitLive; success carries no data to apiCallback and failure carries only the
         * reason, because SimpleActionSubscriber drops the payload.
         */
        public final void submitVoidRequest(GenericCallback apiCallback, HashMap<String, String> requestParams) {
            Intrinsics.checkNotNullParameter(apiCallback, "apiCallback");
            Intrinsics.checkNotNullParameter(requestParams, "requestParams");
            long currentTimeMillis = System.currentTimeMillis();
            HashMap<String, String> publicParamsMap = HttpParamsUtils.Companion.getPublicParamsMap(currentTimeMillis);
            HashMap<String, String> privateParamsMap = HttpParamsUtils.Companion.getPrivateParamsMap(requestParams, currentTimeMillis);
            ServiceFactory.getInstance()
                    .createService(MerchantApi.class)
                    .submitLive(publicParamsMap, privateParamsMap)
                    .compose(TransformUtil.Companion.defaultSchedulers())
                    .subscribe(new SimpleActionSubscriber(apiCallback));
        }

        /**
         * Calls employedComplete with the caller's fields and passes the typed completion response
         * or the reason to apiCallback.
         */
        public final void submitIndividualBusiness(IndividualBusinessCallback apiCallback, HashMap<String, String> requestParams) {
            Intrinsics.checkNotNullParameter(apiCallback, "apiCallback");
            Intrinsics.checkNotNullParameter(requestParams, "requestParams");
            long currentTimeMillis = System.currentTimeMillis();
            HashMap<String, String> publicParamsMap = HttpParamsUtils.Companion.getPublicParamsMap(currentTimeMillis);
            HashMap<String, String> privateParamsMap = HttpParamsUtils.Companion.getPrivateParamsMap(requestParams, currentTimeMillis);
            ServiceFactory.getInstance()
                    .createService(MerchantApi.class)
                    .employedComplete(publicParamsMap, privateParamsMap)
                    .compose(TransformUtil.Companion.defaultSchedulers())
                    .subscribe(new IndividualBusinessSubscriber(apiCallback));
        }

        /**
         * Calls submitEmployed; VoidActionSubscriber reports either a bare success or the failure
         * reason to apiCallback.
         */
        public final void submitActionRequest(SimpleErrorCallback apiCallback, HashMap<String, String> requestParams) {
            Intrinsics.checkNotNullParameter(apiCallback, "apiCallback");
            Intrinsics.checkNotNullParameter(requestParams, "requestParams");
            long currentTimeMillis = System.currentTimeMillis();
            HashMap<String, String> publicParamsMap = HttpParamsUtils.Companion.getPublicParamsMap(currentTimeMillis);
            HashMap<String, String> privateParamsMap = HttpParamsUtils.Companion.getPrivateParamsMap(requestParams, currentTimeMillis);
            ServiceFactory.getInstance()
                    .createService(MerchantApi.class)
                    .submitEmployed(publicParamsMap, privateParamsMap)
                    .compose(TransformUtil.Companion.defaultSchedulers())
                    .subscribe(new VoidActionSubscriber(apiCallback));
        }

        /**
         * Calls liveIdentity with no caller parameters; through ActionCompleteSubscriber, success
         * arrives as a call with no data and failure arrives as the reason.
         */
        public final void fetchAction(RetryCallback apiCallback) {
            Intrinsics.checkNotNullParameter(apiCallback, "apiCallback");
            long currentTimeMillis = System.currentTimeMillis();
            HashMap<String, String> publicParamsMap = HttpParamsUtils.Companion.getPublicParamsMap(currentTimeMillis);
            HashMap<String, String> privateParamsMap = HttpParamsUtils.Companion.getPrivateParamsMap(new HashMap<String, String>(), currentTimeMillis);
            ServiceFactory.getInstance()
                    .createService(MerchantApi.class)
                    .liveIdentity(publicParamsMap, privateParamsMap)
                    .compose(TransformUtil.Companion.defaultSchedulers())
                    .subscribe(new ActionCompleteSubscriber(apiCallback));
        }

        /**
         * Calls checkEnterprise with the caller's fields and hands the typed merchant-check
         * response or the reason to apiCallback.
         */
        public final void submitMerchantCheck(MerchantCheckCallback apiCallback, HashMap<String, String> requestParams) {
            Intrinsics.checkNotNullParameter(apiCallback, "apiCallback");
            Intrinsics.checkNotNullParameter(requestParams, "requestParams");
            long currentTimeMillis = System.currentTimeMillis();
            HashMap<String, String> publicParamsMap = HttpParamsUtils.Companion.getPublicParamsMap(currentTimeMillis);
            HashMap<String, String> privateParamsMap = HttpParamsUtils.Companion.getPrivateParamsMap(requestParams, currentTimeMillis);
            ServiceFactory.getInstance()
                    .createService(MerchantApi.class)
                    .checkEnterprise(publicParamsMap, privateParamsMap)
                    .compose(TransformUtil.Companion.defaultSchedulers())
                    .subscribe(new MerchantCheckSubscriber(apiCallback));
        }

        /**
         * Calls checkPersonal; this is the only method here whose failure path reports the error
         * code as well as the reason, via CodeActionSubscriber.
         */
        public final void submitCodeRequest(ResultCodeCallback apiCallback, HashMap<String, String> requestParams) {
            Intrinsics.checkNotNullParameter(apiCallback, "apiCallback");
            Intrinsics.checkNotNullParameter(requestParams, "requestParams");
            long currentTimeMillis = System.currentTimeMillis();
            HashMap<String, String> publicParamsMap = HttpParamsUtils.Companion.getPublicParamsMap(currentTimeMillis);
            HashMap<String, String> privateParamsMap = HttpParamsUtils.Companion.getPrivateParamsMap(requestParams, currentTimeMillis);
            ServiceFactory.getInstance()
                    .createService(MerchantApi.class)
                    .checkPersonal(publicParamsMap, privateParamsMap)
                    .compose(TransformUtil.Companion.defaultSchedulers())
                    .subscribe(new CodeActionSubscriber(apiCallback));
        }

        /**
         * Calls checkLife and reduces the outcome to true on success or false on any failure, so
         * the failure reason is lost.
         */
        public final void submitBooleanAction(BooleanCallback apiCallback, HashMap<String, String> requestParams) {
            Intrinsics.checkNotNullParameter(apiCallback, "apiCallback");
            Intrinsics.checkNotNullParameter(requestParams, "requestParams");
            long currentTimeMillis = System.currentTimeMillis();
            HashMap<String, String> publicParamsMap = HttpParamsUtils.Companion.getPublicParamsMap(currentTimeMillis);
            HashMap<String, String> privateParamsMap = HttpParamsUtils.Companion.getPrivateParamsMap(requestParams, currentTimeMillis);
            ServiceFactory.getInstance()
                    .createService(MerchantApi.class)
                    .checkLife(publicParamsMap, privateParamsMap)
                    .compose(TransformUtil.Companion.defaultSchedulers())
                    .subscribe(new BooleanActionSubscriber(apiCallback));
        }

        /**
         * Calls buildObjectId with the caller's fields and passes the typed object-id response or
         * the reason to apiCallback.
         */
        public final void submitObjectIdRequest(KsYunObjectIdCallback apiCallback, HashMap<String, String> requestParams) {
            Intrinsics.checkNotNullParameter(apiCallback, "apiCallback");
            Intrinsics.checkNotNullParameter(requestParams, "requestParams");
            long currentTimeMillis = System.currentTimeMillis();
            HashMap<String, String> publicParamsMap = HttpParamsUtils.Companion.getPublicParamsMap(currentTimeMillis);
            HashMap<String, String> privateParamsMap = HttpParamsUtils.Companion.getPrivateParamsMap(requestParams, currentTimeMillis);
            ServiceFactory.getInstance()
                    .createService(MerchantApi.class)
                    .buildObjectId(publicParamsMap, privateParamsMap)
                    .compose(TransformUtil.Companion.defaultSchedulers())
                    .subscribe(new KsYunObjectIdSubscriber(apiCallback));
        }

        /**
         * Fetches the token synchronously, blocking the calling thread until the response body is
         * read. When the code is 0 it returns what rsaDecryptResult produces for the token
         * response type; otherwise it returns null, and for a non-zero code it also shows the
         * reason as a toast.
         */
        public final HttpResult<GetKSYunTokenBean.Response> fetchKsYunToken(HashMap<String, String> requestParams) {
            // The try wraps every step, including the parameter check, so any exception leaves
            // through sneakyThrow unchanged.
            try {
                Intrinsics.checkNotNullParameter(requestParams, "requestParams");
                long currentTimeMillis = System.currentTimeMillis();
                HashMap publicParamsMap = HttpParamsUtils.Companion.getPublicParamsMap(currentTimeMillis);
                HashMap privateParamsMap = HttpParamsUtils.Companion.getPrivateParamsMap(requestParams, currentTimeMillis);

                // execute() sends the request on the current thread, and body() can be null, for
                // example when the server answers with an error status.
                HttpResult result = (HttpResult) ServiceFactory.getInstance()
                        .createService(MerchantApi.class)
                        .getKsyunToken(publicParamsMap, privateParamsMap)
                        .execute()
                        .body();
                // Code 0 is the only success case here: a body with code 0 goes to
                // rsaDecryptResult and is returned, while a body with code 1 falls through to the
                // toast and returns null.
                if (result != null && result.getCode() == 0) {
                    // The TypeToken subclass supplies GetKSYunTokenBean.Response as a reflective
                    // Type, the target type handed to rsaDecryptResult.
                    Type type = (new TokenResponseTypeToken()).getType();
                    return HttpParamsUtils.Companion.rsaDecryptResult(result, type);
                }

                HttpResult<GetKSYunTokenBean.Response> result1 = new HttpResult<GetKSYunTokenBean.Response>();
                // If the call produced no result, null is returned.
                if (result == null) {
                    return null;
                }
                Intrinsics.checkNotNull(result != null ? result.getCode() : null);
                result1.setCode(result.getCode());
                result1.setReason(result.getReason());
                result1.setStatus(result.getStatus());
                // The server's reason is shown as a toast using the application context, so a
                // non-zero code is reported to the user here, while the caller sees only null.
                ToastUtil.showToast(YdBaseApplication.Companion.getContext(), result.getReason());
                return null;
            } catch (Throwable throwable) {
                // sneakyThrow never returns, and the throw only satisfies the compiler; an
                // IOException from execute() or any other error reaches the caller unwrapped, even
                // though the method declares none.
                throw sneakyThrow(throwable);
            }
        }

        /**
         * Calls getAccountByLid with the caller's parameters and passes the typed account-info
         * response or the reason to apiCallback.
         */
        public final void submitLifeAccountInfo(LifeAccountInfoCallback apiCallback, HashMap<String, String> requestParams) {
            Intrinsics.checkNotNullParameter(apiCallback, "apiCallback");
            Intrinsics.checkNotNullParameter(requestParams, "requestParams");
            long currentTimeMillis = System.currentTimeMillis();
            HashMap<String, String> publicParamsMap = HttpParamsUtils.Companion.getPublicParamsMap(currentTimeMillis);
            HashMap<String, String> privateParamsMap = HttpParamsUtils.Companion.getPrivateParamsMap(requestParams, currentTimeMillis);
            ServiceFactory.getInstance()
                    .createService(MerchantApi.class)
                    .getAccountByLid(publicParamsMap, privateParamsMap)
                    .compose(TransformUtil.Companion.defaultSchedulers())
                    .subscribe(new LifeAccountInfoSubscriber(apiCallback));
        }

        /**
         * Calls getAccountList with no caller parameters; the item list, which may be null, or the
         * reason reaches apiCallback via LifeAccountListSubscriber.
         */
        public final void fetchLifeAccountList(LifeAccountItemsCallback apiCallback) {
            Intrinsics.checkNotNullParameter(apiCallback, "apiCallback");
            long currentTimeMillis = System.currentTimeMillis();
            HashMap<String, String> publicParamsMap = HttpParamsUtils.Companion.getPublicParamsMap(currentTimeMillis);
            HashMap<String, String> privateParamsMap = HttpParamsUtils.Companion.getPrivateParamsMap(new HashMap<String, String>(), currentTimeMillis);
            ServiceFactory.getInstance()
                    .createService(MerchantApi.class)
                    .getAccountList(publicParamsMap, privateParamsMap)
                    .compose(TransformUtil.Companion.defaultSchedulers())
                    .subscribe(new LifeAccountListSubscriber(apiCallback));
        }

        /**
         * Calls getShopList and invokes callback with the shop list, or with an empty list when
         * none came back; failures never invoke it. The callback has no null check and may be
         * null.
         */
        public final void requestShopList(HashMap<String, String> requestParams, Function1<? super ArrayList<GetShopListBean>, Unit> callback) {
            Intrinsics.checkNotNullParameter(requestParams, "requestParams");
            long currentTimeMillis = System.currentTimeMillis();
            HashMap<String, String> publicParamsMap = HttpParamsUtils.Companion.getPublicParamsMap(currentTimeMillis);
            HashMap<String, String> privateParamsMap = HttpParamsUtils.Companion.getPrivateParamsMap(requestParams, currentTimeMillis);
            ServiceFactory.getInstance()
                    .createService(MerchantApi.class)
                    .getShopList(publicParamsMap, privateParamsMap)
                    .compose(TransformUtil.Companion.defaultSchedulers())
                    .subscribe(new ShopListSubscriber(callback));
        }

        /**
         * Calls updateShop and invokes callback with true only on success, so a failed update
         * gives no signal; the callback may be null.
         */
        public final void requestBooleanResult(HashMap<String, String> requestParams, Function1<? super Boolean, Unit> callback) {
            Intrinsics.checkNotNullParameter(requestParams, "requestParams");
            long currentTimeMillis = System.currentTimeMillis();
            HashMap<String, String> publicParamsMap = HttpParamsUtils.Companion.getPublicParamsMap(currentTimeMillis);
            HashMap<String, String> privateParamsMap = HttpParamsUtils.Companion.getPrivateParamsMap(requestParams, currentTimeMillis);
            ServiceFactory.getInstance()
                    .createService(MerchantApi.class)
                    .updateShop(publicParamsMap, privateParamsMap)
                    .compose(TransformUtil.Companion.defaultSchedulers())
                    .subscribe(new SuccessVoidSubscriber(callback));
        }

        /**
         * Marker constructor used by the companion field; the marker is ignored and construction
         * delegates to the no-argument constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        // Rethrows checked exceptions (such as those of execute()) without declaring them
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // The unchecked cast is erased at runtime, so the original Throwable is thrown as-is,
            // whatever its type.
            throw (T) thrown;
        }
    }
}
