/*
 * Drives the personal-identity step of life-account authentication. It reads an optional auth
 * record and account id from the "ParamsMap" intent extra, copies the record into the shared
 * personal-auth state in LifeAccountAuthDataManagerV2, and hosts an ID-card fragment in the
 * fragment container. The occupation is picked on another route, and the choice comes back as a
 * "chooseCareer" event, so the activity registers with the event manager in initData2 and
 * unregisters in onDestroy. The next button submits only when the shared state meets three
 * conditions, and the result returns through PersonalCompleteCallback. Back, exit and successful
 * submission all clear the shared state before the page closes.
 */
package com.wellatro.shenghuoquan.bmanagercenter.ui.auth

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.CompoundButton
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.wellatro.bcommon.base.BaseActivity
import com.wellatro.bcommon.sdk.BCommonManager
import com.wellatro.bcommon.sdk.ClientType
import com.wellatro.bcommon.widget.CommonTopBarView
import com.wellatro.shenghuoquan.bmanagercenter.R
import com.wellatro.shenghuoquan.bmanagercenter.http.httpbean.AuthAuthenticationBean
import com.wellatro.shenghuoquan.bmanagercenter.http.httpbean.AuthPersonalCompleteBean
import com.wellatro.shenghuoquan.bmanagercenter.manager.LifeAccountManager
import app.core.common.client.AppTypeResolver
import app.dialog.hint.HintDialog
import app.event.BaseEvent
import app.event.EventManagerHolder
import app.merchant.auth.ShopAuthApi
import app.auth.callback.PersonalCompleteCallback
import app.ui.binding.LifeAccountPersonalAuthBinding
import app.core.router.Router
import app.router.zap.AppletCommand
import app.prefs.PrefsUtil
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@NBSInstrumented
class LifeAccountPersonalAuthActivity :
    BaseActivity<LifeAccountPersonalAuthBinding>(),
    View.OnClickListener,
    CompoundButton.OnCheckedChangeListener,
    PersonalCompleteCallback,
    HintDialog.Listener,
    CommonTopBarView.OnCommonTopBarCallback {

    override fun createViewBinding(): LifeAccountPersonalAuthBinding {
        return LifeAccountPersonalAuthBinding.inflate(layoutInflater)
    }

    /**
     * Assigned in initData and replaced in onLeftClick. onLeftClick removes it from the container,
     * so it relies on initData having run first.
     */
    lateinit var curFragment: LifeAccountIDCardAuthFragmentV2

    /**
     * Null when the extra or the "authData" key is absent. A value of another type throws
     * ClassCastException, because a cast to a nullable type does not return null on a type
     * mismatch.
     */
    val authData by lazy {
        val paramsMap = intent.getSerializableExtra("ParamsMap") as HashMap<*, *>?
        paramsMap?.get("authData") as AuthAuthenticationBean.Response?
    }

    /**
     * Same lookup as authData. It is null when missing, and a non-String value throws.
     */
    val lifeAccountId by lazy {
        val paramsMap = intent.getSerializableExtra("ParamsMap") as HashMap<*, *>?
        paramsMap?.get("life_account_id") as String?
    }

    override fun initData2(savedIns: Bundle?) {
        super.initData2(savedIns)
        // Must stay paired with the unregister in onDestroy, or the occupation picker's event
        // would reach a destroyed activity.
        EventManagerHolder.getManager().register(this)
        initView()
        initListener()
        initData()
    }

    override fun getPagePath(): String {
        return "/b/manager_center/life_account_personal_auth"
    }

    fun initData() {
        // Seeds the shared state from the passed record. With no record, whatever the shared state
        // already holds is left as it is.
        authData?.let {
            LifeAccountAuthDataManagerV2.applyPersonalAuth(it)
        }
        // Only occupation is shown here. The ID-card part of the record reaches the fragment
        // through its arguments below.
        authData?.let {
            it.occupation?.let { occupation ->
                viewBinding.svOccupation.setContentResult(occupation)
            }
        }

        curFragment = LifeAccountIDCardAuthFragmentV2()
        val fragmentArgs = Bundle()
        // putSerializable accepts null, so without authData the fragment receives null under
        // "authData".
        fragmentArgs.putSerializable("authData", authData)
        curFragment.arguments = fragmentArgs

        // 开启事务
        val transaction = supportFragmentManager.beginTransaction()

        // 添加Fragment到指定的布局容器中
        transaction.add(R.id.fragment_container, curFragment)

        // 提交事务
        transaction.commit()
    }

    fun initListener() {
        viewBinding.topBar.setOnCommonTopBarCallback(this, null)
        viewBinding.svOccupation.setOnClickListener(this)
        viewBinding.tvNext.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        NBSActionInstrumentation.onClickEventEnter(v, this)
        when (v?.id) {
            R.id.sv_occupation -> {
                // The chosen career does not come back as an activity result. It arrives as a
                // "chooseCareer" BaseEvent in onEvent.
                Router.getInstance().navigate("/b/manager_center/choose_career", null)
            }
            R.id.tv_next -> {
                // Without an account id an empty map is sent. The outcome arrives in
                // onPersonalCompleteSuccess or onPersonalCompleteFailure on this activity.
                ShopAuthApi.companion.submitPersonalComplete(
                    this,
                    lifeAccountId?.let { hashMapOf("life_account_id" to it) } ?: hashMapOf(),
                )
            }
            else -> {}
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    override fun onPersonalCompleteSuccess(response: AuthPersonalCompleteBean.Response?) {
        LifeAccountManager.setLifeAccountId(response?.life_account_id)
        // Clears the shared state before navigating, so the complete page depends only on the map
        // built below.
        clearAuthData()
        Router.getInstance().navigate(
            "/b/manager_center/lifeAccount_personal_auth_complete",
            hashMapOf(
                "occupation" to response?.occupation,
                "phoneNum" to (
                    BCommonManager.getUserPhone()
                        ?: PrefsUtil.getString("mobile", "")
                    ),
                "realName" to response?.full_name,
                "idCardNum" to response?.id_card,
                "life_account_id" to response?.life_account_id,
                "lifeAccountName" to response?.life_account_name,
            ),
        )
        // Closes this page once the complete page has been requested.
        Router.getInstance().close(null)
    }

    /**
     * A failure leaves the shared state, the fields and the button as they were.
     */
    override fun onPersonalCompleteFailure(msg: String?) {
    }

    override fun onRightClick() {
        // Only the MERCHANT_B client type logs out on the right top-bar action. Other client types
        // ignore the tap.
        if (AppTypeResolver.resolve(packageName) == ClientType.MERCHANT_B) {
            requestLogout()
        }
    }

    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    fun onEvent(baseEvent: BaseEvent?) {
        val eventName = baseEvent?.name
        // Ignores null events and every event not named "chooseCareer".
        if (baseEvent == null || eventName != "chooseCareer") {
            return
        }

        // A non-String body throws ClassCastException.
        val occupation = baseEvent.body as String
        // Writes to the shared state before updateNextButtonState, because the button check reads
        // occupation from there.
        LifeAccountAuthDataManagerV2.getPersonalAuthData().occupation = occupation
        viewBinding.svOccupation.setContentResult(occupation)
        updateNextButtonState()
    }

    /**
     * Does not call super. It clears the shared state and closes through the router instead.
     */
    override fun onBackPressed() {
        clearAuthData()
        Router.getInstance().close(null)
    }

    /**
     * Stays on the page and restarts the step: it clears the shared state and the occupation
     * field, then swaps in a fresh fragment that has no arguments, so the ID-card form starts
     * blank.
     */
    override fun onLeftClick() {
        clearAuthData()
        viewBinding.svOccupation.clearContent()
        val fragment = LifeAccountIDCardAuthFragmentV2()

        // 开启事务
        val transaction = supportFragmentManager.beginTransaction()

        // 移除已存在的Fragment
        transaction.remove(curFragment)

        // 添加Fragment到指定的布局容器中
        transaction.add(R.id.fragment_container, fragment)

        // 提交事务
        transaction.commit()

        curFragment = fragment
    }

    fun exitAuth() {
        clearAuthData()
        Router.getInstance().close(null)
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // Ignores changes the user did not press, such as programmatic setChecked calls. A null
        // buttonView still updates the button.
        if (buttonView != null && !buttonView.isPressed) {
            return
        }

        updateNextButtonState()
    }

    fun updateNextButtonState() {
        // All three must hold. For example, with the agreement accepted and the face check passed
        // but occupation "", the button stays disabled at 0.32 alpha.
        if (LifeAccountAuthDataManagerV2.getPersonalAuthData().isAgreePrivacyAgreement &&
            !LifeAccountAuthDataManagerV2.getPersonalAuthData().occupation.isNullOrEmpty() &&
            LifeAccountAuthDataManagerV2.getPersonalAuthData().isFaceAuthPass
        ) {
            viewBinding.tvNext.alpha = 1.0f
            viewBinding.tvNext.isEnabled = true
        } else {
            viewBinding.tvNext.alpha = 0.32f
            viewBinding.tvNext.isEnabled = false
        }
    }

    /**
     * Resets only the shared fields and leaves the views alone. Callers such as onLeftClick clear
     * the occupation view themselves.
     */
    fun clearAuthData() {
        LifeAccountAuthDataManagerV2.getPersonalAuthData().isAgreePrivacyAgreement = false
        LifeAccountAuthDataManagerV2.getPersonalAuthData().occupation = null
        LifeAccountAuthDataManagerV2.getPersonalAuthData().isFaceAuthPass = false
        LifeAccountAuthDataManagerV2.getPersonalAuthData().realName = null
        LifeAccountAuthDataManagerV2.getPersonalAuthData().idCardNum = null
        LifeAccountAuthDataManagerV2.getPersonalAuthData().occupation = null
        LifeAccountAuthDataManagerV2.getPersonalAuthData().isIDCardPortraitFaceUpload = false
        LifeAccountAuthDataManagerV2.getPersonalAuthData().isIDCardNationalEmblemFaceUpload = false
    }

    fun resetFaceAuth() {
        viewBinding.svOccupation.setSelectState(false)
    }

    fun initView() {
    }

    public override fun onDestroy() {
        super.onDestroy()
        EventManagerHolder.getManager().unregister(this)
    }

    fun requestLogout() {
        // Asks "SettingService" to log out. Only a true result navigates to the login route, and a
        // non-Boolean result throws on the cast.
        val command = AppletCommand("SettingService")
        command.setAction("ActionLogout")
        command.setCallback { result ->
            if (result.result as Boolean) {
                Router.getInstance().navigate("/b/setting/login", null)
            }
        }
        command.send()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        // Each lifecycle override wraps super with tracing hooks: begin before super and end after
        // it.
        NBSTraceEngine.startTracing(LifeAccountPersonalAuthActivity::class.java.name)
        super.onCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, LifeAccountPersonalAuthActivity::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(LifeAccountPersonalAuthActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(LifeAccountPersonalAuthActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(LifeAccountPersonalAuthActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(LifeAccountPersonalAuthActivity::class.java.name)
        super.onStop()
    }
}
