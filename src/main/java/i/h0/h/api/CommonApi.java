package i.h0.h.api;

import com.wellatro.bcommon.http.HttpResult;
import com.wellatro.bcommon.http.bean.GetCommonConfigBean;

import java.util.Map;

import m.a.a.b.d;

import y.z.e_2;
import y.z.r_2;

public interface CommonApi {
    /**
     * 获取验证码
     */
    @e_2 ( "/sms/sms/send_code" )
    d< HttpResult< Object > > sendSmsCode(@r_2 Map< String, String > publicParams, @r_2 Map< String, String > paramsMap) ;

    @e_2 ( "/merchant/resource" )
    d< HttpResult< GetCommonConfigBean.GetCommonConfigResponse > > getCommonConfig(@r_2 Map< String, String > publicParams) ;

}
