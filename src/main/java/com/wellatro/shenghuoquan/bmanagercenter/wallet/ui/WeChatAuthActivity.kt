/*
 * Gets a WeChat access token through the Umeng social SDK and hands it to the withdraw page. A tap
 * on tvToAuth first checks that the WeChat package is installed, then calls AuthUtils.toAuthorize.
 * The callback reads accessToken from the returned map and, when it is non-blank, routes to the
 * withdraw path with the token as a parameter and closes this page. onActivityResult forwards
 * results to UMShareAPI so the authorization can report back.
 */
package com.wellatro.shenghuoquan.bmanagercenter.wallet.ui

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.wellatro.bcommon.app.YdBaseApplication
import com.wellatro.bcommon.base.BaseActivity
import com.wellatro.bcommon.utils.AuthUtils
import com.wellatro.bcommon.utils.CheckApkExistUtil
import com.wellatro.shenghuoquan.bmanagercenter.R
import com.wellatro.utils.ToastUtil
import app.common.ui.TitleBarHelper
import app.common.ui.click
import app.core.router.Router
import app.ui.binding.ActivityWechatAuthBinding

class WeChatAuthActivity : BaseActivity<ActivityWechatAuthBinding>() {
    override fun getPagePath(): String = "/b/manager_center/wechat_auth"

    override fun createViewBinding(): ActivityWechatAuthBinding {
        return ActivityWechatAuthBinding.inflate(layoutInflater)
 }

    override fun initData2(bundle: Bundle?) {
        super.initData2(bundle)
        initView()
        initClick()
    }

    private fun initClick() {
        viewBind.tvToAuth.click {
            doWechatAuthorize()
        }
    }

    private fun doWechatAuthorize() {
        // com.tencent.mm is WeChat's Android package name; without it the flow stops with a toast
        // and no authorization is attempted.
        val hasWeChat = CheckApkExistUtil.checkApkExist(YdBaseApplication.context, "com.tencent.mm")
        if (!hasWeChat) {
            Toast.makeText(
                YdBaseApplication.context,
                "授权失败，未安装【微信】",
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        AuthUtils.toAuthorize(this@WeChatAuthActivity, SHARE_MEDIA.WEIXIN) { map ->
            val accessToken = map.get("accessToken") as String?

            ToastUtil.showToast(this, "微信授权结果${if (accessToken.isNullOrBlank()) "失败" else "成功"}")

            if (accessToken.isNullOrBlank()) {
                ToastUtil.showToast(this, "微信授权失败")
                return@toAuthorize
            } else {
                openWithdrawWithToken(accessToken)
            }
        }
    }

    private fun initView() {
        TitleBarHelper.initToolbar(
            this,
            viewBind.includedLayout.toolbar,
            viewBind.includedLayout.tvTitle,
            ""
        )
        viewBind.includedLayout.toolbar.apply { setBackground(ContextCompat.getDrawable(this@WeChatAuthActivity,
            R.color.white))}

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)

    }

    private fun openWithdrawWithToken(accessToken: String) {
        // The token travels as the only entry of a String map passed to Router.navigate.
        val map = hashMapOf<String, String>().apply {
            this["accessToken"] = accessToken
        }
        Router.getInstance().navigate("/b/manager_center/withdraw", map)
        Router.getInstance().closeCurrent(null)
    }
}
