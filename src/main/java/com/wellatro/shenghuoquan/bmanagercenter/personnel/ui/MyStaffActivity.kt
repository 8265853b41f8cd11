/*
 * Lists the staff of the current life account, with the account's administrator shown above the
 * list. Each onResume asks the account API for the role list of the active life account id,
 * passing this activity as the callback. onAccountListLoaded then fills the admin views and hands
 * the users to the adapter. Views, adapter and click handlers are wired once in initData2, while
 * reloading on every resume refreshes the list whenever the user returns to this page from another
 * page.
 */
package com.wellatro.shenghuoquan.bmanagercenter.personnel.ui

import android.os.Bundle
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.wellatro.bcommon.base.BaseActivity
import com.wellatro.shenghuoquan.bmanagercenter.R
import com.wellatro.shenghuoquan.bmanagercenter.manager.LifeAccountManager
import com.wellatro.shenghuoquan.bmanagercenter.personnel.bean.AccountAdmin
import com.wellatro.shenghuoquan.bmanagercenter.personnel.bean.AccountListDto
import app.merchant.callback.AccountListCallback
import app.staff.api.AccountApiClient
import app.staff.ui.StaffListAdapter
import app.ui.binding.MyStaffBinding
import androidx.core.content.ContextCompat
import app.common.ui.TitleBarHelper
import app.core.base.ext.onClick
import app.core.router.Router

@NBSInstrumented
class MyStaffActivity : BaseActivity<MyStaffBinding>(), AccountListCallback {

    private val myStaffAdapter by lazy {
        StaffListAdapter()
    }

    /**
     * Holds the most recently shown admin; it is not cleared when a later result has no admin.
     */
    private var admin: AccountAdmin? = null
    override fun onResume() {
        super.onResume()
        loadLifeAccount()
    }

    private fun loadLifeAccount(){
        val activeId  = LifeAccountManager.getLifeAccountId()
        // With no active life account id, whether null or blank, no request is sent and the screen
        // keeps its current content.
        if(!activeId.isNullOrBlank()){
            val params = HashMap<String,String>()
            params["life_account_id"] = activeId
            AccountApiClient.instance.getAccountRoleList(this,params)
        }
    }

    override fun onAccountListLoaded(data: AccountListDto?) {
        data?.let{
            // Only the first admin is shown. An empty admin list shows no admin entry.
            it.admin?.firstOrNull()?.let{ newAdmin ->
                admin = newAdmin
                showAdminInfo(newAdmin)
            }
            // The user list replaces the adapter's data on each result, even when the admin entry
            // is unchanged.
            myStaffAdapter.setList(it.users)
        }
    }

    override fun onFailure(error: String?) {
    }

    override fun initData2(savedInstanceState: Bundle?) {
        super.initData2(savedInstanceState)
        initClick()
        initView()
    }

 private fun initView(){
     TitleBarHelper.setupTitleBar(
         this,viewBind.include.toolbar,viewBind.include.tvTitle,resources.getString(R.string.my_staff))
     viewBind.include.toolbar.setBackgroundColor(ContextCompat.getColor(this,R.color.color_FFF5F6F7))
     viewBind.staffList.adapter = myStaffAdapter
    }

    override fun createViewBinding(): MyStaffBinding {
        return MyStaffBinding.inflate(layoutInflater)
    }

    private fun initClick() {
        viewBind.addStaff.onClick {
            Router.getInstance().go("/b/manager_center/add_staff", null)
        }
        myStaffAdapter.setOnItemClickListener(StaffItemClickListener)
    }

    private fun showAdminInfo(admin: AccountAdmin) {
        viewBind.name.text = admin.nickName
        viewBind.mobile.text = admin.mobile
        val roleBuilder = StringBuilder()
        // Roles are joined with a full-width bar only between entries, so two roles X and Y give
        // X｜Y.
        admin.roleList?.forEachIndexed { index, role ->
            roleBuilder.append(role)
            if (index < admin.roleList.size - 1) {
                roleBuilder.append("｜")
            }

        }
        viewBind.role.text = roleBuilder
    }

    override fun getPagePath(): String = "/b/manager_center/my_staff"
}
