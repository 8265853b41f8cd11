package app.merchant.auth;

import com.google.gson.reflect.TypeToken;
import com.wellatro.shenghuoquan.bmanagercenter.http.httpbean.GetKSYunTokenBean;

/**
 * 文件描述:金山云Token响应的类型
 */
public final class TokenResponseTypeToken extends TypeToken<GetKSYunTokenBean.Response> {
}
