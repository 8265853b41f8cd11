/*
 * Lists the life accounts passed in the "lifeAccountList" entry of the "ParamsMap" extra and lets
 * the user pick one. The enter button starts disabled and is enabled on the first item click. That
 * click also assigns `curSelectedItem`, so the enter handler never reads it unset. Entering stores
 * the chosen id in `LifeAccountManager`, then opens the merchant center and clears the activity
 * stack.
 */
package com.wellatro.shenghuoquan.bmanagercenter.ui.auth

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.wellatro.bcommon.base.BaseActivity
import com.wellatro.bcommon.bean.LifeAccountItemBean
import com.wellatro.shenghuoquan.bmanagercenter.adapter.LifeAccountIdentityAdapter
import com.wellatro.shenghuoquan.bmanagercenter.manager.LifeAccountManager
import app.ui.binding.LifeAccountIdentityBinding
import app.listener.OnItemClickListener
import app.core.router.Router

/**
 * 切换生活账号页面
 */
class LifeAccountIdentityActivity : BaseActivity<LifeAccountIdentityBinding>(),
    OnItemClickListener<LifeAccountItemBean.Response> {

    /**
     * -1 means nothing is selected yet; because it differs from every adapter position, the first
     * click always registers.
     */
    private var selectedPosition = -1
    /**
     * Assigned only in `onItemClick`, before the enter button becomes clickable.
     */
    private lateinit var curSelectedItem: LifeAccountItemBean.Response

    /**
     * 创建ViewBinding对象
     */
    override fun createViewBinding(): LifeAccountIdentityBinding {
        return LifeAccountIdentityBinding.inflate(layoutInflater)
    }

    //路由路径
    override fun getPagePath(): String {
        return "/b/manager_center/life_account_identity"
    }

    override fun initData2(savedInstanceState: Bundle?) {
        super.initData2(savedInstanceState)
        initView()
        initData()
        initEnterListener()
    }

    private fun initView() {
        viewBind.rvLifeAccountIdentity.apply {
            layoutManager = LinearLayoutManager(this@LifeAccountIdentityActivity, RecyclerView.VERTICAL, false)
            adapter = LifeAccountIdentityAdapter(this@LifeAccountIdentityActivity)
            (adapter as LifeAccountIdentityAdapter).setListener(this@LifeAccountIdentityActivity)
        }
        // Disabled until a row is chosen, which keeps the enter handler from reading
        // `curSelectedItem` before assignment.
        setEnterButtonEnabled(false)
    }

    private fun initData() {
        // The cast is unchecked; a missing extra or key passes null to the adapter.
        val data = (intent.getSerializableExtra("ParamsMap") as HashMap<*, *>?)?.get("lifeAccountList") as List<LifeAccountItemBean.Response>?
        (viewBind.rvLifeAccountIdentity.adapter as LifeAccountIdentityAdapter).setData(data)
    }

    /**
     * Clicks with null data or on the already selected position change nothing, and the button is
     * never disabled again after the first valid pick.
     */
    override fun onItemClick(view: View?, position: Int, data: LifeAccountItemBean.Response?) {
        data?.let {
            if (position != this.selectedPosition) {
                setEnterButtonEnabled(true)
                this.curSelectedItem = it
                this.selectedPosition = position
            }
        }
    }

    private fun setEnterButtonEnabled(enabled: Boolean) {
        if (enabled) {
            viewBind.tvEnterLifeAccount.apply {
                alpha = 1f
                isEnabled = true
            }
        } else {
            viewBind.tvEnterLifeAccount.apply {
                alpha = 0.32f
                isEnabled = false
            }
        }
    }

    /**
     * 进入选中的生活账号
     */
    private fun initEnterListener() {
        // The account id is saved before navigating, so the merchant center opens with the newly
        // chosen account already set.
        viewBind.tvEnterLifeAccount.setOnClickListener {
            // 切换账户
            LifeAccountManager.setLifeAccountId(curSelectedItem.life_account_id)
            // 跳转到商家中心
            Router.getInstance().navigate("/b/manager_center/merchant_center", null)
            Router.getInstance().clearActivityStack(null)
        }
    }
}
