/*
 * Wraps an agreement check box, its label and two document links. Every change of the box's state
 * reaches the callback set last, whether the user taps the box itself or the label. With no
 * callback set, changes go unreported. Each link opens a fixed web page in PublicWebViewActivity.
 * The view has no getter for the state, so callers track it through the callback.
 */
package com.wellatro.shenghuoquan.bmanagercenter.widget

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.AgreementBinding
import com.wellatro.bcommon.webview.PublicWebViewActivity
import com.wellatro.shenghuoquan.bmanagercenter.R

/**
 * "I have read and agree" check box of the auth forms, with links to the user agreement and the
 * privacy policy.
 */
class PrivacyAgreementView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    interface PrivacyAgreementCallback {
        fun onPrivacyAgreementChanged(isChecked: Boolean)
    }

    private val viewBinding: AgreementBinding =
        AgreementBinding.bind(inflate(context, R.layout.view_privacy_agreement, this))

    private var callback: PrivacyAgreementCallback? = null

    init {
        viewBinding.cbAgree.setOnCheckedChangeListener { _, isChecked ->
            callback?.onPrivacyAgreementChanged(isChecked)
        }
        // toggle() flips the checked state, so the change listener above fires and the callback
        // hears of it just as it would from a direct tap.
        viewBinding.tvAgree.setOnClickListener { viewBinding.cbAgree.toggle() }
        viewBinding.tvUserAgreement.setOnClickListener {
            PublicWebViewActivity.start(context, "http://portal.example/home/agreement")
        }
        viewBinding.tvPrivacyPolicy.setOnClickListener {
            PublicWebViewActivity.start(context, "http://portal.example/home/policy")
        }
    }

    /**
     * Setting a callback does not report the current state; the callback hears only later changes.
     */
    fun setOnPrivacyAgreementCallback(callback: PrivacyAgreementCallback?) {
        this.callback = callback
    }
}
