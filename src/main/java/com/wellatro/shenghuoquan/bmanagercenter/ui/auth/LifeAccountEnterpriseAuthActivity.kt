/*
 * Runs a two-step merchant authentication flow: step one submits a business licence, and step two
 * submits either enterprise legal-person data or individual-business data, depending on the
 * merchant type. All form state lives in the shared LifeAccountAuthDataManagerV2. The activity
 * only reads that state to enable the next button, build request parameters and reset the flow.
 * Each submission is started from onClick, and its result comes back through one of the callback
 * interfaces. The processView step index picks which fragment in fragmentList is shown, which
 * request the next button sends, and what back does. A successful final step resets the shared
 * state, opens the completion page and leaves.
 */
package com.wellatro.shenghuoquan.bmanagercenter.ui.auth

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.wellatro.bcommon.base.BaseActivity
import com.wellatro.bcommon.widget.CommonTopBarView
import com.wellatro.shenghuoquan.bmanagercenter.R
import com.wellatro.shenghuoquan.bmanagercenter.adapter.BottomSelectAdapter
import com.wellatro.shenghuoquan.bmanagercenter.bean.BottomSelectBean
import com.wellatro.shenghuoquan.bmanagercenter.http.httpbean.AuthBusinessLicenseCommitBean
import com.wellatro.shenghuoquan.bmanagercenter.http.httpbean.AuthEnterpriseLegalIdentityCommitBean
import com.wellatro.shenghuoquan.bmanagercenter.http.httpbean.AuthIndividualBusinessCompleteBean
import com.wellatro.shenghuoquan.bmanagercenter.http.httpbean.AuthMerchantCheckBean
import com.wellatro.shenghuoquan.bmanagercenter.manager.LifeAccountManager
import app.ui.binding.LifeAccountEnterpriseAuthBinding
import app.auth.callback.BusinessLicenseCallback
import app.auth.callback.EnterpriseLegalIdentityCallback
import app.auth.callback.IndividualBusinessCallback
import app.merchant.auth.ShopAuthApi
import app.core.router.Router
import i.h0.h.b.i.bottom.BottomSelectDialog

/**
 * 生活号-商家入驻认证-企业认证页面
 */
class LifeAccountEnterpriseAuthActivity : BaseActivity<LifeAccountEnterpriseAuthBinding>(),
    View.OnClickListener,
    BottomSelectAdapter.ItemSelectListener<BottomSelectBean>,
    BusinessLicenseCallback, EnterpriseLegalIdentityCallback, CommonTopBarView.OnCommonTopBarCallback,
    IndividualBusinessCallback {

    /**
     * Read lazily from the "ParamsMap" serializable extra. It is null when the map or the key is
     * missing, and the cast throws if the stored value is not a String.
     */
    val lifeAccountId by lazy {
        val paramsMap =
            intent.getSerializableExtra("ParamsMap") as HashMap<*, *>?
        paramsMap?.get("life_account_id") as String?
    }

    // 认证数据
    val authData: AuthMerchantCheckBean.Response? by lazy {
        // Same lookup pattern. It seeds the shared auth data in initData and is passed as an
        // argument to both step fragments.
        val paramsMap =
            intent.getSerializableExtra("ParamsMap") as HashMap<*, *>?
        paramsMap?.get("authData") as AuthMerchantCheckBean.Response?
    }

    // 认证信息修改
    val isAuthModify: Boolean by lazy {
        // Falls back to false when the extra or the key is absent. When true, every submission
        // sends null instead of lifeAccountId.
        val paramsMap =
            intent.getSerializableExtra("ParamsMap") as HashMap<*, *>?
        paramsMap?.get("isAuthModify") as Boolean? ?: false
    }

    /**
     * Null means no merchant type has been chosen yet. onItemSelected uses it to ignore a repeat
     * pick and to decide whether the licence upload must be reset.
     */
    var lastSelectedItem: String? = null // 记录上次选择的数据

    /**
     * Stays null until the first switchFragment call, which therefore adds instead of hiding and
     * showing.
     */
    var currentFragment: Fragment? = null // 当前正在使用的页面
    /**
     * Each index equals a processView step (0 or 1). Entry 1 may be replaced by a fresh instance
     * in onBusinessLicenseSuccess.
     */
    val fragmentList by lazy {
        arrayListOf<Fragment>( // 顶部步骤流程Fragment(2)
            LifeAccountBusinessLicenseAuthFragmentV2(),    //步骤一：营业执照认证
            LifeAccountIDCardAuthFragmentV2()              //步骤二：身份证认证
        )
    }

    /**
     * initData must run after initListener and initView, because it switches to the first fragment
     * and sets the selector text on views already prepared.
     */
    override fun initData2(savedInstanceState: Bundle?) {
        super.initData2(savedInstanceState)
        initView()
        initListener()
        initData()
    }

    fun initView() {
        // The flow always starts at step one.
        viewBind.processView.setProcess(0)
    }

    fun initListener() {
        // Registering this class routes the top bar's back button to onTopBarBackClick.
        viewBind.topBar.setOnCommonTopBarCallback(this, null)
        viewBind.svMerchantType.setOnClickListener(this)
        viewBind.tvNext.setOnClickListener(this)
    }

    fun initData() {
        // Copies the server check result into the shared auth data before any fragment reads it.
        authData?.let {
            LifeAccountAuthDataManagerV2.applyMerchantCheck(it)
        }

        authData?.let {
            val merchantType = if (it.getData_type() == 1) {
                ""
            } else {
                ""
            }
            // Recording the shown value as lastSelectedItem makes picking the same entry a no-op.
            // A different pick later counts as a change and resets the licence upload.
            viewBind.svMerchantType.setContentResult(merchantType)
            lastSelectedItem = merchantType
        }

        // Arguments are set before the fragment is first added by switchFragment.
        fragmentList[0].arguments = Bundle().apply {
            putSerializable("authData", authData)
        }
        switchFragment(fragmentList[0])
    }

    /**
     * 点击事件：下一步、选择商家类型
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tv_next -> {
                // The current step picks the request. Step 0 sends the licence, and step 1 sends
                // the type-specific identity data.
                when (viewBind.processView.curProcess) {
                    0 -> {
                        // 店铺资质提交
                        ShopAuthApi.companion.submitBusinessLicense(
                            this,
                            LifeAccountAuthDataManagerV2.buildMerchantAuthParams(
                                if (!isAuthModify) lifeAccountId else null,
                                LifeAccountAuthDataManagerV2.getMerchantAuthData()
                                    .getAuthRecordId()
                            )
                        )
                    }

                    1 -> {
                        // Type 1 leads to onLegalIdentitySuccess, and type 2 leads to
                        // onIndividualBusinessSuccess. With type 0 nothing is sent, but
                        // updateNextButton keeps the button disabled in that case.
                        if (LifeAccountAuthDataManagerV2.getMerchantAuthData()
                                .getMerchantType() == 1
                        ) {
                            ShopAuthApi.companion.submitEnterpriseLegal(
                                this,
                                LifeAccountAuthDataManagerV2.buildAuthRecordParams(
                                    if (!isAuthModify) lifeAccountId else null
                                )
                            )
                        } else if (LifeAccountAuthDataManagerV2.getMerchantAuthData()
                                .getMerchantType() == 2
                        ) {
                            ShopAuthApi.companion.submitIndividualBusiness(
                                this,
                                LifeAccountAuthDataManagerV2.buildPersonalAuthParams(
                                    if (!isAuthModify) lifeAccountId else null
                                )
                            )
                        }
                    }

                    else -> {}
                }
            }

            R.id.sv_merchant_type -> {
                // This activity is passed as the selection listener, so the chosen row arrives in
                // onItemSelected.
                BottomSelectDialog(
                    this,
                    this,
                    arrayListOf(
                        BottomSelectBean(""),
                        BottomSelectBean("")
                    )
                ).show()
            }
        }
    }

    override fun onItemSelected(view: View, position: Int, data: BottomSelectBean) {
        // 与上次选中的数据相同,直接返回
        if (lastSelectedItem == data.getItem()) {
            return
        }

        // 更新商户认证类型
        viewBind.svMerchantType.setContentResult(data.getItem())
        // Sets merchant type 1 or 2. Step two's submission and its button rules both depend on
        // this value.
        LifeAccountAuthDataManagerV2.getMerchantAuthData()
            .setMerchantType(if (data.getItem() == "") 1 else 2)

        // 切换不同商户类型时，重置营业执照认证
        if (lastSelectedItem != null) {
            // The reset runs only when a type was chosen before, because an uploaded licence may
            // belong to the other merchant type.
            val fragment = (fragmentList[0] as LifeAccountBusinessLicenseAuthFragmentV2)
            fragment.resetBusinessLicenseUpload()
        }
        // Re-evaluates the button, since the merchant type is part of the step-one condition.
        updateNextButton()
        lastSelectedItem = data.getItem()
    }

    /**
     * 个体工商户 - 提交完成回调
     */
    override fun onIndividualBusinessSuccess(response: AuthIndividualBusinessCompleteBean.Response?) {
        // 更新最新生活号Id,数据重置、进入申请完成页面
        LifeAccountManager.setLifeAccountId(response?.getLife_account_id())
        // Shared state is cleared before navigating, so a later auth flow does not start with this
        // merchant's data. goBack then closes this page.
        resetAuthData()
        Router.getInstance().navigate(
            "/b/manager_center/life_account_enterprise_auth_complete",
            mapOf(
                "registrationName" to response?.getName(),
                "registrationCode" to response?.getCode(),
                "idCardName" to response?.getLegal_person(),
                "idCardNum" to response?.getLegal_id_card(),
                "life_account_id" to response?.getLife_account_id(),
                "isAuthModify" to isAuthModify
            )
        )
        Router.getInstance().goBack(null)
    }

    /**
     * 个体工商户 - 提交失败回调
     */
    override fun onIndividualBusinessFailure(message: String) {
    }

    /**
     * 营业执照认证 - 提交完成回调
     */
    override fun onBusinessLicenseSuccess(response: AuthBusinessLicenseCommitBean.Response?) {

        // 更新营业执照认证信息recordId
        response?.let {
            // Storing the returned id means a resubmission of step one after going back reuses the
            // same record.
            val recordId = it.getEnterprise_auth_record_id()
            LifeAccountAuthDataManagerV2.getMerchantAuthData().setAuthRecordId(recordId)
        }

        // 更新流程步骤
        viewBind.processView.curProcess = viewBind.processView.curProcess + 1
        viewBind.processView.setProcess(viewBind.processView.curProcess)
        // The merchant type is locked while on step two. Going back to step 0 unlocks it again.
        viewBind.svMerchantType.setSelectState(false)

        // 认证信息修改，法人认证信息不做回显
        if (LifeAccountAuthDataManagerV2.getMerchantAuthData().isAuthInfoModify()) {
            // 重置信息修改标记
            LifeAccountAuthDataManagerV2.getMerchantAuthData().setAuthInfoModify(false)
            // 重置图片上传状态
            LifeAccountAuthDataManagerV2.getPersonalAuthData().setIDCardPortraitFaceUpload(false)
            LifeAccountAuthDataManagerV2.getPersonalAuthData()
                .setIDCardNationalEmblemFaceUpload(false)
            // 重置用户信息
            LifeAccountAuthDataManagerV2.getPersonalAuthData().setRealName(null)
            LifeAccountAuthDataManagerV2.getPersonalAuthData().setIdCardNum(null)
            LifeAccountAuthDataManagerV2.getPersonalAuthData().setFaceAuthPass(false)
            LifeAccountAuthDataManagerV2.getPersonalAuthData().setPhoneNum(null)
            // Replaces entry 1 with a fresh fragment that is not yet added, so switchFragment adds
            // it instead of showing the old one.
            fragmentList.removeAt(viewBind.processView.curProcess)
            fragmentList.add(
                viewBind.processView.curProcess,
                LifeAccountIDCardAuthFragmentV2().also {
                    it.arguments = Bundle().apply {
                        putInt("auth_type", LifeAccountAuthDataManagerV2.getMerchantAuthData().getMerchantType())
                    }
                }
            )
        } else {
            // In the normal path the existing step-two fragment is kept and only receives the
            // merchant type and the original auth data.
            fragmentList[viewBind.processView.curProcess].arguments = Bundle().apply {
                putInt("auth_type", LifeAccountAuthDataManagerV2.getMerchantAuthData().getMerchantType())
                putSerializable("authData", authData)
            }
        }
        // Shows the fragment for the new step, then updates the button from the shared state for
        // that step.
        switchFragment(fragmentList[viewBind.processView.curProcess])
        updateNextButton()
    }

    /**
     * 营业执照认证 - 提交失败回调
     */
    override fun onBusinessLicenseFailure(message: String) {
    }

    /**
     * 法人信息认证 - 提交完成回调
     */
    override fun onLegalIdentitySuccess(response: AuthEnterpriseLegalIdentityCommitBean.Response?) {
        // 更新最新生活号Id,数据重置、进入申请完成页面
        LifeAccountManager.setLifeAccountId(response?.getLife_account_id())
        // Same finish sequence as the individual-business success: reset the shared state, open
        // the completion page, then leave this page.
        resetAuthData()
        Router.getInstance().navigate(
            "/b/manager_center/life_account_enterprise_auth_complete",
            mapOf(
                "registrationName" to response?.getName(),
                "registrationCode" to response?.getCode(),
                "idCardName" to response?.getLegal_person(),
                "idCardNum" to response?.getLegal_id_card(),
                "life_account_id" to response?.getLife_account_id(),
                "isAuthModify" to isAuthModify
            )
        )
        Router.getInstance().goBack(null)

    }

    /**
     * 法人信息认证 - 提交失败回调
     */
    override fun onLegalIdentityFailure(message: String) {
    }

    /**
     * 顶部栏返回事件回调
     */
    override fun onTopBarBackClick() {
        // At step 0, back abandons the flow and clears the shared state. At step 1, it returns to
        // step 0 without clearing anything.
        if (viewBind.processView.curProcess == 0) {
            resetAuthData()
            Router.getInstance().goBack(null)
        } else {
            viewBind.processView.curProcess = viewBind.processView.curProcess - 1
            viewBind.processView.setProcess(viewBind.processView.curProcess)
            // The selector is unlocked again only once the flow is back on step one.
            if (viewBind.processView.curProcess == 0)
                viewBind.svMerchantType.setSelectState(true)
            switchFragment(fragmentList[viewBind.processView.curProcess])
            updateNextButton()
        }
    }

    /**
     * 监听到Back事件
     */
    override fun onBackPressed() {
        // Does the same as onTopBarBackClick and never calls super, so system back always goes
        // through this step logic.
        if (viewBind.processView.curProcess == 0) {
            resetAuthData()
            Router.getInstance().goBack(null)
        } else {
            viewBind.processView.curProcess = viewBind.processView.curProcess - 1
            viewBind.processView.setProcess(viewBind.processView.curProcess)
            if (viewBind.processView.curProcess == 0)
                viewBind.svMerchantType.setSelectState(true)
            switchFragment(fragmentList[viewBind.processView.curProcess])
            updateNextButton()
        }
    }

    /**
     * Fragment切换控制
     */
    fun switchFragment(fragment: Fragment) {

        // Example: the first call adds fragment 0. Moving to step 1 hides 0 and adds 1, and going
        // back hides 1 and shows the already-added 0.
        if (currentFragment == null) {
            supportFragmentManager.beginTransaction().apply {
                add(R.id.fragment_container, fragment)
            }.commit()
        } else {
            if (fragment.isAdded) {
                currentFragment?.let {
                    supportFragmentManager.beginTransaction().apply {
                        hide(it)
                        show(fragment)
                    }.commit()
                }
            } else {
                currentFragment?.let {
                    supportFragmentManager.beginTransaction().apply {
                        hide(it)
                        add(R.id.fragment_container, fragment)
                    }.commit()
                }
            }
        }
        // Always updated, so the next call hides the fragment shown now.
        currentFragment = fragment
    }

    /**
     * 更新提交按钮状态
     */
    fun updateNextButton() {
        // 步骤一：营业执照认证
        // 商户类型已选择
        if (viewBind.processView.curProcess == 0 &&
            LifeAccountAuthDataManagerV2.getMerchantAuthData().getMerchantType() != 0 &&
            LifeAccountAuthDataManagerV2.getMerchantAuthData().isBusinessLicenseUpload() &&
            !LifeAccountAuthDataManagerV2.getMerchantAuthData().getRegistrationName().isNullOrEmpty() &&
            !LifeAccountAuthDataManagerV2.getMerchantAuthData().getRegistrationCode().isNullOrEmpty()
        ) {
            // Step one is ready once a type is chosen (not 0), the licence is uploaded, and both
            // the registration name and code are non-empty.
            viewBind.tvNext.apply {
                alpha = 1f
                isEnabled = true
            }
            return
        }

        // 步骤二：商户类型1，需通过人脸认证
        if (viewBind.processView.curProcess == 1 &&
            LifeAccountAuthDataManagerV2.getPersonalAuthData().isAgreePrivacyAgreement() &&
            LifeAccountAuthDataManagerV2.getMerchantAuthData()
                .getMerchantType() == 1 &&
            LifeAccountAuthDataManagerV2.getPersonalAuthData().isFaceAuthPass()
        ) {
            // Type 1 on step two needs only the privacy agreement and a passed face check.
            viewBind.tvNext.apply {
                alpha = 1f
                isEnabled = true
            }
            return
        }

        // 步骤二：商户类型2，需上传身份证并填写信息
        if (viewBind.processView.curProcess == 1 &&
            LifeAccountAuthDataManagerV2.getPersonalAuthData().isAgreePrivacyAgreement() &&
            LifeAccountAuthDataManagerV2.getMerchantAuthData()
                .getMerchantType() == 2 &&
            LifeAccountAuthDataManagerV2.getPersonalAuthData().isIDCardPortraitFaceUpload() &&
            LifeAccountAuthDataManagerV2.getPersonalAuthData()
                .isIDCardNationalEmblemFaceUpload() &&
            !LifeAccountAuthDataManagerV2.getPersonalAuthData().getRealName().isNullOrEmpty() &&
            !LifeAccountAuthDataManagerV2.getPersonalAuthData().getIdCardNum().isNullOrEmpty() &&
            !LifeAccountAuthDataManagerV2.getPersonalAuthData().getPhoneNum().isNullOrEmpty()
        ) {
            // Type 2 needs the agreement, both ID card sides uploaded, and non-empty real name, ID
            // number and phone. Missing any one of them falls through to the disabled state.
            viewBind.tvNext.apply {
                alpha = 1f
                isEnabled = true
            }
            return
        }

        // 默认不可点击
        viewBind.tvNext.apply {
            // Any state that matches none of the three cases above, including type 0 on step two,
            // leaves the button dimmed and disabled.
            alpha = 0.32f
            isEnabled = false
        }
    }

    /**
     * 重置认证数据
     */
    fun resetAuthData() {
        // Type 0 counts as not chosen in updateNextButton, and record id -1 is what the next
        // licence submission will read.
        LifeAccountAuthDataManagerV2.getMerchantAuthData().setMerchantType(0)
        LifeAccountAuthDataManagerV2.getMerchantAuthData().setAuthRecordId(-1L)
        LifeAccountAuthDataManagerV2.getMerchantAuthData().setBusinessLicenseUpload(false)
        LifeAccountAuthDataManagerV2.getMerchantAuthData().setRegistrationName(null)
        LifeAccountAuthDataManagerV2.getMerchantAuthData().setRegistrationCode(null)
        LifeAccountAuthDataManagerV2.getPersonalAuthData().setAgreePrivacyAgreement(false)
        LifeAccountAuthDataManagerV2.getPersonalAuthData().setFaceAuthPass(false)
        LifeAccountAuthDataManagerV2.getPersonalAuthData().setIDCardPortraitFaceUpload(false)
        LifeAccountAuthDataManagerV2.getPersonalAuthData().setIDCardNationalEmblemFaceUpload(false)
        LifeAccountAuthDataManagerV2.getPersonalAuthData().setRealName(null)
        LifeAccountAuthDataManagerV2.getPersonalAuthData().setIdCardNum(null)
        LifeAccountAuthDataManagerV2.getPersonalAuthData().setPhoneNum(null)
    }

    /**
     * The route path under which this page is registered with the router.
     */
    override fun getPagePath(): String = "/b/manager_center/life_account_enterprise_auth"

    override fun createViewBinding(): LifeAccountEnterpriseAuthBinding =
        LifeAccountEnterpriseAuthBinding.inflate(layoutInflater)
}
