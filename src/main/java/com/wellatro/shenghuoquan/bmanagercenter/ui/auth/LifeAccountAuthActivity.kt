/*
 * Shows the two authentication choices for a life account, personal and enterprise, and sends the
 * user to the matching form. A click on either option goes to AuthCheckHelper with this activity
 * as the callback. The helper's success callbacks mark the chosen view as selected and navigate
 * with the response and lifeAccountId, while its failure callbacks do nothing here. initData2 runs
 * initView and then initListener, and the launch source and client type decide whether the top bar
 * shows a back button or the page shows logout. The lifecycle overrides wrap each super call in
 * instrumentation calls.
 */
package com.wellatro.shenghuoquan.bmanagercenter.ui.auth

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import app.core.common.client.AppTypeResolver
import app.ui.binding.ActivityLifeAccountAuthBinding
import app.auth.callback.AuthenticationCallback
import app.auth.callback.MerchantCheckCallback
import app.base.merchant.center.ui.navigation.AuthCheckHelper
import app.core.router.Router
import app.router.zap.AppletCommand
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.wellatro.bcommon.base.BaseActivity
import com.wellatro.bcommon.sdk.ClientType
import com.wellatro.shenghuoquan.bmanagercenter.R
import com.wellatro.shenghuoquan.bmanagercenter.http.httpbean.AuthAuthenticationBean
import com.wellatro.shenghuoquan.bmanagercenter.http.httpbean.AuthMerchantCheckBean

/**
 * The activity implements both auth callbacks itself, so the helper reports straight back to this
 * screen. onClick is the single listener that initListener registers on every clickable view.
 */
@NBSInstrumented
class LifeAccountAuthActivity : BaseActivity<ActivityLifeAccountAuthBinding>(),
    View.OnClickListener, AuthenticationCallback, MerchantCheckCallback {

    // 通过 "ParamsMap" 的 intent extra 传递参数，目前包含以下参数：
    //     "lifeAccountId": String，生活账户 id
    //     "lifeAccountAuthFrom": String，进入来源，"fromBManagerCenter" 表示从管理中心进入

    val lifeAccountId: String? by lazy { (intent.getSerializableExtra("ParamsMap") as HashMap<*, *>?)?.get("lifeAccountId") as String? }

    /**
     * Dispatch is wrapped in enter and exit instrumentation calls. A view id with no branch here
     * does nothing.
     */
    override fun onClick(v: View?) {
        NBSActionInstrumentation.onClickEventEnter(v, this)
        when (v?.id) {
            R.id.view_personal_auth -> AuthCheckHelper.checkPersonalAuth(this)
            // The enterprise check gets life_account_id only when lifeAccountId is non-null. For
            // example, a null id sends an empty map, and "42" sends {life_account_id=42}.
            R.id.view_enterprise_auth -> AuthCheckHelper.checkEnterpriseAuth(
                this, lifeAccountId?.let { hashMapOf("life_account_id" to it) } ?: hashMapOf()
            )
            R.id.btn_logout -> logout()
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    /**
     * Flips the selection so only one option is highlighted before the personal form opens. A null
     * response (a user with no authentication yet) and a null lifeAccountId are passed through as is.
     */
    override fun onAuthenticationSuccess(response: AuthAuthenticationBean.Response?) {
        getViewBinding().viewPersonalAuth.isSelected = true
        getViewBinding().viewEnterpriseAuth.isSelected = false
        Router.getInstance().navigate("/b/manager_center/life_account_personal_auth", hashMapOf(
            "authData" to response, "life_account_id" to lifeAccountId
        ))
    }

    /**
     * A failure is ignored, so the selection and the page stay unchanged.
     */
    override fun onAuthenticationFailure(message: String) = Unit

    /**
     * This response is non-null, unlike the personal callback. The method mirrors its selection
     * flip the other way before routing to the enterprise form.
     */
    override fun onMerchantCheckSuccess(response: AuthMerchantCheckBean.Response) {
        getViewBinding().viewPersonalAuth.isSelected = false
        getViewBinding().viewEnterpriseAuth.isSelected = true
        Router.getInstance().navigate("/b/manager_center/life_account_enterprise_auth", hashMapOf(
            "authData" to response, "life_account_id" to lifeAccountId
        ))
    }

    override fun onMerchantCheckFailure(message: String) = Unit

    /**
     * The back button is hidden by default and only shown again by the check below. A default
     * launch therefore shows logout but no back button.
     */
    fun initView() {
        getViewBinding().bvTopBar.setBackVisibility(false)
        getViewBinding().viewPersonalAuth.setData(
            resources.getString(R.string.personal_auth),
            resources.getString(R.string.personal_auth_condition),
            resources.getString(R.string.personal_auth_description),
            false
        )
        getViewBinding().viewEnterpriseAuth.setData(
            resources.getString(R.string.enterprise_auth),
            resources.getString(R.string.enterprise_auth_condition),
            resources.getString(R.string.enterprise_auth_description),
            false
        )
        // Reads the ParamsMap extra again. A missing extra or key gives null, which does not match
        // "fromBManagerCenter".
        val from = (intent.getSerializableExtra("ParamsMap") as HashMap<*, *>?)?.get("lifeAccountAuthFrom") as String?
        // 从管理中心进入或商家 C 端时显示返回按钮，并隐藏“退出登录”按钮
        if (from == "fromBManagerCenter" || AppTypeResolver.resolve(packageName) == ClientType.MERCHANT_C) {
            getViewBinding().bvTopBar.setBackVisibility(true)
            getViewBinding().btnLogout.visibility = View.GONE
        }
    }

    fun initListener() {
        getViewBinding().tvJoinStrategy.setOnClickListener(this)
        getViewBinding().viewPersonalAuth.setOnClickListener(this)
        getViewBinding().viewEnterpriseAuth.setOnClickListener(this)
        getViewBinding().btnLogout.setOnClickListener(this)
    }

    /**
     * Calls super first, then fills the views before attaching listeners.
     */
    override fun initData2(savedInstanceState: Bundle?) {
        super.initData2(savedInstanceState)
        initView()
        initListener()
    }

    override fun createViewBinding(): ActivityLifeAccountAuthBinding {
        return ActivityLifeAccountAuthBinding.inflate(layoutInflater)
    }

    override fun getPagePath() = "/b/manager_center/life_account_auth"

    /**
     * Asks SettingService to log out asynchronously. The callback reads result as a Boolean, and
     * only true navigates to the login page; false leaves the user on this screen.
     */
    fun logout() {
        val command = AppletCommand("SettingService")
        command.setAction("ActionLogout")
        // 退出成功后跳转登录页
        command.setCallback {
            val isLogout = it.result as Boolean
            if (isLogout) {
                Router.getInstance().navigate("/b/setting/login", null)
            }
        }
        command.execute()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate and the end marker follows it, so the whole create
        // phase is measured.
        NBSTraceEngine.startTracing(LifeAccountAuthActivity::class.java.name)
        super.onCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, LifeAccountAuthActivity::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Restart, resume and start use the same bracket: a begin or state call, then super, then an
     * end call. onStop only reports the stop before super.
     */
    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(LifeAccountAuthActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(LifeAccountAuthActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(LifeAccountAuthActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(LifeAccountAuthActivity::class.java.name)
        super.onStop()
    }
}
