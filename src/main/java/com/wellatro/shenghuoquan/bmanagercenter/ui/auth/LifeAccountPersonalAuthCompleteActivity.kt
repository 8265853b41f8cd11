/*
 * Shows the outcome of personal authentication, built from values the previous page put in the
 * "ParamsMap" extra, and offers two ways on: enter the merchant center or upgrade to enterprise
 * auth. Entering first fetches the life-account list. This activity is the callback and moves on
 * only when a returned account id matches the passed life_account_id. Back is ignored and the
 * top-bar back is hidden, so the page is left only through these actions.
 */
package com.wellatro.shenghuoquan.bmanagercenter.ui.auth

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.wellatro.bcommon.base.BaseActivity
import com.wellatro.bcommon.bean.LifeAccountItemBean
import com.wellatro.shenghuoquan.bmanagercenter.R
import app.merchant.auth.ShopAuthApi
import app.auth.callback.LifeAccountItemsCallback
import app.ui.binding.LifeAccountPersonalAuthCompleteBinding
import app.core.router.Router

@NBSInstrumented
class LifeAccountPersonalAuthCompleteActivity : BaseActivity<LifeAccountPersonalAuthCompleteBinding>(), LifeAccountItemsCallback, View.OnClickListener {

    /**
     * Read once on first use and null when the extra is absent. All the lookups below share this
     * map.
     */
    val params by lazy {
        intent.getSerializableExtra("ParamsMap") as HashMap<*, *>?
    }

    override fun createViewBinding(): LifeAccountPersonalAuthCompleteBinding {
        return LifeAccountPersonalAuthCompleteBinding.inflate(layoutInflater)
    }

    override fun initData2(savedIns: Bundle?) {
        initView()
        initListener()
        initData()
    }

    override fun getPagePath(): String {
        return "/b/manager_center/lifeAccount_personal_auth_complete"
    }

    /**
     * Compares each id with the passed value, which is typed Any?. forEach does not stop at a
     * match, so every matching entry triggers navigation and close. With no match, or a null list,
     * the page stays.
     */
    override fun onLifeAccountItemsSuccess(response: ArrayList<LifeAccountItemBean.Response>?) {
        response?.forEach {
            if (it.life_account_id == params?.get("life_account_id")) {
                Router.getInstance().navigate("/b/manager_center/merchant_center", null)
                Router.getInstance().close(null)
            }
        }
    }

    /**
     * A failed fetch leaves the user on this page with no change.
     */
    override fun onLifeAccountItemsFailure(msg: String?) {
    }

    /**
     * Overridden without super, so the system back key does nothing here.
     */
    override fun onBackPressed() {
        // do nothing
    }

    fun initData() {
        // Each field is null when its key is missing. A non-String value throws
        // ClassCastException.
        val lifeAccountName = params?.get("lifeAccountName") as String?
        val occupation = params?.get("occupation") as String?
        val realName = params?.get("realName") as String?
        val idCardNum = params?.get("idCardNum") as String?
        val phoneNum = params?.get("phoneNum") as String?
        viewBinding.ivPersonAuthInfo.setPersonalInfo(lifeAccountName, occupation, realName, idCardNum, phoneNum)
    }

    fun initListener() {
        viewBinding.tvEnterMerchantCenter.setOnClickListener(this)
        viewBinding.tvUpgradeEnterpriseAuth.setOnClickListener(this)
    }

    fun initView() {
        // Hides the back control to match the ignored back key.
        viewBinding.topBar.setBackVisibility(false)
    }

    override fun onClick(v: View?) {
        NBSActionInstrumentation.onClickEventEnter(v, this)
        // A null view matches neither branch and only the tracing exit runs.
        if (v != null && v.id == R.id.tv_enter_merchant_center) {
            ShopAuthApi.companion.fetchLifeAccountList(this)
        } else if (v != null && v.id == R.id.tv_upgrade_enterprise_auth) {
            // Forwards the account id unchanged, null included.
            Router.getInstance().navigate(
                "/b/manager_center/life_account_enterprise_auth",
                hashMapOf("life_account_id" to params?.get("life_account_id")),
            )
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing hooks wrap each lifecycle call here as on the auth page: begin before super and
        // end after it.
        NBSTraceEngine.startTracing(LifeAccountPersonalAuthCompleteActivity::class.java.name)
        super.onCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, LifeAccountPersonalAuthCompleteActivity::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(LifeAccountPersonalAuthCompleteActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(LifeAccountPersonalAuthCompleteActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance()
            .activityStarted(LifeAccountPersonalAuthCompleteActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance()
            .activityStopped(LifeAccountPersonalAuthCompleteActivity::class.java.name)
        super.onStop()
    }
}
