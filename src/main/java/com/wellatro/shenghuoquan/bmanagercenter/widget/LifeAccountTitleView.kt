/*
 * Shows one life account in the header row and turns taps on its three parts into callback calls.
 * setLifeAccountData keeps the account id and fills the name and label, and the click listeners
 * set up in init read that kept id only when tapped. Taps before any data pass the empty string,
 * and taps with no callback set do nothing. setLifeAccountName changes only the shown name and
 * leaves the kept id as it was.
 */
package com.wellatro.shenghuoquan.bmanagercenter.widget

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.LifeAccountItemBinding
import com.wellatro.bcommon.bean.LifeAccountItemBean
import com.wellatro.shenghuoquan.bmanagercenter.R

/**
 * Head of the merchant center: the current life account's name (tap to switch account), its auth
 * label (tap for the auth management) and a detail arrow (tap for the account info).
 */
class LifeAccountTitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    interface LifeAccountLabelCallback {
        fun onLifeAccountInfoClick(lifeAccountId: String)
        fun onLifeAccountSwitchClick()
        fun onLifeAccountAuthManagementClick(lifeAccountId: String)
    }

    /**
     * The layout is inflated into this view as its child and then bound, so the name, label and
     * detail views all live inside it.
     */
    private val viewBinding: LifeAccountItemBinding =
        LifeAccountItemBinding.bind(inflate(context, R.layout.view_life_account_title, this))

    private var callback: LifeAccountLabelCallback? = null
    /**
     * Stays empty until setLifeAccountData. Because the listeners read it at tap time, they always
     * pass the latest id.
     */
    private var lifeAccountId: String = ""

    init {
        viewBinding.tvLifeAccountName.setOnClickListener { callback?.onLifeAccountSwitchClick() }
        viewBinding.tvLifeAccountLabel.setOnClickListener { callback?.onLifeAccountAuthManagementClick(lifeAccountId) }
        viewBinding.ivLifeAccountDetail.setOnClickListener { callback?.onLifeAccountInfoClick(lifeAccountId) }
    }

    fun setOnLifeAccountLabelCallback(callback: LifeAccountLabelCallback?) {
        this.callback = callback
    }

    fun setLifeAccountData(data: LifeAccountItemBean.Response) {
        lifeAccountId = data.life_account_id
        viewBinding.tvLifeAccountName.text = data.life_account_name
        viewBinding.tvLifeAccountLabel.text = data.tag.tag_text
    }

    fun setLifeAccountName(name: String?) {
        viewBinding.tvLifeAccountName.text = name
    }
}
