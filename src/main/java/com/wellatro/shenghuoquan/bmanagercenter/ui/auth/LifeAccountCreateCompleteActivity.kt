/*
 * Shows the confirmation page after a life account is created, displaying the new name from the
 * intent params with the user's name and phone. Back navigation is blocked both in the top bar and
 * in onBackPressed, so the enter button is the way out. Tapping it fetches the account list, and
 * onLifeAccountItemsSuccess opens the merchant center only if the list contains the id from the
 * same params. A failed fetch or a missing id leaves the user here to tap again.
 */
package com.wellatro.shenghuoquan.bmanagercenter.ui.auth

import android.os.Bundle
import android.view.View
import app.ui.binding.LifeAccountCreateCompleteBinding
import app.merchant.auth.ShopAuthApi
import app.auth.callback.LifeAccountItemsCallback
import app.core.router.Router
import com.wellatro.bcommon.bean.LifeAccountItemBean
import com.wellatro.bcommon.sdk.BCommonManager
import com.wellatro.shenghuoquan.bmanagercenter.R
import com.orhanobut.hawk.Hawk

class LifeAccountCreateCompleteActivity :
    com.wellatro.bcommon.base.BaseActivity<LifeAccountCreateCompleteBinding>(),
    LifeAccountItemsCallback, View.OnClickListener {

    override fun createViewBinding(): LifeAccountCreateCompleteBinding {
        return LifeAccountCreateCompleteBinding.inflate(layoutInflater)
    }

    override fun getPagePath(): String = "/b/manager_center/life_account_create_complete"

    override fun onLifeAccountItemsSuccess(lifeAccountItems: ArrayList<LifeAccountItemBean.Response>?) {
        val lifeAccountId: String? = params?.get(
            "life_account_id"
        ) as String?
        // Enter the merchant center once the new life account is in the list
        lifeAccountItems?.forEach {
            // Ids are compared with ==, so equal string content matches; a null list or no match
            // leaves the page open.
            if (it.life_account_id == lifeAccountId) {
                Router.getInstance().go("/b/manager_center/merchant_center", null)
                Router.getInstance().finish(null)
            }
        }
    }

    override fun onLifeAccountItemsFailure(msg: String?) {
    }

    /**
     * Lazy, so the intent extra is read once on first use; initData and the list callback share
     * this map.
     */
    private val params: HashMap<*, *>? by lazy {
        intent.getSerializableExtra("ParamsMap") as HashMap<*, *>?
    }

    override fun initData2(bundle: Bundle?) {
        super.initData2(bundle)
        initView()
        initListener()
        initData()
    }

    private fun initData() {
        // Reads the key spelled "live_account_name", as written by LifeAccountCreateActivity.
        val lifeAccountName: String? = params?.get(
            "live_account_name"
        ) as String?
        val userName = (BCommonManager.getUserName()
            ?: Hawk.get("nickname", ""))
        val userPhone =
            (BCommonManager.getUserPhone()
                ?: Hawk.get("mobile", ""))

        viewBinding.merchantInfo.setMerchantInfo(lifeAccountName, userName, userPhone)
    }

    private fun initListener() {
        viewBinding.tvEnterMerchantCenter.setOnClickListener(
            this@LifeAccountCreateCompleteActivity
        )
    }

    private fun initView() {
        // Hiding the back control matches the empty onBackPressed below, leaving the enter button
        // as the only exit.
        viewBinding.topBar.setBackVisibility(false)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Only the enter button is registered; the fetch answers through
            // onLifeAccountItemsSuccess or onLifeAccountItemsFailure.
            R.id.tv_enter_merchant_center -> {
                ShopAuthApi.companion.fetchLifeAccountList(this@LifeAccountCreateCompleteActivity)
            }
        }
    }

    @Override
    override fun onBackPressed() {
        // Back navigation is disabled on this page
    }
}
