/*
 * Shows an administrator's details passed in the intent and links to the page for changing the
 * administrator. Setup runs in initData2, which configures the title bar first. It then reads the
 * serialized "ParamsMap" extra and uses its "managerInfo" entry to fill the name, masked mobile
 * and role views. The raw mobile number is kept in a field so the menu's click handler can forward
 * it unmasked to the change page.
 */
package com.wellatro.shenghuoquan.bmanagercenter.personnel.ui

import android.content.Intent
import android.os.Bundle
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.wellatro.bcommon.base.BaseActivity
import com.wellatro.bcommon.utils.SensitiveInfoUtil
import com.wellatro.shenghuoquan.bmanagercenter.R
import com.wellatro.shenghuoquan.bmanagercenter.personnel.bean.AccountAdmin
import app.ui.binding.ManagerInfoBinding
import androidx.core.content.ContextCompat
import app.core.base.ext.onClick
import app.core.router.Router

@NBSInstrumented
class ManagerInfoActivity : BaseActivity<ManagerInfoBinding>() {

    /**
     * Unmasked mobile from the intent; it stays empty when the intent has none, and the change
     * page then receives the empty string.
     */
    private var mobile = ""


    override fun initData2(savedInstanceState: Bundle?) {
        super.initData2(savedInstanceState)
        initTitle()
        bindIntentData(intent)
    }

    override fun createViewBinding(): ManagerInfoBinding {
        return ManagerInfoBinding.inflate(layoutInflater)
    }

    private fun bindIntentData(intent: Intent?) {
        @Suppress("UNCHECKED_CAST")
        val paramsMap = intent?.getSerializableExtra("ParamsMap") as HashMap<String, Any>?
        paramsMap?.let{
            val managerInfo = it["managerInfo"] as AccountAdmin
            viewBind.userName.text = managerInfo.nickName
            viewBind.loginAccount.text = managerInfo.mobile?.let { mobile ->
                this.mobile = mobile
                SensitiveInfoUtil.mobileEncrypt(mobile)
            }
            // Roles are joined with a full-width bar separator, with none after the last; for
            // roles A, B, C the text is A｜B｜C.
            val roleBuilder = StringBuilder()
            managerInfo.roleList?.forEachIndexed { index, role ->
                roleBuilder.append(role)
                if (index < managerInfo.roleList.size - 1) {
                    roleBuilder.append("｜")
                }

            }
            viewBind.currentRole.text = roleBuilder
        }

    }

    private fun initTitle() {
       viewBind.include.tvTitle.text = "管理员信息"
       viewBind.include.ivBack.setOnClickListener ( ClearRouteClickListener )
       viewBind.include.tvMenu.text = "更换"
       viewBind.include.tvMenu.onClick {
           Router.getInstance().go(
               "/b/manager_center/manager_change",
               hashMapOf("mobile" to mobile)
           )
       }
        viewBind.include.tvMenu.setTextColor(ContextCompat.getColor(this,R.color.color_1852F1))
    }



    override fun getPagePath(): String = "/b/manager_center/manager_info"
}
