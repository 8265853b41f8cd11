/*
 * Shows a life account name, a manager name and a phone number in a layout that is inflated lazily
 * on the first setMerchantInfo call.
 */
package com.wellatro.shenghuoquan.bmanagercenter.widget

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.wellatro.bcommon.utils.SensitiveInfoUtil
import com.wellatro.shenghuoquan.bmanagercenter.R
import app.ui.binding.ManagerAuthInfoBinding

/**
 * @desc : 商家个人信息
 */
class LifeAccountMerchantInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val viewBinding: ManagerAuthInfoBinding by lazy {
        ManagerAuthInfoBinding.bind(inflate(context, R.layout.view_life_account_merchant_info, this@LifeAccountMerchantInfoView))
    }

    fun setMerchantInfo(
        lifeName: String?,
        realName: String?,
        phoneNum: String?
    ) {
        viewBinding.tvLifeAccountName.text = lifeName
        viewBinding.tvContentManager.text = realName
        // A null phone number clears the field; otherwise the number is shown after passing
        // through SensitiveInfoUtil.mobileEncrypt rather than raw.
        viewBinding.tvContentPhoneNumber.text = phoneNum?.let { SensitiveInfoUtil.mobileEncrypt(it) }
    }
}
