package com.wellatro.bcommon.http.callback

import com.wellatro.bcommon.http.bean.GetCommonConfigBean

/**
 * Result of the common (function) configuration request.
 */
interface IGetCommonConfigCallback {

    fun getCommonConfigSuccess(commonConfigResponse: GetCommonConfigBean.GetCommonConfigResponse?)

    fun getCommonConfigFailure(errorMsg: String?)
}
