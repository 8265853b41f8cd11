package app.enums

import com.wellatro.bcommon.bean.LifeAccountItemBean
import com.wellatro.bcommon.http.bean.GetCommonConfigBean
import com.wellatro.bcommon.sdk.ClientType
import com.wellatro.shenghuoquan.bmanagercenter.manager.LifeAccountManager

/**
 * The merchant center's tool menu: which page each tool (function id) opens, with which
 * parameters, and which tools the life account may use.
 */
object MenuFunctionMapper {

    /** The route that shows a web page (its address as "page_url"). */
    const val WEB_ROUTE = "/b/xbird_business/common_web_view"

    private fun shownFunctions(items: List<GetCommonConfigBean.Item>?): List<GetCommonConfigBean.Function> {
        return items.orEmpty().filter { it.show == 1 }.flatMap { it.functions.orEmpty() }.filter { it.show == 1 }
    }

    private fun isWebLink(link: String?): Boolean = link != null && (link.startsWith("http://") || link.startsWith("https://"))

    /** Function id to the route it opens: web links open the web page route, others their own path. */
    fun buildRouteMap(items: List<GetCommonConfigBean.Item>?, clientType: ClientType): HashMap<Int, String>? {
        val map = HashMap<Int, String>()
        for (function in shownFunctions(items)) {
            val link = function.linkUrl
            if (link.isNullOrEmpty()) {
                continue
            }
            map[function.functionId] = if (isWebLink(link)) WEB_ROUTE else link
        }
        return map
    }

    /** Function id to the parameters of its page: the life account, the client and the web address. */
    fun buildManagerCenterParams(
        data: GetCommonConfigBean.Data?,
        lifeAccount: LifeAccountItemBean.Response?,
        clientType: ClientType
    ): HashMap<Int, HashMap<String, Any?>>? {
        val map = HashMap<Int, HashMap<String, Any?>>()
        for (function in shownFunctions(data?.merchantManagerCenter?.items)) {
            val params = HashMap<String, Any?>()
            lifeAccount?.life_account_id?.let { params["life_account_id"] = it }
            params["client_type"] = if (clientType == ClientType.MERCHANT_B) "b" else "c"
            if (isWebLink(function.linkUrl)) {
                params["page_url"] = function.linkUrl
            }
            map[function.functionId] = params
        }
        return map
    }

    /** The tools an authenticated business (enterprise or individual) may use: all shown ones. */
    fun getVisibleFunctionIds(
        items: List<GetCommonConfigBean.Item>?,
        tag: LifeAccountManager.LifeAccountTag?,
        clientType: ClientType
    ): ArrayList<Int>? {
        val ids = ArrayList<Int>()
        if (tag == LifeAccountManager.LifeAccountTag.LIFE_ACCOUNT_TAG_COMMON_ENTERPRISE_AUTH ||
            tag == LifeAccountManager.LifeAccountTag.LIFE_ACCOUNT_TAG_INDIVIDUAL_BUSINESS_AUTH
        ) {
            shownFunctions(items).forEach { ids.add(it.functionId) }
        }
        return ids
    }
}
