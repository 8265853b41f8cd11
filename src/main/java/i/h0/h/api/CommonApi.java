/*
 * Retrofit declarations of two GET endpoints, each returning an RxJava Observable that emits one
 * HttpResult; each merges a shared public query map into its request.
 */
package i.h0.h.api;

import com.wellatro.bcommon.http.HttpResult;
import com.wellatro.bcommon.http.bean.GetCommonConfigBean;

import java.util.Map;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface CommonApi {
    /**
     * 获取验证码
     */
    @GET ( "/sms/sms/send_code" )
    Observable< HttpResult< Object > > sendSmsCode(@QueryMap Map< String, String > publicParams, @QueryMap Map< String, String > paramsMap) ;

    /**
     * Takes only the shared public parameters, so no endpoint-specific query values are sent with
     * this call.
     */
    @GET ( "/merchant/resource" )
    Observable< HttpResult< Object > > getCommonConfig(@QueryMap Map< String, String > publicParams) ;

}
