/*
 * Adds a staff member from a mobile number and an SMS code. Two text listeners set the
 * mobileEntered and smsCodeEntered flags, and refreshMenuEnabled combines them to enable or
 * disable the title bar's confirm menu. The get-code button strips spaces from the number, checks
 * for 11 digits and sends an applet command; a successful result starts the countdown on that
 * button. Confirming sends the mobile and code through addUser, and the navigator callback then
 * opens the staff list page.
 */
package com.wellatro.shenghuoquan.bmanagercenter.personnel.ui

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import app.staff.api.AccountApiClient
import app.merchant.callback.SimpleCallback
import app.ui.binding.ActivityAddStaffBinding
import app.core.router.Router
import app.router.zap.AppletCommand
import app.common.ui.click.onSingleClick
import app.common.ui.text.ReplyListener
import app.common.ui.text.TextChangeCallback
import com.wellatro.bcommon.base.BaseActivity
import com.wellatro.bcommon.utils.CountDownTimerUtils
import com.wellatro.bcommon.utils.TextWatcherAdapter
import com.wellatro.shenghuoquan.bmanagercenter.R
import com.wellatro.utils.ToastUtil
import org.json.JSONObject

class AddStaffActivity : BaseActivity<ActivityAddStaffBinding>() {
    override fun createViewBinding(): ActivityAddStaffBinding = ActivityAddStaffBinding.inflate(layoutInflater)

    override fun getPagePath(): String = "/b/manager_center/add_staff"

    /**
     * Both flags start false, and the menu is enabled only while both are true.
     */
    private var mobileEntered = false
    private var smsCodeEntered = false
    private lateinit var countDownTimer: CountDownTimerUtils

    private val navigator = MyStaffNavigator()

    override fun initData2(savedInstanceState: Bundle?) {
        super.initData2(savedInstanceState)

        initTitleBar()

        initClick()

        // 60000 ms in 1000 ms ticks gives 60 one-second steps on tvGetCode; onDestroy cancels this
        // timer.
        countDownTimer = CountDownTimerUtils(viewBind.tvGetCode, 60000, 1000)
    }

    private fun initClick() {
        // Runs before any typing, so the menu starts disabled and shows the disabled color already
        // set in initTitleBar.
        refreshMenuEnabled()

        viewBind.etMobile.addTextChangedListener(
            ReplyListener(viewBind.etMobile,
                object :TextChangeCallback{
                    override fun onTextChanged(value: String) {
                        // formatted mobile: 11 digits plus two separating spaces
                        if (value.length == 13) {
                            mobileEntered = true
                            refreshMenuEnabled()
                        } else {
                            // Refreshes only when the flag flips from true to false, so a
                            // 12-character value such as "138 0013 800" makes no call while the
                            // flag is already false.
                            if (mobileEntered) {
                                mobileEntered = false
                                refreshMenuEnabled()
                            }
                        }
                    }
                }
            )
        )
        viewBind.etSmsCode.addTextChangedListener(object :TextWatcherAdapter(){
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Only exactly 6 characters count: a 7th character clears the flag, and a null s
                // compares as not equal.
                if (s?.length == 6) {
                    smsCodeEntered = true
                    refreshMenuEnabled()
                } else {
                    if (smsCodeEntered) {
                        smsCodeEntered = false
                        refreshMenuEnabled()
                    }
                }
            }
        })

        onSingleClick(viewBind.tvGetCode) {
            // Clearing the field also fires the watcher above, which resets smsCodeEntered and
            // disables the menu until a new code is typed.
            viewBind.etSmsCode.setText("")
            // "138 0013 8000" becomes "13800138000", whose length of 11 passes the check.
            val mobile = viewBind.etMobile.text.toString().replace(" ", "")
            if (mobile.length == 11) {
                requestSmsCode(mobile)
            } else {
                ToastUtil.showToast(this@AddStaffActivity, "请输入11位手机号")
            }
        }
    }

    private fun initTitleBar() {
        viewBind.includedLayout.tvTitle.text = "添加员工"
        viewBind.includedLayout.ivBack.setOnClickListener(BackClickListener())
        viewBind.includedLayout.tvMenu.text = "确认添加"
        viewBind.includedLayout.tvMenu.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.color_661852F1
            )
        )
        viewBind.includedLayout.tvMenu.setOnClickListener {
            submitStaffInfo()
        }
    }

    private fun submitStaffInfo() {
        val param = HashMap<String, String?>()
        // Strips spaces the same way as the get-code click, so the formatted 13-character input is
        // sent as 11 digits.
        param["mobile"] = viewBind.etMobile.text.toString().replace(" ", "")
        param["code"] = viewBind.etSmsCode.text.toString()
        // On completion, navigator opens the my_staff page.
        AccountApiClient.instance.addUser(navigator, param)
    }

    private fun requestSmsCode(mobile: String) {
        val params = JSONObject()
        params.put("mobile", mobile)
        params.put("scene", "add_user")

        val command = AppletCommand("GeneralAbilityService")
        command.setAction("ActionRequestSmsCode")
        command.setParams(params)
        command.setCallback { result ->
            val success = result.getResult() as Boolean
            // The countdown starts only on a true result, so after a failed request tvGetCode is
            // not counting down.
            if (success) {
                countDownTimer?.start()
            }
        }
        command.execute()
    }

    /**
     * Sets the text color and the clickable state together, so the look of the menu always matches
     * whether it can submit.
     */
    private fun applyMenuEnabled(enabled: Boolean) {
        if (enabled) {
            viewBind.includedLayout.tvMenu.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.color_1852F1
                )
            )
            viewBind.includedLayout.tvMenu.isEnabled = true
        } else {
            viewBind.includedLayout.tvMenu.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.color_661852F1
                )
            )
            viewBind.includedLayout.tvMenu.isEnabled = false
        }
    }

    private fun refreshMenuEnabled() {
        if (mobileEntered && smsCodeEntered) {
            applyMenuEnabled(true)
        } else {
            applyMenuEnabled(false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops any countdown started by requestSmsCode when the screen is destroyed.
        countDownTimer?.cancel()
    }

    private class BackClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            Router.getInstance().back(null)
        }
    }

    private class MyStaffNavigator : SimpleCallback {
        override fun onComplete() {
            Router.getInstance().open("/b/manager_center/my_staff", null)
        }
    }
}
