package app.staff.api;

import com.wellatro.bcommon.http.HttpResult;

import java.util.Map;

import y.z.e_2;
import y.z.i_2;
import y.z.l_2;
import y.z.r_2;

/**
 * Endpoint declarations. Every call takes a public parameter map plus a second map built from
 * request params.
 */
public interface AccountService {

    @e_2("/merchant/enterprise/get_account_role_list")
    m.a.a.b.d<HttpResult<Object>> getAccountRoleList(@r_2 Map<String, String> params, @r_2 Map<String, String> postParams);

    @e_2("/merchant/enterprise/change_role")
    m.a.a.b.d<HttpResult<Object>> changeRole(@r_2 Map<String, String> params, @r_2 Map<String, String> postParams);

    @e_2("/merchant/enterprise/delete_life_user")
    m.a.a.b.d<HttpResult<Object>> deleteLifeUser(@r_2 Map<String, String> params, @r_2 Map<String, String> postParams);

    /**
     * addUser alone declares a JSON content type, and it passes its second map under a different
     * annotation.
     */
    @i_2("Content-Type: application/json")
    @l_2("/merchant/enterprise/add_user")
    m.a.a.b.d<HttpResult<Object>> addUser(@r_2 Map<String, String> params, @y.z.a Map<String, String> object);

    @e_2("/merchant/enterprise/check_mobile_code")
    m.a.a.b.d<HttpResult<Object>> checkMobileCode(@r_2 Map<String, String> params, @r_2 Map<String, String> postParams);
}
