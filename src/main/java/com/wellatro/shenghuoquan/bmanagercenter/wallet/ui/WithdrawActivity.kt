/*
 * Shows a withdrawal amount form that checks input against the balance as the user types. The text
 * watcher on etAmount drives the view state: the clear icon, the balance/fee row versus the error
 * text, and, through updateWithdrawButton, the withdraw button's enabled state and color. The
 * clear and withdraw-all buttons only rewrite etAmount, so their effects also flow through the
 * watcher.
 */
package com.wellatro.shenghuoquan.bmanagercenter.wallet.ui

import android.os.Bundle
import androidx.core.content.ContextCompat
import com.wellatro.bcommon.base.BaseActivity
import com.wellatro.bcommon.utils.TextWatcherAdapter
import com.wellatro.shenghuoquan.bmanagercenter.R
import app.common.ui.TitleBarHelper
import app.common.ui.click
import app.common.ui.hide
import app.common.ui.show
import app.ui.binding.ActivityWithdrawBinding

class WithdrawActivity : BaseActivity<ActivityWithdrawBinding>() {

    override fun getPagePath(): String = "/b/manager_center/withdraw"
    /**
     * This is the ceiling for a valid amount; it starts at 0.0, so until it holds another value
     * any positive amount counts as too large.
     */
    private var balance: Double = 0.0
    override fun createViewBinding(): ActivityWithdrawBinding {
        return ActivityWithdrawBinding.inflate(layoutInflater)
    }

    override fun initData2(bundle: Bundle?) {
        super.initData2(bundle)
        initView()
        initClick()
    }

    private fun initClick() {
        // Amounts above the balance show an error and disable the withdraw button
        viewBind.etAmount.addTextChangedListener(object : TextWatcherAdapter() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                s.let {
                    // A blank field only hides the clear icon; the error text and button keep the
                    // state from the last parsed amount.
                    if (s.isNullOrBlank()) {
                        viewBind.ivClearAmount.hide()
                    } else {
                        viewBind.ivClearAmount.show()
                        try {
                            // Only a strictly greater amount fails: with balance 0.0, "5" shows
                            // the error and disables the button, while "0" enables it.
                            val boolean = s.toString().toDouble() > balance
                            if(boolean) {
                                viewBind.llBalanceAndFee.hide()
                                viewBind.tvEnterError.show()
                                updateWithdrawButton(false)
                            } else {
                                viewBind.llBalanceAndFee.show()
                                viewBind.tvEnterError.hide()
                                updateWithdrawButton(true)
                            }
                        }catch (e:Exception){
                            e.printStackTrace()
                        }
                    }

                }
            }
        })

        viewBind.ivClearAmount.click {
            viewBind.etAmount.setText("")
        }

        viewBind.tvWithdrawAll.click {
            viewBind.etAmount.setText(balance.toString())
        }

        viewBind.tvToWithdraw.click {
            // No action on click
        }
    }

    private fun updateWithdrawButton(enable: Boolean) {
        if (enable) {
            viewBind.tvToWithdraw.setTextColor(ContextCompat.getColor(this, R.color.color_1852F1))
            viewBind.tvToWithdraw.isEnabled = true
        } else {
            viewBind.tvToWithdraw.setTextColor(ContextCompat.getColor(this, R.color.color_661852F1))
            viewBind.tvToWithdraw.isEnabled = false
        }
    }

    private fun initView() {
        TitleBarHelper.initToolbar(
            this,
            viewBind.includedLayout.toolbar,
            viewBind.includedLayout.tvTitle,
            "提现"
        )

    }


}
