/*
 * Sends staff account requests (role list, role change, mobile code check, user deletion, user
 * add) through a Retrofit service and routes each reply to a caller's callback. Every method
 * follows the same path: take one timestamp, build a public and a private parameter map from it,
 * call the matching service endpoint, apply the shared default schedulers, and subscribe a
 * dedicated subscriber that turns the HttpResult into callback calls. The static service is
 * created once when the class loads and is shared by all calls through the single instance.
 */
package app.staff.api;

import com.wellatro.bcommon.http.HttpParamsUtils;
import com.wellatro.bcommon.http.TransformUtil;
import com.wellatro.http.ServiceFactory;

import app.merchant.callback.AccountListCallback;
import app.merchant.callback.ActionCallback;
import app.merchant.callback.ConfirmCallback;
import app.merchant.callback.ReadyCallback;
import app.merchant.callback.SimpleCallback;

import java.util.HashMap;

public final class AccountApiClient {

    public static final AccountApiClient instance = new AccountApiClient();
    public static AccountService service;

    static {
        // Built in the static initializer, so the service exists before any request method can
        // run, and every call reuses this one service object.
        service = ServiceFactory.getInstance().createService(AccountService.class);
    }

    public final void getAccountRoleList(AccountListCallback apiCallback, HashMap<String, String> requestParams) {
        // One timestamp feeds both maps, so the public and private parameters carry the same time
        // value.
        long currentTime = System.currentTimeMillis();
        HashMap<String, String> publicParam = HttpParamsUtils.Companion.getPublicParamsMap(currentTime);
        HashMap<String, String> privateParam = HttpParamsUtils.Companion.getPrivateParamsMap(requestParams, currentTime);
        // The call is asynchronous: the method returns at once and the result reaches the callback
        // only through the subscriber.
        service.getAccountRoleList(publicParam, privateParam).compose(TransformUtil.Companion.defaultSchedulers()).subscribe(new AccountListSubscriber(apiCallback));
    }

    public final void changeRole(ActionCallback apiCallback, HashMap<String, String> requestParams) {
        long currentTime = System.currentTimeMillis();
        HashMap<String, String> publicParam = HttpParamsUtils.Companion.getPublicParamsMap(currentTime);
        HashMap<String, String> privateParam = HttpParamsUtils.Companion.getPrivateParamsMap(requestParams, currentTime);
        service.changeRole(publicParam, privateParam).compose(TransformUtil.Companion.defaultSchedulers()).subscribe(new ChangeRoleSubscriber(apiCallback));
    }


    public final void checkMobileCode(ConfirmCallback apiCallback, HashMap<String, String> requestParams) {
        long currentTime = System.currentTimeMillis();
        HashMap<String, String> publicParam = HttpParamsUtils.Companion.getPublicParamsMap(currentTime);
        HashMap<String, String> privateParam = HttpParamsUtils.Companion.getPrivateParamsMap(requestParams, currentTime);
        service.checkMobileCode(publicParam, privateParam).compose(TransformUtil.Companion.defaultSchedulers()).subscribe(new CheckMobileCodeSubscriber(apiCallback));
    }


    public final void deleteLifeUser(ReadyCallback apiCallback, HashMap<String, String> requestParams) {
        long currentTime = System.currentTimeMillis();
        HashMap<String, String> publicParam = HttpParamsUtils.Companion.getPublicParamsMap(currentTime);
        HashMap<String, String> privateParam = HttpParamsUtils.Companion.getPrivateParamsMap(requestParams, currentTime);
        service.deleteLifeUser(publicParam, privateParam).compose(TransformUtil.Companion.defaultSchedulers()).subscribe(new DeleteLifeUserSubscriber(apiCallback));
    }


    public final void addUser(SimpleCallback apiCallback, HashMap<String, String> requestParams) {
        long currentTime = System.currentTimeMillis();
        HashMap<String, String> publicParam = HttpParamsUtils.Companion.getPublicParamsMap(currentTime);
        HashMap<String, String> privateParam = HttpParamsUtils.Companion.getPrivateParamsMap(requestParams, currentTime);
        // For this endpoint the private map is sent as a JSON request body instead of as query
        // parameters, as the service declares.
        service.addUser(publicParam, privateParam).compose(TransformUtil.Companion.defaultSchedulers()).subscribe(new AddUserSubscriber(apiCallback));
    }

}
