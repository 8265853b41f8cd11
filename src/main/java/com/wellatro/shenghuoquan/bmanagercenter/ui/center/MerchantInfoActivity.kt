/*
 * Shows a life account's name and authentication status, and sends taps on those rows to the
 * matching pages. Setup wires the three row views to this activity and requests the account info.
 * The success callback stores the result in lifeAccountInfo, and every click handler and the
 * merchant-check callback later read that field. A merchant check, started from the auth or
 * upgrade row, leads to the enterprise-auth page. A "lifeAccountNameModify" event from the event
 * manager updates the shown name without reloading.
 */
package com.wellatro.shenghuoquan.bmanagercenter.ui.center

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import app.event.BaseEvent
import app.event.EventManagerHolder
import app.ui.binding.MerchantInfoBinding
import app.merchant.auth.ShopAuthApi
import app.auth.callback.LifeAccountInfoCallback
import app.auth.callback.MerchantCheckCallback
import app.core.router.Router
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.wellatro.bcommon.base.BaseActivity
import com.wellatro.shenghuoquan.bmanagercenter.R
import com.wellatro.shenghuoquan.bmanagercenter.http.httpbean.AuthMerchantCheckBean
import com.wellatro.shenghuoquan.bmanagercenter.http.httpbean.GetLifeAccountInfoByIdBean
import com.wellatro.shenghuoquan.bmanagercenter.manager.LifeAccountManager
import com.wellatro.shenghuoquan.bmanagercenter.manager.LifeAccountManager.LifeAccountTag
import com.wellatro.shenghuoquan.bmanagercenter.widget.MerchantInfoView
import com.wellatro.shenghuoquan.bmanagercenter.widget.MerchantInfoView.LifeAccountAuthStatus
import com.wellatro.shenghuoquan.bmanagercenter.widget.MerchantInfoView.OnMerchantInfoViewListener
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The lifecycle overrides at the end only wrap the superclass calls with tracing and state-monitor
 * calls.
 */
@NBSInstrumented
class MerchantInfoActivity : BaseActivity<MerchantInfoBinding>(), OnMerchantInfoViewListener, MerchantCheckCallback, LifeAccountInfoCallback {

    /**
     * Set only by the "lifeAccountNameModify" event. When present it takes precedence over
     * lifeAccountInfo.life_account_name when the modify-name page is opened, so that page gets the
     * latest name.
     */
    var modifiedName: String? = null
    /**
     * Assigned only in onLifeAccountInfoSuccess, and only for a non-null response. onNextClick,
     * onAuthClick and onMerchantCheckSuccess all read it.
     */
    lateinit var lifeAccountInfo: GetLifeAccountInfoByIdBean.Response

    override fun getPagePath(): String = "/b/manager_center/life_account_info"

    // Account id passed in the "ParamsMap" extra, if any
    val lifeAccountId: String? by lazy {
        (intent.getSerializableExtra("ParamsMap") as HashMap<*, *>?)?.get("lifeAccountId") as String?
    }

    override fun createViewBinding(): MerchantInfoBinding {
        return MerchantInfoBinding.inflate(layoutInflater)
    }

    fun initView() {

    }

    /**
     * Listeners are attached before the request is sent, and the event manager registration comes
     * last. onDestroy undoes that registration.
     */
    override fun initData2(savedInstanceState: Bundle?) {
        super.initData2(savedInstanceState)
        initView()
        initListener()
        initData()
        EventManagerHolder.getManager().register(this)
    }

    fun initListener() {
        viewBind.nameView.setOnMerchantInfoViewListener(this)
        viewBind.authView.setOnMerchantInfoViewListener(this)
        viewBind.authUpgradeView.setOnMerchantInfoViewListener(this)
    }

    fun initData() {
        // This local shadows the property. If the intent carried no "lifeAccountId", the id stored
        // by LifeAccountManager is used.
        val lifeAccountId = lifeAccountId ?: LifeAccountManager.getLifeAccountId()
        // Passing this as the callback routes the reply to onLifeAccountInfoSuccess or
        // onLifeAccountInfoFailure.
        ShopAuthApi.companion.submitLifeAccountInfo(
            this,
            hashMapOf("life_account_id" to lifeAccountId)
        )
    }

    override fun onLifeAccountInfoSuccess(response: GetLifeAccountInfoByIdBean.Response?) {
        if (response != null) {
            lifeAccountInfo = response
            viewBind.nameView.setContent(lifeAccountInfo.life_account_name)
            // The name row gets its next arrow only when the tag is not audit-under and role_type
            // is not 2. For example, role_type 2 never shows the arrow, and an audit-under account
            // never shows it for any role.
            if (LifeAccountManager.getLifeAccountTag(lifeAccountInfo.tag.tag_key) != LifeAccountTag.LIFE_ACCOUNT_TAG_AUDIT_UNDER) {
                if (lifeAccountInfo.role_type != 2) {
                    viewBind.nameView.showNextIcon()
                }
            }
            // Each tag sets the auth row's text, and for some tags its arrow or status. Tags not
            // listed fall to else and leave the auth row as laid out.
            when (LifeAccountManager.getLifeAccountTag(lifeAccountInfo.tag.tag_key)) {
                LifeAccountTag.LIFE_ACCOUNT_TAG_NOT_AUTH -> {
                    viewBind.authView.setContent(resources.getString(R.string.not_auth))
                    viewBind.authView.setAuthStatus(
                        LifeAccountAuthStatus.NOT_AUTH
                    )
                }
                LifeAccountTag.LIFE_ACCOUNT_TAG_COMMON_ENTERPRISE_AUTH -> {
                    viewBind.authView.setContent(resources.getString(R.string.common_enterprise))
                    if (lifeAccountInfo.role_type != 2) {
                        viewBind.authView.showNextIcon()
                    }
                }
                LifeAccountTag.LIFE_ACCOUNT_TAG_INDIVIDUAL_BUSINESS_AUTH -> {
                    viewBind.authView.setContent(resources.getString(R.string.individual_business))
                    if (lifeAccountInfo.role_type != 2) {
                        viewBind.authView.showNextIcon()
                    }
                }
                // A personal auth shows its arrow for every role_type and reveals the upgrade row,
                // marked UPGRADE_AUTH.
                LifeAccountTag.LIFE_ACCOUNT_TAG_PERSONAL_AUTH -> {
                    viewBind.authView.setContent(resources.getString(R.string.personal_auth))
                    viewBind.authView.showNextIcon()
                    viewBind.authUpgradeView.visibility = View.VISIBLE
                    viewBind.authUpgradeView.setAuthStatus(
                        LifeAccountAuthStatus.UPGRADE_AUTH
                    )
                }
                LifeAccountTag.LIFE_ACCOUNT_TAG_AUDIT_UNDER -> {
                    viewBind.authView.showNextIcon()
                    // While under audit, the text comes from id_type: 1 gives individual business
                    // and 2 gives common enterprise. Any other value leaves the text unchanged.
                    when (lifeAccountInfo.id_type) {
                        1 -> viewBind.authView.setContent(resources.getString(R.string.individual_business))
                        2 -> viewBind.authView.setContent(resources.getString(R.string.common_enterprise))
                    }
                }
                LifeAccountTag.LIFE_ACCOUNT_TAG_AUTH_REJECT -> {
                    viewBind.authView.setContent(resources.getString(R.string.auth_reject))
                    // A rejected account gets the MODIFY_AUTH status only when role_type is not 2.
                    // Otherwise it just shows the reject text.
                    if (lifeAccountInfo.role_type != 2) {
                        viewBind.authView.setAuthStatus(
                            LifeAccountAuthStatus.MODIFY_AUTH
                        )
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Does nothing on failure, so the rows keep their layout defaults and lifeAccountInfo stays
     * unassigned.
     */
    override fun onLifeAccountInfoFailure(s: String?) {

    }

    /**
     * The rows are told apart by comparing with the bound views. A tap from the upgrade row
     * matches neither branch and is ignored.
     */
    override fun onNextClick(from: MerchantInfoView) {
        if (from == viewBind.nameView) {
            // A name edited earlier in this session wins over the loaded name.
            val lifeAccountName = modifiedName ?: lifeAccountInfo.life_account_name
            Router.getPage().dispatchToPage(
                "/b/manager_center/life_account_modify_name",
                hashMapOf(
                    "life_account_id" to lifeAccountInfo.life_account_id,
                    "life_account_name" to lifeAccountName
                )
            )
        } else if (from == viewBind.authView) {
            // Passes the whole loaded info object to the auth-info page.
            Router.getPage().dispatchToPage(
                "/b/manager_center/life_account_auth_info",
                hashMapOf("life_account_info" to lifeAccountInfo)
            )
        }
    }

    /**
     * What the auth row does depends on the tag. Not-auth opens the auth page. Auth-reject starts
     * a merchant check. Other tags do nothing.
     */
    override fun onAuthClick(from: MerchantInfoView) {
        if (from == viewBind.authView) {
            when (LifeAccountManager.getLifeAccountTag(lifeAccountInfo.tag.tag_key)) {
                LifeAccountTag.LIFE_ACCOUNT_TAG_NOT_AUTH -> {
                    Router.getPage().dispatchToPage(
                        "/b/manager_center/life_account_auth", hashMapOf(
                            "lifeAccountAuthFrom" to "fromBManagerCenter",
                            "lifeAccountId" to lifeAccountInfo.life_account_id
                        )
                    )
                }
                LifeAccountTag.LIFE_ACCOUNT_TAG_AUTH_REJECT -> {
                    // The reply arrives in onMerchantCheckSuccess, which opens the enterprise-auth
                    // page.
                    ShopAuthApi.companion.submitMerchantCheck(
                        this, hashMapOf(
                            "life_account_id" to lifeAccountInfo.life_account_id
                        )
                    )
                }
                else -> {

                }
            }
        } else if (from == viewBind.authUpgradeView) {
            // The upgrade row always starts a merchant check, whatever the tag.
            ShopAuthApi.companion.submitMerchantCheck(
                this, hashMapOf(
                    "life_account_id" to lifeAccountInfo.life_account_id
                )
            )
        }
    }

    /**
     * isAuthModify is true only for an AUTH_REJECT tag. For example, a check started from the
     * upgrade row on a personal-auth account sends false.
     */
    override fun onMerchantCheckSuccess(response: AuthMerchantCheckBean.Response?) {
        Router.getPage().dispatchToPage(
            "/b/manager_center/life_account_enterprise_auth", hashMapOf(
                "life_account_id" to lifeAccountInfo.life_account_id,
                "authData" to response,
                "isAuthModify" to (LifeAccountManager.getLifeAccountTag(lifeAccountInfo.tag.tag_key) == LifeAccountTag.LIFE_ACCOUNT_TAG_AUTH_REJECT)
            )
        )
    }

    /**
     * A failed merchant check does nothing, so no page opens.
     */
    override fun onMerchantCheckFailure(message: String?) {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register call in initData2, so the destroyed activity stops receiving
        // events.
        EventManagerHolder.getManager().unregister(this)
    }

    /**
     * Runs on the main thread because the handler writes to a view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    fun onEvent(baseEvent: BaseEvent?) {
        // Only "lifeAccountNameModify" is handled. A null event or any other name falls through
        // without effect.
        when (baseEvent?.name) {
            "lifeAccountNameModify" -> {
                // The body is cast to String, so a non-String body for this event name throws
                // ClassCastException.
                val name = baseEvent.body as String
                modifiedName = name
                viewBind.nameView.setContent(name)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate so that the whole creation, including the binding
        // setup in the base class, falls inside the trace.
        NBSTraceEngine.startTracing(MerchantInfoActivity::class.java.name)
        super.onCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Records the key press and then defers to the default handling, so back-key behaviour is
        // unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode, MerchantInfoActivity::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        // Begin and end markers bracket super.onRestart so the restart is timed.
        NBSAppInstrumentation.activityRestartBeginIns(MerchantInfoActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        // Begin and end markers bracket super.onResume so the resume is timed.
        NBSAppInstrumentation.activityResumeBeginIns(MerchantInfoActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        // Reports the start to the application state monitor before super.onStart.
        NBSApplicationStateMonitor.getInstance().activityStarted(MerchantInfoActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        // Reports the stop to the state monitor before super.onStop. There is no end marker here,
        // unlike the other lifecycle hooks.
        NBSApplicationStateMonitor.getInstance().activityStopped(MerchantInfoActivity::class.java.name)
        super.onStop()
    }
}
