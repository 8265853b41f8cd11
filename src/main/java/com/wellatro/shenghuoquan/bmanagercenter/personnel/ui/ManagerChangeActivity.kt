/*
 * Runs a two-step screen that changes the administrator phone number of a life account. In step
 * one the user confirms the old number in ncvMobile and enters a 6-digit SMS code, which
 * checkMobileCode checks. VerifyResultListener.onConfirm then switches to step two, where the new
 * number and its code go to changeRole together with the life account id, and ChangeResultListener
 * shows a relogin dialog. Input listeners set four boolean flags, and updateStepOneButton or
 * updateStepTwoButton turns them into a call to updateButtonState, which acts on the button that
 * belongs to the current step. initData2 must run parseIntentParams, initView and then
 * initClickListeners, so that oldMobile and countDownTimer are set before any listener can use
 * them.
 */
package com.wellatro.shenghuoquan.bmanagercenter.personnel.ui

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.wellatro.bcommon.base.BaseActivity
import com.wellatro.bcommon.bean.HintOptionBean
import com.wellatro.bcommon.utils.CountDownTimerUtils
import com.wellatro.bcommon.utils.TextWatcherAdapter
import com.wellatro.bcommon.webview.PublicWebViewActivity
import com.wellatro.shenghuoquan.bmanagercenter.R
import com.wellatro.shenghuoquan.bmanagercenter.manager.LifeAccountManager
import com.wellatro.utils.ToastUtil
import app.common.ui.TitleBarHelper
import app.base.common.view.setDebouncedClick
import app.base.common.widget.NumberChangedCallback
import app.common.ui.text.ReplyListener
import app.dialog.hint.HintDialog
import app.core.router.Router
import app.router.zap.AppletCommand
import app.staff.api.AccountApiClient
import app.merchant.callback.ActionCallback
import app.merchant.callback.ConfirmCallback
import app.ui.binding.ManagerChangeBinding
import org.json.JSONObject

class ManagerChangeActivity : BaseActivity<ManagerChangeBinding>() {
    // 旧账号输入状态
    private var oldMobileMatched = false

    // 新账号输入状态
    private var newMobileValid = false

    // 旧账号验证码输入状态
    private var oldCodeEntered = false

    // 新账号验证码输入状态
    private var newCodeEntered = false

    // 当前步骤：1=旧账号验证，2=新账号设置
    private var step = 1

    /**
     * Filled from the intent's "mobile" entry and left empty when there is no "ParamsMap" extra;
     * step one sends it unchanged to requestSmsCode and with spaces removed to checkMobileCode.
     */
    private var oldMobile = ""
    /**
     * Set only when tvConfirmChange is pressed, with spaces removed, and then shown in the relogin
     * dialog text.
     */
    private var newMobile = ""

    // 验证码倒计时工具
    private lateinit var countDownTimer: CountDownTimerUtils

    // 旧账号验证结果监听器
    private val verifyListener = VerifyResultListener()
    /**
     * The same instance is passed to changeRole on each press of tvConfirmChange.
     */
    private val changeListener = ChangeResultListener()

    override fun createViewBinding(): ManagerChangeBinding {
        return ManagerChangeBinding.inflate(layoutInflater)
    }

    /**
     * The extra must be a HashMap with a String under "mobile", because both casts are unchecked
     * or non-null.
     */
    @Suppress("UNCHECKED_CAST")
    private fun parseIntentParams(intent: Intent?) {
        val todoProcedure = intent?.getSerializableExtra("ParamsMap")
        if (todoProcedure != null) {
            val map = todoProcedure as HashMap<String, Any?>
            oldMobile = map["mobile"] as String
        }
    }

    /**
     * 初始化控件的点击事件和输入监听
     */
    private fun initClickListeners() {
        // 旧账号输入监听
        viewBind.ncvMobile.setOnNumberMatchListener {
            // A match switches the flag on, and the button is refreshed right away.
            oldMobileMatched = true
            updateStepOneButton()
        }

        viewBind.etOldCode.addTextChangedListener(object : TextWatcherAdapter() {
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int,
            ) {
                // Exactly 6 characters counts as entered. Any other length clears the flag, but
                // the button is refreshed only when the flag actually changes, so typing the first
                // five characters does nothing.
                if (s?.length == 6) {
                    oldCodeEntered = true
                    updateStepOneButton()
                } else {
                    if (oldCodeEntered) {
                        oldCodeEntered = false
                        updateStepOneButton()
                    }
                }
            }
        })

        // 验证码按钮（根据步骤发送不同手机号）
        viewBind.tvGetCode.setDebouncedClick {
            // Step 1 sends the code to the intent number, while step 2 reads the field and removes
            // spaces. For example, 13 characters with two spaces become 11 and pass the check.
            when (step) {
                1 -> {
                    if (oldMobileMatched) {
                        requestSmsCode(oldMobile)
                    } else {
                        ToastUtil.showToast(this, "请输入正确的旧账号")
                    }
                }

                2 -> {
                    val mobile = viewBind.etNewMobile.text.toString().replace(" ", "")
                    if (mobile.length == 11) {
                        requestSmsCode(mobile)
                    } else {
                        ToastUtil.showToast(this, "请输入11位手机号")
                    }
                }
            }
        }

        // 变更账号按钮（旧账号验证）
        viewBind.tvChangeAccount.setDebouncedClick {
            val mobileCode = viewBind.etOldCode.text.toString()
            // The old number is sent with spaces removed and the code as typed; the result arrives
            // at verifyListener.
            AccountApiClient.instance.checkMobileCode(
                verifyListener, HashMap<String, String>().apply {
                    put("mobile", oldMobile.replace(" ", ""))
                    put("code", mobileCode)
                }
            )
        }

        // 新账号输入监听
        viewBind.etNewMobile.addTextChangedListener(
            ReplyListener(viewBind.etNewMobile, object : NumberChangedCallback {
                override fun onChanged(text: String) {
                    // 13 characters is taken as a full number; with its two spaces removed, that
                    // matches the 11 digits the tvGetCode click requires.
                    if (text.length == 13) {
                        newMobileValid = true
                        updateStepTwoButton()
                    } else {
                        if (newMobileValid) {
                            newMobileValid = false
                            updateStepTwoButton()
                        }
                    }
                }
            })
        )
        viewBind.etNewCode.addTextChangedListener(object : TextWatcherAdapter() {
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int,
            ) {
                if (s?.length == 6) {
                    newCodeEntered = true
                    updateStepTwoButton()
                } else {
                    if (newCodeEntered) {
                        newCodeEntered = false
                        updateStepTwoButton()
                    }
                }
            }
        })

        // 确认变更按钮
        viewBind.tvConfirmChange.setDebouncedClick {
            newMobile = viewBind.etNewMobile.text.toString().replace(" ", "")
            val mobileCode = viewBind.etNewCode.text.toString()
            // The request carries the life account id from LifeAccountManager along with the new
            // number and code, and its result goes to changeRole's listener.
            AccountApiClient.instance.changeRole(
                changeListener, HashMap<String, String>().apply {
                    put("mobile", newMobile.replace(" ", ""))
                    put("code", mobileCode)
                    put("life_account_id", LifeAccountManager.getLifeAccountId())
                }
            )
        }
    }

    /**
     * 初始化注册协议提示（带点击链接）
     */
    private fun initRegisterTips() {
        val spannableString = SpannableStringBuilder()
        spannableString.append(resources.getString(R.string.manager_register_tips))
        // The offsets are fixed positions in the string resource: 28–39 is coloured, 28–33 opens
        // the service agreement and 33–39 opens the privacy policy. If the text changes, these
        // offsets must change too, because setSpan throws when a range goes past the end of the
        // text.
        spannableString.setSpan(
            ForegroundColorSpan(Color.parseColor("#1852F1")),
            28, 39,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // 服务协议点击
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                PublicWebViewActivity.start(
                    this@ManagerChangeActivity,
                    "http://portal.example/home/agreement"
                )
            }
        }, 28, 33,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // 隐私政策点击
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                PublicWebViewActivity.start(
                    this@ManagerChangeActivity,
                    "http://portal.example/home/policy"
                )
            }
        }, 33, 39,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Without LinkMovementMethod, taps on the TextView would not reach the ClickableSpan
        // handlers.
        viewBind.tvRegisterTips.movementMethod = LinkMovementMethod.getInstance()
        viewBind.tvRegisterTips.text = spannableString
    }

    /**
     * 请求短信验证码
     */
    private fun requestSmsCode(phoneNumber: String) {
        val params = JSONObject()
        params.put("mobile", phoneNumber)
        params.put("scene", "enterprise")
        // Asks GeneralAbilityService for a code in the "enterprise" scene. The callback casts the
        // result to Boolean and starts the countdown only on true, so countDownTimer must already
        // exist, which initView ensures.
        val command = AppletCommand("GeneralAbilityService")
        command.action = "ActionRequestSmsCode"
        command.params = params
        command.setCallback {
            val result = it.result as Boolean
            if (result) {
                // 开始倒计时
                countDownTimer.start()
            }
        }
        command.send()
    }

    /**
     * 更新按钮状态
     */
    private fun updateButtonState(enabled: Boolean) {
        // Only the current step's button is changed. An enabled button has alpha 1.0, and a
        // disabled one is dimmed to 0.32 and stops taking clicks.
        when (step) {
            1 -> {
                if (enabled) {
                    viewBind.tvChangeAccount.alpha = 1.0f
                    viewBind.tvChangeAccount.isEnabled = true
                } else {
                    viewBind.tvChangeAccount.alpha = 0.32f
                    viewBind.tvChangeAccount.isEnabled = false
                }
            }

            2 -> {
                if (enabled) {
                    viewBind.tvConfirmChange.alpha = 1.0f
                    viewBind.tvConfirmChange.isEnabled = true
                } else {
                    viewBind.tvConfirmChange.alpha = 0.32f
                    viewBind.tvConfirmChange.isEnabled = false
                }
            }
        }
    }

    /**
     * 显示重新登录弹窗
     */
    private fun showReloginDialog() {
        // newMobile must already be set, which happens when tvConfirmChange is clicked, just
        // before changeRole.
        val content = "“示例商户”生活号已完成管理员账号变更，" + "请使用新账号 $newMobile 登录"
        val options = arrayListOf(
            HintOptionBean("重新登录")
        )
        HintDialog(this, content, options, LoginRedirectListener()).show()
    }

    /**
     * 登录跳转监听器
     */
    class LoginRedirectListener : HintDialog.Listener {
        override fun onLeftClick() {}
        override fun onRightClick() {
            Router.getInstance().navigate("/b/setting/login", null)
        }
    }

    /**
     * 切换到第二步（新账号设置）
     */
    private fun switchToStepTwo() {
        // step is set first, so later button updates target tvConfirmChange instead of
        // tvChangeAccount.
        step = 2
        // 步骤圈样式切换
        viewBind.tvSerialNumber1.background =
            ContextCompat.getDrawable(this, R.drawable.shape_gray_circle_bg)
        viewBind.tvSerialNumber1.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.color_666666
            )
        )
        viewBind.tvSerialNumber2.background =
            ContextCompat.getDrawable(this, R.drawable.shape_blue_circle_bg)
        viewBind.tvSerialNumber2.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.color_1852F1
            )
        )
        // 输入框切换
        viewBind.ncvMobile.visibility = View.GONE
        viewBind.etNewMobile.visibility = View.VISIBLE
        viewBind.etOldCode.visibility = View.GONE
        viewBind.etNewCode.visibility = View.VISIBLE
        // 停止旧账号验证码倒计时
        countDownTimer.cancel()
        // cancel stops the ticking, and calling onFinish directly runs the timer's
        // end-of-countdown handling at once, so a code can be requested for the new number without
        // waiting.
        countDownTimer.onFinish()
        // 按钮切换
        viewBind.tvChangeAccount.visibility = View.GONE
        viewBind.tvConfirmChange.visibility = View.VISIBLE

        // 显示协议区域
        viewBind.llProtocol.visibility = View.VISIBLE
    }

    /**
     * 更新第一步（旧账号）按钮状态
     */
    private fun updateStepOneButton() {
        // Both the matched old number and a 6-digit code are needed; losing either one disables
        // tvChangeAccount again.
        if (oldMobileMatched && oldCodeEntered) {
            updateButtonState(true)
        } else {
            updateButtonState(false)
        }
    }

    /**
     * 更新第二步（新账号）按钮状态
     */
    private fun updateStepTwoButton() {
        if (newMobileValid && newCodeEntered) {
            updateButtonState(true)
        } else {
            updateButtonState(false)
        }
    }

    private fun initView() {
        // 1. 标题栏处理
        TitleBarHelper.setup(
            this,
            viewBind.searchHeader.toolbar,
            viewBind.searchHeader.tvTitle,
            "管理员变更"
        )

        // 2. 初始化UI状态
        if (!oldMobile.isNullOrBlank()) {
            // The original number is handed to ncvMobile only when one came in the intent.
            viewBind.ncvMobile.setOriginalNumber(oldMobile)
        }
        // step is still 1 at this point, so only tvChangeAccount is disabled.
        updateButtonState(false) // 初始按钮不可用
        initRegisterTips() // 初始化协议

        // The countdown runs 60 × 1000 = 60000 ms with 1000 ms ticks, so 60 ticks, and drives
        // tvGetCode. It is created here, before initClickListeners, because requestSmsCode and
        // switchToStepTwo both use it.
        countDownTimer = CountDownTimerUtils(viewBind.tvGetCode, 60 * 1000, 1000)
    }

    /**
     * 账号变更结果监听器
     */
    inner class ChangeResultListener : ActionCallback {
        /**
         * The relogin dialog opens as soon as onStart is called; onFinish adds nothing.
         */
        override fun onStart() {
            showReloginDialog()
        }

        override fun onFinish() {}
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops any running countdown so it does not keep updating tvGetCode after the activity is
        // gone.
        countDownTimer.cancel()
    }

    /**
     * Order matters: the intent sets oldMobile, initView needs it and creates the timer, and only
     * then are the listeners attached.
     */
    override fun initData2(savedInstanceState: Bundle?) {
        super.initData2(savedInstanceState)

        // 1. 解析传递参数
        parseIntentParams(intent)

        // 2. 初始化UI状态（提取title、更新按钮等）
        initView()

        // 3. 初始化点击事件和输入监听
        initClickListeners()
    }

    override fun getPagePath(): String {
        // Route that identifies this screen.
        return "/b/manager_center/manager_change"
    }

    /**
     * 旧账号验证结果监听器
     */
    inner class VerifyResultListener : ConfirmCallback {
        /**
         * A confirmed old-number check is the only path to step two.
         */
        override fun onConfirm() {
            switchToStepTwo()
        }
    }
}
