package i.h0.h.bridge.http;

import com.wellatro.bcommon.http.HttpResult;

import java.util.Map;

import m.a.a.b.d;

import y.z.e_2;
import y.z.i_2;
import y.z.l_2;
import y.z.r_2;
import y.z.u_2;

public interface HttpService {
    @e_2
    d<HttpResult<Object>> get(@u_2 String url, @r_2 Map<String, String> publicParams, @r_2 Map<String, String> privateParams);


    @i_2("Content-Type: application/json")
    @l_2
    d<HttpResult<Object>> postJson(@u_2 String url, @r_2 Map<String, String> publicParams, @y.z.a Map<String, String> privateParams);
}
