/*
 * Presents one titled merchant-info row with content text, an optional next arrow and an optional
 * auth button, and forwards taps on those two controls to a registered listener. The title is read
 * from the MerchantInfoView_name_text XML attribute during construction, which also inflates the
 * layout. The arrow and the button become visible only through showNextIcon and setAuthStatus, and
 * nothing here hides them again.
 */
package com.wellatro.shenghuoquan.bmanagercenter.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.wellatro.shenghuoquan.bmanagercenter.R
import app.ui.binding.AuthItemBinding2

/**
 * @desc : 商家信息模块
 */
class MerchantInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * Declared above init so the lazy delegate already exists when init reads it; that first
     * access inflates the layout during construction.
     */
    private val viewBinding: AuthItemBinding2 by lazy {
        AuthItemBinding2.bind(inflate(context, R.layout.view_merchant_info, this@MerchantInfoView))
    }

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.MerchantInfoView)
        // getString returns null when the attribute is absent, which leaves the title blank, and
        // the typed array has to be recycled after its last read.
        viewBinding.tvTitle.text = typedArray.getString(R.styleable.MerchantInfoView_MerchantInfoView_name_text)
        typedArray.recycle()
        viewBinding.ivNext.setOnClickListener(this)
        viewBinding.tvAuth.setOnClickListener(this)
    }

    // 填充内容
    fun setContent(content: String?) {
        viewBinding.tvContent.text = content
    }

    // 填充状态
    fun setAuthStatus(status: LifeAccountAuthStatus) {
        // Every status makes the button visible. NOT_AUTH and UPGRADE_AUTH differ only in text,
        // while MODIFY_AUTH also uses its own color and background.
        viewBinding.tvAuth.visibility = View.VISIBLE
        when (status) {
            LifeAccountAuthStatus.NOT_AUTH -> {
                viewBinding.tvAuth.text = resources.getText(R.string.immediate_auth)
                viewBinding.tvAuth.setTextColor(ContextCompat.getColor(context, R.color.color_FFFFFFFF))
                viewBinding.tvAuth.setBackgroundResource(R.drawable.shape_bg_common_btn)
            }
            LifeAccountAuthStatus.UPGRADE_AUTH -> {
                viewBinding.tvAuth.text = resources.getText(R.string.upgrade_enterprise_merchant)
                viewBinding.tvAuth.setTextColor(ContextCompat.getColor(context, R.color.color_FFFFFFFF))
                viewBinding.tvAuth.setBackgroundResource(R.drawable.shape_bg_common_btn)
            }
            LifeAccountAuthStatus.MODIFY_AUTH -> {
                viewBinding.tvAuth.text = resources.getText(R.string.modify_auth)
                viewBinding.tvAuth.setTextColor(ContextCompat.getColor(context, R.color.color_FFFF3A3A))
                viewBinding.tvAuth.setBackgroundResource(R.drawable.shape_bg_modify_auth_btn)
            }
        }
    }

    // 显示next标识
    fun showNextIcon() {
        viewBinding.ivNext.visibility = View.VISIBLE
    }

    interface OnMerchantInfoViewListener {
        fun onNextClick(merchantInfoView: MerchantInfoView)
        fun onAuthClick(merchantInfoView: MerchantInfoView)
    }

    /**
     * This initializer runs after init, so a listener assigned inside init would be reset to null.
     */
    private var listener: OnMerchantInfoViewListener? = null

    override fun onClick(v: View?) {
        // Taps come only from the two views registered in init and are told apart by id; with no
        // listener set they are ignored.
        when (v?.id) {
            R.id.iv_next -> listener?.onNextClick(this)
            R.id.tv_auth -> listener?.onAuthClick(this)
        }
    }

    fun setOnMerchantInfoViewListener(listener: OnMerchantInfoViewListener) {
        this.listener = listener
    }

    enum class LifeAccountAuthStatus {
        NOT_AUTH, // 未认证
        UPGRADE_AUTH, // 升级认证
        MODIFY_AUTH // 修改认证
    }
}
