/*
 * Shows a personal merchant's account name, card type, real name, ID number and phone number in a
 * layout inflated lazily on the first setPersonalInfo call, and overwrites every field on each
 * call.
 */
package com.wellatro.shenghuoquan.bmanagercenter.widget

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.wellatro.bcommon.utils.SensitiveInfoUtil
import com.wellatro.shenghuoquan.bmanagercenter.R
import app.ui.binding.IdCardInfoBinding

/**
 * @desc : 个人商户认证信息
 */
class LifeAccountPersonalAuthInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val viewBinding: IdCardInfoBinding by lazy {
        IdCardInfoBinding.bind(inflate(context, R.layout.view_life_account_personal_auth_info, this@LifeAccountPersonalAuthInfoView))
    }

    fun setPersonalInfo(
        lifeName: String?,
        cardType: String?,
        realName: String?,
        cardNo: String?,
        phoneNumber: String?
    ) {
        viewBinding.tvLifeAccountName.text = lifeName
        viewBinding.tvContentOccupationLabel.text = cardType
        viewBinding.tvContentRealName.text = realName
        // The ID number and phone number pass through their SensitiveInfoUtil helpers only when
        // non-null; a null value clears that field instead.
        viewBinding.tvContentIdCardNo.text = cardNo?.let { SensitiveInfoUtil.idCardNumEncrypt(it) }
        viewBinding.tvContentPhoneNo.text = phoneNumber?.let { SensitiveInfoUtil.mobileEncrypt(it) }
    }
}
