/*
 * Declares the Retrofit endpoints for staff account management; each returns an Observable of
 * HttpResult with an untyped payload.
 */
package app.staff.api;

import com.wellatro.bcommon.http.HttpResult;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.Body;

public interface AccountService {

    /**
     * Both maps become query parameters; a key present in both maps would be sent twice in the
     * query string.
     */
    @GET("/merchant/enterprise/get_account_role_list")
    Observable<HttpResult<Object>> getAccountRoleList(@QueryMap Map<String, String> params, @QueryMap Map<String, String> postParams);

    @GET("/merchant/enterprise/change_role")
    Observable<HttpResult<Object>> changeRole(@QueryMap Map<String, String> params, @QueryMap Map<String, String> postParams);

    @GET("/merchant/enterprise/delete_life_user")
    Observable<HttpResult<Object>> deleteLifeUser(@QueryMap Map<String, String> params, @QueryMap Map<String, String> postParams);

    /**
     * The JSON content type is needed because the second map is serialized as the request body,
     * while the first map stays in the query string.
     */
    @Headers("Content-Type: application/json")
    @POST("/merchant/enterprise/add_user")
    Observable<HttpResult<Object>> addUser(@QueryMap Map<String, String> params, @Body Map<String, String> object);

    @GET("/merchant/enterprise/check_mobile_code")
    Observable<HttpResult<Object>> checkMobileCode(@QueryMap Map<String, String> params, @QueryMap Map<String, String> postParams);
}
