/*
 * Shows one staff member's name, masked contact number and roles, and lets the manager dissolve
 * the relationship with them. fillStaffInfo reads the member from the launching intent and stores
 * userId. The red header menu opens a confirmation dialog whose right button calls deleteStaff.
 * deleteStaff sends that userId with the current life account id. The shared MyStaffNavigator
 * callback then routes to the staff list page when the request reports ready.
 */
package com.wellatro.shenghuoquan.bmanagercenter.personnel.ui

import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.wellatro.bcommon.base.BaseActivity
import com.wellatro.bcommon.bean.HintOptionBean
import com.wellatro.bcommon.utils.SensitiveInfoUtil
import com.wellatro.shenghuoquan.bmanagercenter.R
import com.wellatro.shenghuoquan.bmanagercenter.manager.LifeAccountManager
import com.wellatro.shenghuoquan.bmanagercenter.personnel.bean.AccountUser
import app.dialog.hint.HintDialog
import app.merchant.callback.ReadyCallback
import app.staff.api.AccountApiClient
import app.ui.binding.StaffManageBinding
import app.common.base.ext.singleClick
import app.core.router.Router

@NBSInstrumented
class StaffManageActivity : BaseActivity<StaffManageBinding>(){

    /**
     * Set only by fillStaffInfo from the passed AccountUser; deleteStaff reads it, so the delete
     * path relies on the intent having carried staff data.
     */
    var userId:Long ?= null
    /**
     * One callback instance is handed to every delete request from this page.
     */
    private val callback = MyStaffNavigator()

    private fun initTitle() {
        viewBind.header.tvTitle.text = ""
        viewBind.header.ivBack.singleClick {
            Router.getInstance().navigateUp(null)
        }
        viewBind.header.tvMenu.text = ""
        viewBind.header.tvMenu.setTextColor(ContextCompat.getColor(this,R.color.color_FFFF3A3A))
        viewBind.header.tvMenu.singleClick {
            showDissolveDialog()
        }
    }

    private fun showDissolveDialog() {
        val title = resources.getString(R.string.dissolve_relationship)
        // The two options back the dialog's left and right buttons; only the right click acts, and
        // the left click does nothing here.
        val option = arrayListOf(HintOptionBean(""), HintOptionBean(""))
        val listener = object: HintDialog.Listener{
            override fun onLeftClick() {
            }

            override fun onRightClick() {
                deleteStaff()
            }
        }
        val dialog = HintDialog(this, title, option, listener)
        // Tints the right button with the same red color as the header menu.
        dialog.setRightTextColor(ContextCompat.getColor(this,R.color.color_FFFF3A3A))
        dialog.show()
    }

    /**
     * 删除员工
     */
    private fun deleteStaff(){
        // Request body holds the user to remove and the life account it belongs to, both as
        // strings; the Long id is rendered through string templating.
        val params = HashMap<String, String>()
        params["delete_user_id"] = "$userId"
        params["life_account_id"] = LifeAccountManager.getLifeAccountId()
        AccountApiClient.instance.deleteLifeUser(callback, params)
    }

    override fun initData2(savedInstanceState: Bundle?) {
        super.initData2(savedInstanceState)
        // Title setup runs before the views are filled, once per creation.
        initTitle()
        fillStaffInfo(intent)
    }

    override fun createViewBinding(): StaffManageBinding {
        return StaffManageBinding.inflate(layoutInflater)
    }

    private fun fillStaffInfo(intent: Intent?) {
        // Expects a serializable HashMap under ParamsMap; with no intent or no extra, the views
        // stay unfilled and userId stays null.
        val params = intent?.getSerializableExtra("ParamsMap") as HashMap<*, *>?
        if (params != null) {
            // Unchecked cast: the map must hold an AccountUser under staffInfo, or this line
            // throws.
            val staffInfo = params["staffInfo"] as AccountUser
            userId = staffInfo.userId
            viewBind.tvUserName.text = staffInfo.nickName
            // A null mobile sets the text to null without calling the masking helper.
            viewBind.tvLoginAccount.text = staffInfo.mobile?.let { SensitiveInfoUtil.mobileEncrypt(it) }
            val builder = StringBuilder().apply {
                staffInfo.roleList?.forEachIndexed { index, role ->
                    append(role)
                    // The separator goes only between roles. For three roles it follows index 0
                    // and 1 but not index 2, which equals size-1.
                    if (index<staffInfo.roleList.size-1){
                        append("")
                    }
                }
            }
            viewBind.tvCurrentRole.text = builder
        }
    }



    /**
     * Nested rather than inner, so it holds no reference to the activity; its only job is routing
     * to the my-staff page.
     */
    class MyStaffNavigator : ReadyCallback {
        override fun onReady() {
            Router.getInstance().navigate("/b/manager_center/my_staff", null)
        }
    }

    override fun getPagePath(): String {
        return "/b/manager_center/staff_manage"
    }
}
