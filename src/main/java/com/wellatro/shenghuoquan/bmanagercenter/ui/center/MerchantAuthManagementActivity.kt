/*
 * Routes auth management without setting any content view of its own. onCreate requests the life
 * account's info through ShopAuthApi, with this activity as the callback, and the returned tag
 * decides the next page. Unauthenticated accounts go to the auth page. Rejected accounts first
 * trigger a merchant check, whose result opens the enterprise auth page flagged as a modification.
 * Every other tag opens the auth info page with the full response, and each of these routes
 * finishes the activity once it navigates.
 */
package com.wellatro.shenghuoquan.bmanagercenter.ui.center

import android.app.Activity
import android.os.Bundle
import android.view.KeyEvent
import app.merchant.auth.ShopAuthApi
import app.auth.callback.LifeAccountInfoCallback
import app.auth.callback.MerchantCheckCallback
import app.core.router.Router
import app.core.router.WebViewHost
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.wellatro.shenghuoquan.bmanagercenter.http.httpbean.AuthMerchantCheckBean
import com.wellatro.shenghuoquan.bmanagercenter.http.httpbean.GetLifeAccountInfoByIdBean
import com.wellatro.shenghuoquan.bmanagercenter.manager.LifeAccountManager
import com.wellatro.shenghuoquan.bmanagercenter.manager.LifeAccountManager.LifeAccountTag

@NBSInstrumented
class MerchantAuthManagementActivity: Activity(), WebViewHost, LifeAccountInfoCallback,
    MerchantCheckCallback {

    // Falls back to the current life account when none is passed in
    val lifeAccountId: String? by lazy {
        val paramsMap = intent.getSerializableExtra("ParamsMap")
        var lifeAccountId: String? = null
        if (paramsMap != null) {
            lifeAccountId = (paramsMap as HashMap<*, *>)["lifeAccountId"] as String?
        }
        // The incoming key is camelCase "lifeAccountId", while the request maps use
        // "life_account_id". The value is computed once, in onCreate, and reused by every
        // callback.
        lifeAccountId ?: LifeAccountManager.getLifeAccountId()
    }

    override fun onLifeAccountInfoSuccess(lifeAccountInfo: GetLifeAccountInfoByIdBean.Response?) {
        // A null response or tag passes a null key to getLifeAccountTag, and the tag that results
        // picks one of the three routes.
        when (LifeAccountManager.getLifeAccountTag(lifeAccountInfo?.tag?.tag_key)) {
            LifeAccountTag.LIFE_ACCOUNT_TAG_NOT_AUTH -> {
                // The auth page gets the id and a marker of where it was opened from, both under
                // camelCase keys.
                val lifeAuthParamsMap = mapOf(
                    "lifeAccountAuthFrom" to "fromBManagerCenter",
                    "lifeAccountId" to lifeAccountId
                )
                Router.getInstance().navigate("/b/manager_center/life_account_auth", lifeAuthParamsMap)
                finish()
            }
            LifeAccountTag.LIFE_ACCOUNT_TAG_AUTH_REJECT -> {
                // There is no finish here. The activity waits for onMerchantCheckSuccess, which
                // navigates and finishes.
                val paramsMap = hashMapOf("life_account_id" to lifeAccountId)
                ShopAuthApi.companion.submitMerchantCheck(this, paramsMap)
            }
            else -> {
                // The key and the path match what MerchantAuthInfoActivity reads from its
                // ParamsMap and returns as its page path.
                val ParamsMap = mapOf("life_account_info" to lifeAccountInfo)
                Router.getInstance().navigate("/b/manager_center/life_account_auth_info", ParamsMap)
                finish()
            }
        }
    }

    override fun onLifeAccountInfoFailure(message: String?) {

    }

    /**
     * Sends the id, the check result as authData, and isAuthModify set to true to the enterprise
     * auth page, then closes this activity.
     */
    override fun onMerchantCheckSuccess(merchantInfo: AuthMerchantCheckBean.Response?) {
        val paramsMap = mapOf(
            "life_account_id" to lifeAccountId,
            "authData" to merchantInfo,
            "isAuthModify" to true
        )
        Router.getInstance().navigate("/b/manager_center/life_account_enterprise_auth", paramsMap)
        finish()
    }

    override fun onMerchantCheckFailure(message: String?) {

    }

    
    public override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(classname)
        super.onCreate(savedInstanceState)
        // lifeAccountId is first resolved here, after super.onCreate, when the intent is
        // available. This request starts the routing in onLifeAccountInfoSuccess.
        val ParamsMap = hashMapOf("life_account_id" to lifeAccountId)
        ShopAuthApi.companion.submitLifeAccountInfo(this, ParamsMap)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun getPagePath(): String {
        return "/b/manager_center/auth_management"
    }

    
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, classname)
        return super.onKeyDown(keyCode, event)
    }

    
    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(classname)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    
    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(classname)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    
    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(classname)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    
    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(classname)
        super.onStop()
    }

    
    /**
     * Set during construction, so it is ready before onCreate passes it to the tracing calls.
     */
    private val classname :String = javaClass.name
}
