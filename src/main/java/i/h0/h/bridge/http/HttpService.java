/*
 * Retrofit interface whose methods take a full URL at call time, so one proxy serves any endpoint.
 */
package i.h0.h.bridge.http;

import com.wellatro.bcommon.http.HttpResult;

import java.util.Map;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;
import retrofit2.http.Body;

public interface HttpService {
    @GET
    Observable<HttpResult<Object>> get(@Url String url, @QueryMap Map<String, String> publicParams, @QueryMap Map<String, String> privateParams);


    /**
     * Only privateParams goes in the JSON body; publicParams stays in the query string.
     */
    @Headers("Content-Type: application/json")
    @POST
    Observable<HttpResult<Object>> postJson(@Url String url, @QueryMap Map<String, String> publicParams, @Body Map<String, String> privateParams);
}
