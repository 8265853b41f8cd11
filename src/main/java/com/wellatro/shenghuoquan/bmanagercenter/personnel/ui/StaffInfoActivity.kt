/*
 * Shows one staff member's details passed in the intent and opens the staff management page for
 * them. initData2 sets up the header, then reads the "staffInfo" entry of the serialized
 * "ParamsMap" extra into the user field. That user fills the name, masked mobile and role views.
 * The menu click forwards the same user object to the management page, so it sends null if no map
 * was passed.
 */
package com.wellatro.shenghuoquan.bmanagercenter.personnel.ui

import android.content.Intent
import android.os.Bundle
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.wellatro.bcommon.base.BaseActivity
import com.wellatro.bcommon.utils.SensitiveInfoUtil
import com.wellatro.shenghuoquan.bmanagercenter.R
import com.wellatro.shenghuoquan.bmanagercenter.personnel.bean.AccountUser
import app.ui.binding.StaffInfoBinding
import androidx.core.content.ContextCompat
import app.core.base.ext.onClick
import app.core.router.Router

@NBSInstrumented
class StaffInfoActivity : BaseActivity<StaffInfoBinding>() {

    private var user: AccountUser? = null


    override fun initData2(savedInstanceState: Bundle?) {
        super.initData2(savedInstanceState)
        initTitle()
        bindIntentData(intent)
    }

    override fun createViewBinding(): StaffInfoBinding {
        return StaffInfoBinding.inflate(layoutInflater)
    }

    private fun bindIntentData(intent: Intent?) {
        @Suppress("UNCHECKED_CAST")
        val paramsMap = intent?.getSerializableExtra("ParamsMap") as HashMap<String, Any>?
        paramsMap?.let{
            // The cast throws if the map lacks a staffInfo entry or holds another type there.
            user = it["staffInfo"] as AccountUser
            viewBind.tvUserName.text = user?.nickName
            viewBind.tvLoginAccount.text = user?.mobile?.let { mobile ->
                SensitiveInfoUtil.mobileEncrypt(mobile)
            }
            // Roles are joined with a full-width bar only between entries; a single role gives
            // just that role, and an empty or null list gives empty text.
            val roleBuilder = StringBuilder()
            user?.roleList?.forEachIndexed { index, role ->
                roleBuilder.append(role)
                if (index < user!!.roleList!!.size - 1) {
                    roleBuilder.append("｜")
                }

            }
            viewBind.tvCurrentRole.text = roleBuilder
        }

    }

    private fun initTitle() {
       viewBind.header.tvTitle.text = "员工信息"
       viewBind.header.ivBack.onClick {
           Router.getInstance().back(null)
       }
       viewBind.header.tvMenu.text = "管理"
       viewBind.header.tvMenu.setTextColor(ContextCompat.getColor(this,R.color.color_1852F1))
        viewBind.header.tvMenu.onClick {
            Router.getInstance().go(
                    "/b/manager_center/staff_manage",
                    hashMapOf("staffInfo" to user)
            )
        }
    }


    override fun getPagePath(): String = "/b/manager_center/staff_info"
}
