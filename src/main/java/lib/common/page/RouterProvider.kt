package lib.common.page

import com.wellatro.xpage.XPageRouterManager

/** Hands out the route table of the page router. */
object RouterProvider {
    @JvmStatic
    fun routerManager(): XPageRouterManager = XPageRouterManager.instance
}
