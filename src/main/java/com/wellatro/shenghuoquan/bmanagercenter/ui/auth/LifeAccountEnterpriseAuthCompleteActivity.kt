/*
 * Shows the completed enterprise-authentication screen from a serialized "ParamsMap" intent extra.
 * It hides the top-bar back button and ignores the back key, so the only way out is the single
 * action button. When "isAuthModify" is true, that button requests the life-account list and opens
 * the merchant center once the list contains the passed "life_account_id". Otherwise it routes to
 * the life-account creation page and forwards that id.
 */
package com.wellatro.shenghuoquan.bmanagercenter.ui.auth

import android.os.Bundle
import android.view.View
import com.wellatro.bcommon.base.BaseActivity
import com.wellatro.bcommon.bean.LifeAccountItemBean
import com.wellatro.shenghuoquan.bmanagercenter.R
import app.auth.callback.LifeAccountItemsCallback
import app.merchant.auth.ShopAuthApi
import app.ui.binding.LifeAccountEnterpriseAuthCompleteBinding
import app.core.router.Router
import java.util.HashMap

/**
 * 生活账号 企业认证完成
 */
class LifeAccountEnterpriseAuthCompleteActivity : BaseActivity<LifeAccountEnterpriseAuthCompleteBinding>(),
    View.OnClickListener, LifeAccountItemsCallback {

    /**
     * Read once on first access; it is null when the extra is absent, and every lookup below goes
     * through `?.` so a missing map behaves like missing keys.
     */
    val params: HashMap<*, *>? by lazy {
        intent.getSerializableExtra("ParamsMap") as HashMap<*, *>?
    }

    /**
     * 创建ViewBinding对象
     */
    override fun createViewBinding(): LifeAccountEnterpriseAuthCompleteBinding {
        return LifeAccountEnterpriseAuthCompleteBinding.inflate(layoutInflater)
    }

    //路由路径
    override fun getPagePath(): String {
        return "/b/manager_center/life_account_enterprise_auth_complete"
    }

    //禁止返回
    override fun onBackPressed() {

    }

    /**
     * View setup runs before the listener is attached and the auth info is filled, so the button
     * label is already chosen when clicks become possible.
     */
    override fun initData2(savedInstanceState: Bundle?) {
        super.initData2(savedInstanceState)
        initView()
        initListener()
        initData()
    }

    private fun initView() {
        // The `as Boolean?` lookup yields null for a missing key, and null == true is false, so
        // only an explicit true selects the "enter" label; anything else shows "create".
        viewBind.topBar.setBackVisibility(false)
        // 判断是修改认证信息还是完成认证进入
        viewBind.tvCreateLifeAccount.text = if (params?.get("isAuthModify") as Boolean? == true) {
            resources.getText(R.string.enter_life_account)
        } else {
            resources.getText(R.string.create_life_account)
        }
    }

    private fun initListener() {
        viewBind.tvCreateLifeAccount.setOnClickListener(this)
    }

    private fun initData() {
        // Absent keys arrive here as null strings rather than failing; the two leading arguments
        // are fixed at -1.
        viewBind.enterpriseAuthInfo.setAuthInfo(
            -1,
            -1,
            params?.get("registrationName") as String?,
            params?.get("registrationCode") as String?,
            params?.get("idCardName") as String?,
            params?.get("idCardNum") as String?,
        )
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_create_life_account -> {
                // 判断完成入口是修改认证还是创建生活账号
                if (params?.get("isAuthModify") as Boolean? == true) {
                    // 请求生活账号列表，在回调中跳转到商家中心
                    ShopAuthApi.companion.fetchLifeAccountList(this)
                } else {
                    // 通过路由跳转到创建生活账号页面
                    Router.getInstance().navigate(
                        "/b/manager_center/life_account_create",
                        mutableMapOf("life_account_id" to params?.get("life_account_id"))
                    )
                }
            }
        }
    }

    /**
     * The match uses equals on untyped values, so the list's id and the extra's id must be the
     * same type and value. A null list or no match leaves the user on this screen.
     */
    override fun onLifeAccountItemsSuccess(data: ArrayList<LifeAccountItemBean.Response>?) {
        val lifeAccountId = params?.get("life_account_id")
        for (item in data ?: emptyList()) {
            if (item.life_account_id == lifeAccountId) {
                //跳转到商家中心
                Router.getInstance().navigate("/b/manager_center/merchant_center", null)
                Router.getInstance().clearActivityStack(null)
            }
        }
    }

    /**
     * Failure is ignored, and because back is disabled the user can only press the button again.
     */
    override fun onLifeAccountItemsFailure(error: String?) {

    }
}
