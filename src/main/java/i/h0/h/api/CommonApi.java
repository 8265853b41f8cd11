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
    @e_2 ( "/sms/sms/send_code" )
    Observable< HttpResult< Object > > sendSmsCode(@QueryMap Map< String, String > publicParams, @QueryMap Map< String, String > paramsMap) ;

    @e_2 ( "/merchant/resource" )
    Observable< HttpResult< GetCommonConfigBean.GetCommonConfigResponse > > getCommonConfig(@QueryMap Map< String, String > publicParams) ;

}
