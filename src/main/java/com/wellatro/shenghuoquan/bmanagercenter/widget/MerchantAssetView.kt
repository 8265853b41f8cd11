/*
 * Shows a balance and this month's income, and reports "to wallet" taps with the balance given
 * last. setMerchantAssetData both fills the two text views and keeps the balance that the tap
 * listener passes on.
 */
package com.wellatro.shenghuoquan.bmanagercenter.widget

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.WalletBalanceBinding
import com.wellatro.shenghuoquan.bmanagercenter.R

/**
 * Wallet card of the merchant center: balance and this month's income; "to wallet" opens the
 * wallet with the balance shown.
 */
class MerchantAssetView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    interface OnClickWalletCallback {
        fun onClickWallet(balance: String)
    }

    private val viewBinding: WalletBalanceBinding =
        WalletBalanceBinding.bind(inflate(context, R.layout.view_merchant_asset, this))

    private var callback: OnClickWalletCallback? = null
    /**
     * Kept apart from the text view so the callback gets the string as it was passed in. Before
     * any data, a tap passes "0.00".
     */
    private var balance: String = "0.00"

    init {
        // With no callback set, the tap is ignored.
        viewBinding.tvToWalletBalance.setOnClickListener { callback?.onClickWallet(balance) }
    }

    fun setOnClickWalletCallback(callback: OnClickWalletCallback?) {
        this.callback = callback
    }

    fun setMerchantAssetData(balance: String, monthlyIncome: String) {
        this.balance = balance
        viewBinding.tvWalletBalance.text = balance
        viewBinding.tvMonthlyIncome.text = monthlyIncome
    }
}
