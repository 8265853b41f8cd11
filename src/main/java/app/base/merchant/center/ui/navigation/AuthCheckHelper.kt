package app.base.merchant.center.ui.navigation

import app.auth.callback.AuthenticationCallback
import app.auth.callback.MerchantCheckCallback
import app.merchant.auth.ShopAuthApi

/**
 * Before a life account's auth form opens, asks the server whether the user may start it: the
 * personal check and the merchant (enterprise) check answer to the screen's callbacks.
 */
object AuthCheckHelper {

    @JvmStatic
    fun checkPersonalAuth(callback: AuthenticationCallback) {
        ShopAuthApi.companion.fetchAuthentication(callback)
    }

    @JvmStatic
    fun checkEnterpriseAuth(callback: MerchantCheckCallback, params: HashMap<String, String>) {
        ShopAuthApi.companion.submitMerchantCheck(callback, params)
    }
}
