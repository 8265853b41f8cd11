/*
 * Runs the SMS-code step before WeChat authorization: initData2 builds the toolbar and countdown
 * timer, wires the listeners, then at once starts the countdown and shows the stored mobile
 * number. The order matters because mCountDownTimerUtils is lateinit and only assigned in
 * initView, so starting or cancelling it before initView runs would throw. Once the code field
 * holds exactly six characters, the page routes to the WeChat authorization path and closes
 * itself.
 */
package com.wellatro.shenghuoquan.bmanagercenter.wallet.ui

import android.os.Bundle
import com.wellatro.bcommon.base.BaseActivity
import com.wellatro.bcommon.utils.CountDownTimerUtils
import com.wellatro.bcommon.utils.TextWatcherAdapter
import app.prefs.PrefsUtil
import app.common.ui.TitleBarHelper
import app.common.ui.click
import app.core.router.Router
import app.ui.binding.ActivityVerifyIdentifyBinding

class VerifyIdentityActivity : BaseActivity<ActivityVerifyIdentifyBinding>() {

    private lateinit var mCountDownTimerUtils: CountDownTimerUtils

    override fun getPagePath(): String = "/b/manager_center/verify_identity"

    override fun createViewBinding(): ActivityVerifyIdentifyBinding {
        return ActivityVerifyIdentifyBinding.inflate(layoutInflater)
    }

    override fun initData2(bundle: Bundle?) {
        super.initData2(bundle)
        initView()
        initClick()
        startCountDownAndShowMobile()
    }

    private fun initClick() {
        viewBind.tvGetCode.click {
            // Clearing first drops the length to zero, so a resend cannot trip the six-character
            // check below.
            viewBind.etSmsCode.setText("")
            startCountDownAndShowMobile()
        }

        // A complete 6-digit code moves on to the WeChat authorization page
        viewBind.etSmsCode.addTextChangedListener(object : TextWatcherAdapter() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s == null) return
                // The match is exact: a paste that jumps from 0 to 7 characters does not navigate,
                // while deleting from 7 back to 6 does.
                if (s.length == 6) {
                    navigateToWechatAuth()
                }
            }
        })
    }

    private fun startCountDownAndShowMobile() {
        mCountDownTimerUtils.start()
        // Falls back to an empty string, leaving only the prefix text when no mobile is stored.
        val mobile = PrefsUtil.getString("mobile", "")
        viewBind.tvSendMobile.text = "验证码已发送至${mobile}"
    }

    private fun initView() {
        TitleBarHelper.initToolbar(
            this,
            viewBind.includedLayout.toolbar,
            viewBind.includedLayout.tvTitle,
            ""
        )
        viewBind.tvSendMobile.text = ""

        mCountDownTimerUtils = CountDownTimerUtils(viewBind.tvGetCode, 60 * 1000L, 1000, "重新获取")
    }

    override fun onDestroy() {
        super.onDestroy()
        mCountDownTimerUtils.cancel()
    }

    private fun navigateToWechatAuth() {
        Router.getInstance().navigate("/b/manager_center/wechat_auth", null)
        Router.getInstance().closeCurrent(null)
    }
}
