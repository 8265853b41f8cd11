/*
 * Shows the read-only auth details of one life account. The data comes whole from the
 * "life_account_info" entry of the intent's "ParamsMap", which MerchantAuthManagementActivity
 * fills when it routes to this page's path. initData maps the account's tag key to a
 * LifeAccountTag and shows either the enterprise view or the personal view, passing the matching
 * fields of the response. The lifecycle overrides only add tracing around the super calls.
 */
package com.wellatro.shenghuoquan.bmanagercenter.ui.center

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import app.ui.binding.MerchantAuthInfoBinding
import app.prefs.PrefsUtil
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.wellatro.bcommon.base.BaseActivity
import com.wellatro.bcommon.sdk.BCommonManager
import com.wellatro.shenghuoquan.bmanagercenter.http.httpbean.GetLifeAccountInfoByIdBean
import com.wellatro.shenghuoquan.bmanagercenter.manager.LifeAccountManager
import com.wellatro.shenghuoquan.bmanagercenter.manager.LifeAccountManager.LifeAccountTag

@NBSInstrumented
class MerchantAuthInfoActivity: BaseActivity<MerchantAuthInfoBinding>() {
    override fun getPagePath(): String {
        return "/b/manager_center/life_account_auth_info"
    }

    /**
     * Read lazily, on first access in initData. The nullable cast gives null when the extra or the
     * key is missing, and every field access below uses ?., so a missing response reaches
     * getLifeAccountTag as a null key.
     */
    val lifeAccountInfo: GetLifeAccountInfoByIdBean.Response? by lazy {
        val paramsMap = intent.getSerializableExtra("ParamsMap")
        var info: GetLifeAccountInfoByIdBean.Response? = null
        if (paramsMap != null) {
            info = (paramsMap as HashMap<*, *>)["life_account_info"] as GetLifeAccountInfoByIdBean.Response?
        }
        info
    }

    override fun initData2(bundle: Bundle?) {
        super.initData2(bundle)
        initData()
    }

    override fun createViewBinding(): MerchantAuthInfoBinding {
        return MerchantAuthInfoBinding.inflate(layoutInflater)
    }

    fun initData() {
        // The enterprise-certified, under-audit and individual-business tags share the enterprise
        // view, so one setAuthInfo call covers all three and also passes along the tag key. Any
        // other tag, apart from the personal one, leaves both views at their layout visibility.
        when (LifeAccountManager.getLifeAccountTag(lifeAccountInfo?.tag?.tag_key)) {
            LifeAccountTag.LIFE_ACCOUNT_TAG_COMMON_ENTERPRISE_AUTH,
            LifeAccountTag.LIFE_ACCOUNT_TAG_AUDIT_UNDER,
            LifeAccountTag.LIFE_ACCOUNT_TAG_INDIVIDUAL_BUSINESS_AUTH -> {
                viewBind.enterpriseAuthInfo.visibility = View.VISIBLE
                viewBind.enterpriseAuthInfo.setAuthInfo(lifeAccountInfo?.tag?.tag_key,
                    lifeAccountInfo?.id_type, lifeAccountInfo?.name,
                    lifeAccountInfo?.code, lifeAccountInfo?.legal_person,
                    lifeAccountInfo?.id_card)
            }
            // Only the personal tag uses personAuthInfo, and its phone comes from the current user
            // rather than from the response.
            LifeAccountTag.LIFE_ACCOUNT_TAG_PERSONAL_AUTH -> {
                viewBind.personAuthInfo.visibility = View.VISIBLE
                // Falls back to the stored mobile number when no phone is available
                viewBind.personAuthInfo.setPersonalInfo(lifeAccountInfo?.life_account_name,
                    lifeAccountInfo?.occupation, lifeAccountInfo?.legal_person,
                    lifeAccountInfo?.id_card, BCommonManager.getUserPhone()
                        ?: PrefsUtil.get("mobile") as String?)
            }
            else -> {}
        }
    }

    
    public override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(classname)
        super.onCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns()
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
     * Set during construction, so the tracing calls in onCreate and the later lifecycle methods
     * can use it.
     */
    private val classname :String = javaClass.name
}
